/*
 * Crop screen that edits the bitmap currently shown in MainActivity's static image view.
 * onCreateView copies that bitmap into a CropImageView that starts in fit-image mode, and wires
 * the seven ratio buttons plus an apply button to this fragment's onClick. Each click changes the
 * crop mode and then recolors the buttons through setSelection, so at most one button shows the
 * accent color. Applying writes the cropped result back into MainActivity's static fields and,
 * after a short delay, restores the main layout and pops this fragment. The fragment depends on
 * those static MainActivity members being set before it is shown.
 */
package mivevo.frameapp.fragment;

import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.isseiaoki.simplecropview.CropImageView;

import mivevo.frameapp.MainActivity;
import mivevo.frameapp.R;

public class CropFragment extends Fragment implements View.OnClickListener {

    private CropImageView mCropView;
    ProgressBar progressBar;
    RelativeLayout progress_rel;
    Bitmap bitmap;

    ImageView rel_fit,rel_free,rel_1_1,rel_3_4,rel_4_3,rel_9_16,rel_16_9,crop_apply;
    RelativeLayout crop_rel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflating with a null parent means layout attributes on the layout's root element are
        // not applied by the inflater.
        View view = inflater.inflate(R.layout.crop_fragment,null,false);

        progressBar = view.findViewById(R.id.progresbar);
        progress_rel = view.findViewById(R.id.progressrel);

        rel_fit = view.findViewById(R.id.btn_fit_img);
        rel_free = view.findViewById(R.id.btn_free);
        rel_1_1 = view.findViewById(R.id.btn_1_1);
        rel_3_4 = view.findViewById(R.id.btn_3_4);
        rel_4_3 = view.findViewById(R.id.btn_4_3);
        rel_9_16 = view.findViewById(R.id.btn_9_16);
        rel_16_9 = view.findViewById(R.id.btn_16_9);
        crop_apply = view.findViewById(R.id.crop_apply);
        rel_fit.setOnClickListener(this);
        rel_free.setOnClickListener(this);
        rel_1_1.setOnClickListener(this);
        rel_3_4.setOnClickListener(this);
        rel_4_3.setOnClickListener(this);
        rel_9_16.setOnClickListener(this);
        rel_16_9.setOnClickListener(this);
        crop_apply.setOnClickListener(this);


        crop_rel = view.findViewById(R.id.crop_rel);
        mCropView = view.findViewById(R.id.cropImageView);

        mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
        // The cast assumes the main view holds a BitmapDrawable; another drawable type throws
        // ClassCastException, and a null drawable throws NullPointerException before the check
        // below.
        bitmap=((BitmapDrawable) MainActivity.mainImageView.getDrawable()).getBitmap();

        // If the drawable has no bitmap, the crop view is left without an image.
        if(bitmap!=null)
            mCropView.setImageBitmap(bitmap);

        // Highlights the fit-image button to match the initial crop mode set above.
        setSelection(R.id.btn_fit_img);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls the activity's own onTrimMemory with the strongest level; what gets released
        // depends on that activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getActivity().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the same full trim request as onPause, this time when the fragment comes back to
        // the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getActivity().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_1_1:
                mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            case R.id.btn_3_4:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case R.id.btn_4_3:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.btn_9_16:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            case R.id.btn_16_9:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            case R.id.btn_fit_img:
                mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;
            case R.id.btn_free:
                mCropView.setCropMode(CropImageView.CropMode.FREE);
                break;
            case R.id.crop_apply:
                progress_rel.setVisibility(View.VISIBLE);

                // Both the shared bitmap and the displayed image are replaced before
                // adjustResultSize runs, so it works on the cropped result.
                MainActivity.bitmap=mCropView.getCroppedBitmap();
                MainActivity.mainImageView.setImageBitmap(mCropView.getCroppedBitmap());
                MainActivity.adjustResultSize();

                // The progress overlay stays visible for 200 ms. Then it is hidden, the bottom bar
                // is shown, this fragment is popped, the container is hidden and another trim
                // request is made.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run(){
                        progress_rel.setVisibility(View.INVISIBLE);
                        MainActivity.bottomlayout.setVisibility(View.VISIBLE);
                        getFragmentManager().popBackStack();
                        MainActivity.fragment_container.setVisibility(View.GONE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            getActivity().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
                        }

                    }
                }, 200);

                break;
        }

        // Runs for every click, including apply; because the apply id matches no case in
        // setSelection, an apply click leaves every mode button in the primary color.
        setSelection(v.getId());

    }
    /**
     * Resets all seven mode buttons to the primary tint, then tints only the one whose id matches
     * with the accent. An unmatched id leaves all of them primary, and the apply button is never
     * tinted here.
     */
    public void setSelection(int id){

        rel_fit.setColorFilter(
                ContextCompat.getColor(getActivity(), R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN);

        rel_free.setColorFilter(
                ContextCompat.getColor(getActivity(), R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN);

        rel_1_1.setColorFilter(
                ContextCompat.getColor(getActivity(), R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN);

        rel_3_4.setColorFilter(
                ContextCompat.getColor(getActivity(), R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN);

        rel_4_3.setColorFilter(
                ContextCompat.getColor(getActivity(), R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN);

        rel_9_16.setColorFilter(
                ContextCompat.getColor(getActivity(), R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN);

        rel_16_9.setColorFilter(
                ContextCompat.getColor(getActivity(), R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN);

        switch (id){
            case  R.id.btn_fit_img:
                rel_fit.setColorFilter(
                        ContextCompat.getColor(getActivity(), R.color.colorAccent),
                        PorterDuff.Mode.SRC_IN);
                break;
            case R.id.btn_free:
                rel_free.setColorFilter(
                        ContextCompat.getColor(getActivity(), R.color.colorAccent),
                        PorterDuff.Mode.SRC_IN);
                break;
            case R.id.btn_1_1:
                rel_1_1.setColorFilter(
                        ContextCompat.getColor(getActivity(), R.color.colorAccent),
                        PorterDuff.Mode.SRC_IN);
                break;
            case R.id.btn_3_4:
                rel_3_4.setColorFilter(
                        ContextCompat.getColor(getActivity(), R.color.colorAccent),
                        PorterDuff.Mode.SRC_IN);
                break;
            case R.id.btn_4_3:
                rel_4_3.setColorFilter(
                        ContextCompat.getColor(getActivity(), R.color.colorAccent),
                        PorterDuff.Mode.SRC_IN);
                break;
            case R.id.btn_9_16:
                rel_9_16.setColorFilter(
                        ContextCompat.getColor(getActivity(), R.color.colorAccent),
                        PorterDuff.Mode.SRC_IN);
                break;
            case R.id.btn_16_9:
                rel_16_9.setColorFilter(
                        ContextCompat.getColor(getActivity(), R.color.colorAccent),
                        PorterDuff.Mode.SRC_IN);
                break;

        }


    }

}
