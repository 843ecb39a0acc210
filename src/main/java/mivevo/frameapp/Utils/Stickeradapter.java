/*
 * Grid adapter that shows image files from one asset subfolder under symbol as square cells and
 * reports taps to the hosting activity. The constructor computes the cell side from the screen
 * width once, and both the cell's layout size and Glide's decode size use it. Each bind loads the
 * asset by URI and installs a click listener that hands back the asset-relative path through the
 * Click interface the activity must implement.
 */
package mivevo.frameapp.Utils;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import mivevo.frameapp.R;

public class Stickeradapter extends RecyclerView.Adapter<Stickeradapter.MyViewHolder> {
    Activity context;
    String[] path;
    String foldername;
    public RequestOptions albumoption;
    Stickeradapter.Click click;
    int cellWidth;

    public Stickeradapter(Activity context,String folder, String[] path) {
        this.context = context;
        this.path = path;
        this.foldername=folder;
        // The activity must implement Click, otherwise this cast throws ClassCastException when
        // the adapter is built.
        click = (Stickeradapter.Click) context;


        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // density is truncated to a whole number before scaling
        int px = (int) (32 * (int) context.getResources().getDisplayMetrics().density);
        // Three columns fill the width minus two 32-unit margins; for example, a 1080 px screen at
        // density 2.625 gives px 64 and a cell of (1080 - 128) / 3 = 317.
        cellWidth=(displayMetrics.widthPixels - (px*2))/3;


        albumoption = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .fitCenter()

                .override(cellWidth,cellWidth)
                .dontAnimate();
    }

    public interface Click {
        public void tap(String path);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        RelativeLayout relativeLayout;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.sticker_img);
            relativeLayout = view.findViewById(R.id.parentLyt);
        }


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.stickeradapter, viewGroup, false);

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellWidth, cellWidth);
        myViewHolder.relativeLayout.setLayoutParams(params);

        Glide.with(context)
                .load(Uri.parse("file:///android_asset/symbol/"+foldername+"/" + path[position]))
                .apply(albumoption)
                .into(myViewHolder.imageView);

        myViewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click.tap("symbol/"+foldername+"/"+path[position]);
            }
        });

    }

    @Override
    public int getItemCount() {
        return path.length;
    }
}
