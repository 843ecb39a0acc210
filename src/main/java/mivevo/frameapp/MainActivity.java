/*
 * Runs a photo editing screen that takes a picture path from the "picture" intent extra, or from a
 * gallery result with request code 1, and scales it into the frame backgroundlayout through
 * adjustResultSize. The user can then apply GPUImage filters from a horizontal strip, add asset
 * stickers as ImageSticker children of the frame, flip them, change their opacity or delete them,
 * open CropFragment, and save. Saving captures the frame's drawing cache as a PNG on external
 * storage, registers it with the media scanner and opens Saveimageview, after the interstitial ad
 * when one is loaded. The static bitmap, mainImageView, backgroundlayout and the size fields are
 * shared by the static sizing methods and any outside caller. The static bitmap must be set before
 * adjustResultSize runs.
 */
package mivevo.frameapp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import mivevo.frameapp.Utils.Const;
import mivevo.frameapp.Utils.ImageUtils;
import mivevo.frameapp.Utils.Preference;
import mivevo.frameapp.Utils.Stickeradapter;
import mivevo.frameapp.fragment.CropFragment;
import mivevo.frameapp.stickerlib.ImageSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Implements View.OnClickListener for the bottom buttons, which are routed through onClick, and
 * Stickeradapter.Click, whose tap(path) receives the asset path of a chosen sticker.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, Stickeradapter.Click {

    Bundle extras;
    /**
     * Set by setCurrentEdit each time tap adds a sticker. It is public and static, so code outside
     * this activity can read it.
     */
    public static ImageSticker mCurrentView;
    /**
     * The sticker that the flip, opacity and delete buttons act on. tap sets it to each new
     * sticker, and clicking a sticker makes that sticker the target again.
     */
    ImageSticker imageSticker;
    ImageView stickerback, temp;
    TextView textView;
    Stickercategoryadapter stickercategoryadapter;
    RelativeLayout stickerlayout, activity_main, rel_filter, bottomtoplayout,
            rel_crop, rel_save,
            stickerOperationLayout, rel_btn_img_picker, rel_btn_sticker;
    /**
     * Holds the picture and every sticker, and it is what a save captures. It is static so the
     * static sizing methods can set its layout params, which means it refers to the view of the
     * most recently created instance.
     */
    public static RelativeLayout backgroundlayout;
    public static RelativeLayout fragment_container;
    Bundle bundle;
    InterstitialAd iad;

    /**
     * Set in onCreate before adjustResultSize reads it to turn the dp margins for the bars into
     * pixels.
     */
    static float screenDensity;
    /**
     * frameWidth and frameHeight are the bitmap's pixel size, scalePercent is a whole-number
     * percentage, and newWidth and newHeight are the frame size after scaling.
     */
    static int frameHeight, frameWidth, newHeight, newWidth, scalePercent;

    String[] stickercategory;
    String[] stickercategoryimages;
    RecyclerView stickercategoryrecycleview, stickerrecycleview, filter_recycleview;
    /**
     * Main toolbar row. It is hidden while the sticker picker or the crop container is shown, and
     * shown again when they close.
     */
    public static RelativeLayout bottomlayout;
    Animation anim2;
    Preference preference;
    AdView adView;
    String picturePath;
    /**
     * Displays either the unfiltered static bitmap or a filtered copy of it.
     */
    public static ImageView mainImageView;
    RecyclerViewDataAdapter filteradapter;
    GPUImage gpuImage;
    Bitmap color_bt;
    /**
     * Unfiltered source picture. Every filter is rendered from it, so choosing one filter after
     * another never stacks their effects.
     */
    public static Bitmap bitmap;
    LinearLayout opacitySeekbarLayout;
    ImageView stick_h_flip, stick_v_flip, stick_opacity, add_sticker, delete_sticker;
    /**
     * Base strength for several filters in applyEffect: Gamma gets 2.0, Exposure 0.5, Hue 20 and
     * the Vignette center (0.5, 0.5).
     */
    float eff = 2.0f;
    /**
     * View id handed to the next sticker and then incremented, so the first sticker gets 1000 and
     * the next 1001.
     */
    int count = 1000;
    MyCustomLayoutManager filterLayoutManager;
    LinearLayoutManager categoryLayoutManager;
    /**
     * The order sets the positions in the filter strip, and position 0 shows the unfiltered
     * bitmap. Each name, lowercased, picks a drawable thumbnail ("Gamma" gives drawable/gamma),
     * and it must match a case in applyEffect, or the earlier filter stays in place.
     */
    public String[] filterName = {"Original", "Gamma", "Blur", "Gray", "Exposure", "Hue", "Vignette", "Sepia", "Red", "Green", "Blue", "Mono", "Sharpen", "Emboss", "Lookup", "Haze", "Sketch", "Invert"};
    /**
     * Index into stickercategory of the category whose stickers fill the grid. Because it is a
     * field, reopening the picker shows the same category.
     */
    int selectedsticker = 0;

    /**
     * Views are looked up and wired here. The picture must be shown before color_bt is read and
     * before adjustResultSize runs, since both depend on it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is added before setContentView so the first layout already uses the
        // whole screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        screenDensity = getResources().getDisplayMetrics().density;

        // The interstitial is requested at startup so it has time to load before the user saves.
        iad = new InterstitialAd(MainActivity.this);
        iad.setAdUnitId(getString(R.string.ad_full));
        iad.loadAd(new AdRequest.Builder().build());

        adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        // The banner stays hidden until an ad loads. On failure it is set to GONE so it takes no
        // layout space.
        adView.setAdListener(new AdListener() {

            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            public void onAdFailedToLoad(int i) {
                adView.setVisibility(View.GONE);
            }
        });

        preference = new Preference(MainActivity.this);

        extras = getIntent().getExtras();
        anim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down);
        // Without extras, the static bitmap keeps whatever value an earlier instance left in it.
        if (extras != null) {
            picturePath = extras.getString("picture");
            bitmap = ImageUtils.getInstance().getCompressedBitmap(picturePath);
        }

        backgroundlayout = findViewById(R.id.backgroundlayout2);
        activity_main = findViewById(R.id.activity_main);
        bottomlayout = findViewById(R.id.bottomlayout);
        mainImageView = findViewById(R.id.mainimgeviw);
        // Sets the image before adjustResultSize, which reads the static bitmap to size
        // backgroundlayout.
        mainImageView.setImageBitmap(bitmap);
        adjustResultSize();
        stickerlayout = findViewById(R.id.stickerlayout);
        // Each folder name under "symbol" is a sticker category and is used as a subfolder path
        // later, while "stickerCategory" gives the icon folder for the same position, so both
        // lists must be in the same order. If listing throws, the arrays stay null.
        try {
            stickercategory = getAssets().list("symbol");
            stickercategoryimages = getAssets().list("stickerCategory");
        } catch (IOException e) {
            e.printStackTrace();
        }

        stickercategoryrecycleview = findViewById(R.id.stickercategoryrecycleview);
        categoryLayoutManager
                = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(MainActivity.this) {
                    private final float SPEED = 300f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Returns milliseconds per pixel, which slows the category scroll. At 480
                        // dpi this is 300 / 480 = 0.625 ms per pixel.
                        return SPEED / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };

        stickercategoryrecycleview.setLayoutManager(categoryLayoutManager);
        stickerrecycleview = findViewById(R.id.stickerrecycleview);

        // Stickers of the selected category are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        stickerrecycleview.setLayoutManager(gridLayoutManager);
        stickerOperationLayout = findViewById(R.id.stickerOperationLayout);
        opacitySeekbarLayout = findViewById(R.id.opacity_seekbar_layout);

        stick_h_flip = findViewById(R.id.flipHorizontal);
        stick_v_flip = findViewById(R.id.flipVertical);
        stick_opacity = findViewById(R.id.stickOpacity);
        add_sticker = findViewById(R.id.stickAdd);
        delete_sticker = findViewById(R.id.stickDelete);

        // The opacity container starts empty and hidden, and the opacity button rebuilds its
        // contents on each click.
        opacitySeekbarLayout.removeAllViews();
        opacitySeekbarLayout.setVisibility(View.INVISIBLE);

        rel_save = findViewById(R.id.rel_save);
        rel_save.setOnClickListener(this);
        rel_btn_img_picker = findViewById(R.id.rel_btn_img_picker);
        rel_btn_sticker = findViewById(R.id.rel_btn_sticker);
        rel_btn_img_picker.setOnClickListener(this);
        rel_btn_sticker.setOnClickListener(this);
        bottomtoplayout = findViewById(R.id.bottomtoplayout);
        rel_filter = findViewById(R.id.rel_btn_filter);
        rel_filter.setOnClickListener(this);
        filter_recycleview = findViewById(R.id.filter_recycleview);
        // The filter strip uses MyCustomLayoutManager, which is horizontal and scrolls smoothly at
        // a fixed slower speed.
        filterLayoutManager = new MyCustomLayoutManager(getApplicationContext());

        filter_recycleview.setLayoutManager(filterLayoutManager);
        rel_crop = findViewById(R.id.rel_crop);
        rel_crop.setOnClickListener(this);
        fragment_container = findViewById(R.id.fragmentcontainer);
        gpuImage = new GPUImage(getApplicationContext());
        // Assumes mainImageView holds a BitmapDrawable, so a picture must already be set here.
        color_bt = ((BitmapDrawable) mainImageView.getDrawable()).getBitmap();
        textView = findViewById(R.id.textview);

        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        // Any touch on the root deactivates every sticker and closes the opacity bar, the sticker
        // panel and the filter strip.
        activity_main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                disableall();
                // When the opacity bar is open, the panel is hidden here without animation, so the
                // next check finds it invisible and does not animate it a second time.
                if (opacitySeekbarLayout.getVisibility() == View.VISIBLE) {
                    stickerOperationLayout.setVisibility(View.INVISIBLE);
                    opacitySeekbarLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                    opacitySeekbarLayout.setVisibility(View.INVISIBLE);
                }


                if (stickerOperationLayout.getVisibility() == View.VISIBLE) {
                    stickerOperationLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                    stickerOperationLayout.setVisibility(View.INVISIBLE);
                }


                if (bottomtoplayout.getVisibility() == View.VISIBLE) {
                    bottomtoplayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                    bottomtoplayout.setVisibility(View.GONE);

                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });

    }

    /**
     * Handles the gallery result with request code 1. It resolves the file path, reloads the
     * static bitmap and refits the frame.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    // Reads the file path from the MediaStore DATA column of the returned Uri,
                    // since getCompressedBitmap takes a path.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    bitmap = ImageUtils.getInstance().getCompressedBitmap(picturePath);
                    mainImageView.setImageBitmap(bitmap);
                    adjustResultSize();

                }
            }
        }
    }

    /**
     * The name uses a random int, which may be negative, e.g. "Img-42.png". An existing file with
     * the same name is deleted first. Returns null when the picture can't be written.
     */
    private File createDirectoryAndSaveFile(Bitmap imageToSave) {
        File directory = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, "Img" + new Random().nextInt() + ".png");
        if (file.exists()) {
            file.delete();
        }
        // The try-with-resources statement closes the stream on every path. A false return from
        // compress, or any exception, makes the method return null.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!imageToSave.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * Dispatches the bottom buttons by view id. Most actions do nothing while the crop container
     * is visible.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_btn_sticker:
                openStickerWindow();
                break;
            case R.id.rel_btn_filter:
                // The filter button toggles the strip only while the crop fragment is hidden. Each
                // opening builds a new adapter, so the highlight follows Const.selection.
                if (fragment_container.getVisibility() == View.GONE) {
                    if (bottomtoplayout.getVisibility() == View.VISIBLE) {
                        bottomtoplayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                        bottomtoplayout.setVisibility(View.GONE);
                    } else {
                        bottomtoplayout.setVisibility(View.VISIBLE);
                        bottomtoplayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up));

                        filteradapter = new RecyclerViewDataAdapter();
                        filter_recycleview.setAdapter(filteradapter);

                    }

                }
                break;
            case R.id.rel_save:
                // While the filter strip is open, a save press only closes the strip. Saving
                // itself also requires the crop container to be hidden.
                if (bottomtoplayout.getVisibility() == View.VISIBLE) {
                    bottomtoplayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                    bottomtoplayout.setVisibility(View.GONE);
                } else {
                    if (fragment_container.getVisibility() == View.GONE) {

                        // Hides the panels and calls disableAll on every sticker before the
                        // capture, so the picture is taken with the stickers in their inactive
                        // state.
                        stickerOperationLayout.setVisibility(View.INVISIBLE);
                        opacitySeekbarLayout.setVisibility(View.INVISIBLE);
                        disableall();
                        backgroundlayout.invalidate();
                        // With the drawing cache enabled and built, getDrawingCache returns a
                        // bitmap of backgroundlayout as drawn, which includes the picture and all
                        // sticker children.
                        backgroundlayout.setDrawingCacheEnabled(true);
                        backgroundlayout.buildDrawingCache();

                        File savedFile = createDirectoryAndSaveFile(backgroundlayout.getDrawingCache());
                        // On failure, a toast is shown and break leaves the switch, so there is no
                        // scan, ad or navigation.
                        if (savedFile == null) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                            break;
                        }

                        // Registers the new PNG with the media scanner. The broadcast below also
                        // announces the file on KitKat and later, or the whole external storage on
                        // older releases.
                        MediaScannerConnection.scanFile(this, new String[]{savedFile.getAbsolutePath()}, new String[]{"image/png"}, null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(savedFile));
                            this.sendBroadcast(intent);
                        } else {
                            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                        }
                        // When the interstitial is loaded, it is shown and the save screen opens
                        // from onAdClosed. Otherwise the save screen opens at once.
                        if (iad.isLoaded()) {
                            iad.show();
                        } else {

                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_msg), Toast.LENGTH_SHORT).show();
                            Intent saveimageintent = new Intent(this, Saveimageview.class);
                            saveimageintent.putExtra("path", savedFile.getAbsolutePath());
                            startActivity(saveimageintent);

                        }
                        // The listener captures savedFile, so closing the ad opens Saveimageview
                        // with this save's path.
                        iad.setAdListener(new AdListener() {
                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                            }

                            @Override
                            public void onAdClosed() {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_msg), Toast.LENGTH_SHORT).show();
                                Intent saveimageintent = new Intent(MainActivity.this, Saveimageview.class);
                                saveimageintent.putExtra("path", savedFile.getAbsolutePath());
                                startActivity(saveimageintent);
                            }
                        });

                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }

                break;
            // Hides the filter strip and the toolbar, shows the container and replaces its
            // contents with a new CropFragment. onBackPressed hides the container again.
            case R.id.rel_crop:
                if (bottomtoplayout.getVisibility() == View.VISIBLE) {
                    bottomtoplayout.setVisibility(View.GONE);
                }
                fragment_container.setVisibility(View.VISIBLE);
                if (bottomlayout.getVisibility() == View.VISIBLE) {
                    bottomlayout.setVisibility(View.GONE);
                }
                CropFragment fragment = new CropFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                transaction.replace(R.id.fragmentcontainer, fragment);
                transaction.commit();

                break;
            case R.id.rel_btn_img_picker:
                if (bottomtoplayout.getVisibility() == View.VISIBLE) {
                    bottomtoplayout.setVisibility(View.GONE);
                }
                if (fragment_container.getVisibility() == View.GONE) {
                    Intent intent = new Intent(getApplicationContext(), Imgpicker_activity.class);
                    // With FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK, the current task
                    // is cleared, this activity included, before the picker starts, so unsaved
                    // edits are dropped.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Shows the sticker picker unless the crop container is open. It rebuilds the category strip
     * and fills the grid from "symbol/<category>" for selectedsticker.
     */
    public void openStickerWindow() {
        if (bottomtoplayout.getVisibility() == View.VISIBLE) {
            bottomtoplayout.setVisibility(View.GONE);
        }
        if (fragment_container.getVisibility() == View.GONE) {
            setFadeAnimation(stickerlayout);
            stickerlayout.setVisibility(View.VISIBLE);
            bottomlayout.setVisibility(View.GONE);
            stickercategoryadapter = new Stickercategoryadapter(stickercategory);
            stickercategoryrecycleview.setAdapter(stickercategoryadapter);
            // Stays null if the listing throws, and it is still passed to Stickeradapter.
            String[] files = null;
            try {
                files = this.getAssets().list("symbol/" + stickercategory[selectedsticker]);
            } catch (Exception e) {

            }
            stickerrecycleview.setAdapter(new Stickeradapter(MainActivity.this, stickercategory[selectedsticker], files));
            // Shows a one-time scroll hint. After the first layout the strip scrolls to its last
            // category, and once the last item is visible it scrolls back to the first. The
            // "stick_anim" preference stops this from repeating.
            if (!preference.getBoolean("stick_anim")) {
                stickercategoryrecycleview.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The preference is checked again inside the listener, and the
                                // listener removes itself after the first layout, so the hint
                                // scroll starts once at most.
                                if (!preference.getBoolean("stick_anim")) {
                                    stickercategoryrecycleview.smoothScrollToPosition(stickercategory.length - 1);
                                    preference.setBoolean("stick_anim", true);
                                }
                                stickercategoryrecycleview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                stickercategoryrecycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (categoryLayoutManager.findLastVisibleItemPosition()
                                == categoryLayoutManager.getItemCount() - 1) {
                            // Clears every scroll listener on the strip before scheduling the
                            // return, so reaching the end again does not schedule another return
                            // scroll. The return starts 500 ms later.
                            stickercategoryrecycleview.clearOnScrollListeners();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stickercategoryrecycleview.smoothScrollToPosition(0);
                                }
                            }, 500);

                        }
                    }
                });
            }

        }

    }

    /**
     * Creates a two-input filter by reflection, which needs a public no-argument constructor, and
     * gives it bmp as the second input. Returns null if creation fails.
     */
    private static GPUImageFilter createBlendFilter(Bitmap bmp, Class<? extends GPUImageTwoInputFilter> filterClass) {

        try {
            GPUImageTwoInputFilter filter = filterClass.newInstance();
            filter.setBitmap(bmp);
            return filter;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each press closes only the topmost layer, in this order: opacity bar, sticker panel, filter
     * strip, then the sticker picker or crop container. When none is open, it asks whether to
     * leave.
     */
    public void onBackPressed() {
        if (opacitySeekbarLayout.getVisibility() == View.VISIBLE) {
            opacitySeekbarLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
            opacitySeekbarLayout.setVisibility(View.INVISIBLE);
            stickerOperationLayout.setVisibility(View.INVISIBLE);
            disableall();
        } else if (stickerOperationLayout.getVisibility() == View.VISIBLE) {
            stickerOperationLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
            stickerOperationLayout.setVisibility(View.INVISIBLE);
            disableall();
        } else if (bottomtoplayout.getVisibility() == View.VISIBLE) {
            bottomtoplayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
            bottomtoplayout.setVisibility(View.GONE);
        } else if (stickerlayout.getVisibility() == View.VISIBLE || fragment_container.getVisibility() == View.VISIBLE) {
            stickerlayout.setVisibility(View.GONE);
            fragment_container.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);
            stickerOperationLayout.setVisibility(View.INVISIBLE);
        } else {
            exitAct();
        }
    }

    /**
     * Asks before leaving. Discard finishes the activity, and Cancel only dismisses the dialog.
     */
    public void exitAct() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.discard_msg));
        builder.setPositiveButton(getResources().getString(R.string.discard_btn), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Closes the sticker picker, the crop container and the filter strip, and leaves the toolbar
     * visible.
     */
    public void clearOtherMenu() {
        stickerlayout.setVisibility(View.GONE);
        fragment_container.setVisibility(View.GONE);
        bottomtoplayout.setVisibility(View.GONE);
        bottomlayout.setVisibility(View.GONE);
        bottomlayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the smallest rectangle holding every pixel with nonzero alpha, or null when there is
     * none. For example, on a 10x10 bitmap whose only opaque pixels are at (2,3) and (5,7), it
     * crops 4x5 starting at (2,3). Every pixel is read with getPixel.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Alpha is the top byte of the ARGB int. The mask removes the sign bits that the
                // shift carries in for alpha values of 128 and above.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // The bounds start inverted, with min at the size and max at -1, so they stay inverted
        // only when no pixel passed the alpha test.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent
        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    private void setCurrentEdit(ImageSticker stickerView) {
        mCurrentView = stickerView;
    }


    /**
     * Fades the view in from fully transparent to opaque over 400 ms.
     */
    private void setFadeAnimation(View view) {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(400);
        view.startAnimation(fadeIn);
    }


    /**
     * Called by Stickeradapter with an asset path. It decodes the sticker, adds it to the frame as
     * the current sticker, closes the picker and shows the operation panel.
     */
    @Override
    public void tap(String path) {

        // getbitmapfromsticker returns null if the asset cannot be opened, and that null is passed
        // on to ImageSticker.
        final ImageSticker stickerView = new ImageSticker(getApplicationContext(), getbitmapfromsticker(getApplicationContext(), path));

        backgroundlayout.addView(stickerView);
        // Raises the frame above its sibling views so the new sticker is drawn over them.
        backgroundlayout.bringToFront();
        stickerView.setId(count++);
        setCurrentEdit(stickerView);
        backgroundlayout.invalidate();
        backgroundlayout.requestLayout();
        backgroundlayout.postInvalidate();
        imageSticker = stickerView;
        stickerlayout.setVisibility(View.INVISIBLE);
        bottomlayout.setVisibility(View.VISIBLE);
        // Raised after the frame, so the panel stays above it.
        stickerOperationLayout.bringToFront();
        stickerOperationLayout.setVisibility(View.VISIBLE);
        stickerOperationLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up));
        stickerOperations();
        // Clicking an existing sticker deactivates all stickers, reopens the panel and clears the
        // opacity bar, since it was built for the previous sticker, then makes this sticker the
        // target.
        stickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableall();
                stickerOperationLayout.bringToFront();
                if (stickerOperationLayout.getVisibility() == View.INVISIBLE) {
                    stickerOperationLayout.setVisibility(View.VISIBLE);
                    stickerOperationLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up));

                }
                opacitySeekbarLayout.removeAllViews();
                opacitySeekbarLayout.setVisibility(View.INVISIBLE);


                imageSticker = stickerView;

                stickerOperations();
            }
        });
        // When the sticker reports its own delete, the opacity bar and the panel are hidden.
        stickerView.setOperationListener(new ImageSticker.OperationListener() {
            @Override
            public void onDeleteClick() {
                opacitySeekbarLayout.setVisibility(View.INVISIBLE);
                stickerOperationLayout.setVisibility(View.INVISIBLE);
            }

        });
    }

    /**
     * Reattaches the operation button listeners on each call. They read the imageSticker field
     * when clicked, so they act on the sticker that is current at click time.
     */
    private void stickerOperations() {
        clearOtherMenu();
        stick_h_flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageSticker.flipHorizontally();
            }
        });
        stick_v_flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageSticker.flipVertically();
            }
        });
        // Each click rebuilds the opacity row (tinted icon plus SeekBar) inside
        // opacitySeekbarLayout, with 25 dp side margins, and shows it.
        stick_opacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opacitySeekbarLayout.removeAllViews();
                opacitySeekbarLayout.invalidate();
                opacitySeekbarLayout.bringToFront();
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) opacitySeekbarLayout.getLayoutParams();
                rlp.setMargins(Const.dpToPx(25), 0, Const.dpToPx(25), 0);
                opacitySeekbarLayout.setLayoutParams(rlp);
                LinearLayout l = new LinearLayout(MainActivity.this);
                l.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                l.setLayoutParams(lp);
                l.setGravity(Gravity.CENTER);

                ImageView imageView = new ImageView(MainActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                imageView.setImageResource(R.drawable.st_opacity);
                imageView.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                params.rightMargin = Const.dpToPx(20);
                imageView.setLayoutParams(params);
                l.addView(imageView);

                SeekBar seekBar = new SeekBar(MainActivity.this);


                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                float op = imageSticker.getOpacity();
                Log.d("stickerOpacity", "op: " + op);

                seekBar.setLayoutParams(lp1);
                seekBar.setMax(255);
                seekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                seekBar.getThumb().setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                // Maps the float opacity to the 0–255 bar with truncation, so 0.5 becomes 127.
                // Going back, progress 200 sets 200 / 255 ≈ 0.784.
                seekBar.setProgress((int) (op * 255));
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        imageSticker.setOpacity(progress / 255.0f);


                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {


                    }
                });

                l.addView(seekBar);
                opacitySeekbarLayout.addView(l);
                opacitySeekbarLayout.setVisibility(View.VISIBLE);
                opacitySeekbarLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up));
                opacitySeekbarLayout.invalidate();
            }
        });
        // Closes the panels, deactivates all stickers and reopens the picker, so a sticker picked
        // there is added as a new one.
        add_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerOperationLayout.setVisibility(View.INVISIBLE);
                opacitySeekbarLayout.setVisibility(View.INVISIBLE);
                disableall();
                openStickerWindow();
            }
        });
        // Hides the panel and calls delete on the current sticker.
        delete_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerOperationLayout.setVisibility(View.INVISIBLE);
                imageSticker.delete();

            }
        });
    }

    /**
     * Decodes an image from the app assets. The stream is closed by try-with-resources, and the
     * method returns null on IOException.
     */
    public static Bitmap getbitmapfromsticker(Context ctx, String path) {
        try (InputStream ims = ctx.getAssets().open(path)) {
            return BitmapFactory.decodeStream(ims);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Waits for mainImageView to be measured, then sizes backgroundlayout to match it. The listener
     * removes itself first so it runs only once, and returning true lets the frame draw.
     */
    public static void resizestickerlayout() {
        mainImageView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mainImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mainImageView.getWidth(), mainImageView.getHeight());
                        // Unlike adjustFrameSize, these params center the frame in its parent and
                        // keep a 50 dp bottom margin.
                        params.bottomMargin = Const.dpToPx(50);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        backgroundlayout.setLayoutParams(params);
                        backgroundlayout.invalidate();

                        return true;
                    }
                });
    }


    /**
     * Adapter for the filter strip, with one cell per filterName entry. The cell at
     * Const.selection gets the accent background and padding.
     */
    public class RecyclerViewDataAdapter extends RecyclerView.Adapter<RecyclerViewDataAdapter.ItemRowHolder> {

        int paddingPixel = 0;

        public RecyclerViewDataAdapter() {
            // Three dp in pixels, truncated. At density 3 this is 9 px.
            paddingPixel = (int) (3 * getResources().getDisplayMetrics().density);
        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_effect_img, parent, false);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(final ItemRowHolder holder, final int position) {
            // Holders are recycled, so the highlight is cleared on every bind. Otherwise a reused
            // cell could keep the previous selection's color.
            holder.rel.setCardBackgroundColor(Color.TRANSPARENT);
            holder.rel.setContentPadding(0, 0, 0, 0);

            // highlight the selected filter
            if (position == Const.selection) {
                holder.rel.setCardBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.colorAccent));
                holder.rel.setContentPadding(paddingPixel, paddingPixel, paddingPixel, paddingPixel);

            }
            // Finds the thumbnail by resource name at runtime from the lowercased filter name.
            holder.img.setImageResource(getResources().getIdentifier("drawable/" + filterName[position].toLowerCase(), null, getPackageName()));
            holder.txt.setText(filterName[position]);

            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //for recycler view smooth scroll
                    int first = filterLayoutManager.findFirstVisibleItemPosition();
                    int last = filterLayoutManager.findLastVisibleItemPosition();
                    // Nudges the strip so a neighbor of the tapped cell comes into view. With
                    // cells 3 to 7 visible, tapping 3 or 4 scrolls to 2, and tapping 6 or 7
                    // scrolls to 8. Position 0 does not scroll left.
                    if (position == first || position == (first + 1)) {
                        if (position != 0)
                            filter_recycleview.smoothScrollToPosition(position - 1);

                    } else if (position == last || position == (last - 1)) {
                        filter_recycleview.smoothScrollToPosition(position + 1);
                    }

                    // Const.selection is stored before rebinding so the highlight moves.
                    // applyEffect sets the gpuImage filter, and position 0 shows the source bitmap
                    // without going through gpuImage.
                    Const.selection = position;
                    applyEffect(filterName[position]);
                    // The image is cleared first, so nothing shows if the static bitmap is null.
                    mainImageView.setImageBitmap(null);
                    if (position == 0) {
                        if (bitmap != null) {
                            mainImageView.setImageBitmap(bitmap);
                        }
                    } else {
                        if (bitmap != null) {
                            mainImageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied(bitmap));
                        }
                    }
                    // Rebinds every cell so the old highlight is removed and the new one is drawn.
                    RecyclerViewDataAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return filterName.length;
        }

        /**
         * Holds the thumbnail, the label and the CardView whose background marks the selection.
         */
        class ItemRowHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView txt;
            CardView rel;

            ItemRowHolder(View itemView) {
                super(itemView);
                this.img = itemView.findViewById(R.id.recycleImage);
                this.txt = itemView.findViewById(R.id.txt_effect);
                this.rel = itemView.findViewById(R.id.filter_rel);
            }
        }

    }

    /**
     * Sets the gpuImage filter that matches the name. "Original" and any name without a case leave
     * the previous filter unchanged.
     */
    private void applyEffect(String effect) {
        switch (effect) {
            case "Original":
                break;
            case "Gamma":
                // With eff = 2.0, the gamma is 2.0, exposure below is 0.5, hue is 20, and the
                // vignette center is (0.5, 0.5) with color (0.3, 0, 0), start 0.1 and end 0.7.
                gpuImage.setFilter(new GPUImageGammaFilter(eff));
                break;
            case "Blur":
                gpuImage.setFilter(new GPUImageGaussianBlurFilter());
                break;
            case "Gray":
                gpuImage.setFilter(new GPUImageGrayscaleFilter());
                break;
            case "Exposure":
                gpuImage.setFilter(new GPUImageExposureFilter(eff / 4));
                break;
            case "Hue":
                gpuImage.setFilter(new GPUImageHueFilter(eff * 10));
                break;
            case "Vignette":
                gpuImage.setFilter(new GPUImageVignetteFilter(new PointF(eff / 4, eff / 4),
                        new float[]{0.3f, 0.0f, 0.0f}, 0.1f, 0.7f));
                break;
            case "Sepia":
                gpuImage.setFilter(new GPUImageSepiaFilter());
                break;
            case "Red":
                // Each RGB case raises one channel by 20% and leaves the other two at 1.0.
                gpuImage.setFilter(new GPUImageRGBFilter(1.2f, 1.0f, 1.0f));
                break;
            case "Green":
                gpuImage.setFilter(new GPUImageRGBFilter(1.0f, 1.2f, 1.0f));
                break;
            case "Blue":
                gpuImage.setFilter(new GPUImageRGBFilter(1.0f, 1.0f, 1.2f));
                break;
            case "Sketch":
                gpuImage.setFilter(new GPUImageSketchFilter());
                break;
            case "Invert":
                gpuImage.setFilter(new GPUImageColorInvertFilter());
                break;
            case "Mono":
                gpuImage.setFilter(new GPUImageMonochromeFilter(
                        1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f}));
                break;
            case "Sharpen":
                GPUImageSharpenFilter sharpness = new GPUImageSharpenFilter();
                sharpness.setSharpness(2.0f);
                gpuImage.setFilter(sharpness);
                break;
            case "Emboss":
                gpuImage.setFilter(new GPUImageEmbossFilter());
                break;
            case "Lookup":
                // The lookup table bitmap is decoded from resources each time this filter is
                // chosen.
                GPUImageLookupFilter amatorka = new GPUImageLookupFilter();
                amatorka.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.lookup_amatorka));
                gpuImage.setFilter(amatorka);
                break;
            case "Haze":
                gpuImage.setFilter(new GPUImageHazeFilter());
                break;

        }
    }

    /**
     * Uses the system display metrics, which need no Context, so static code can call it.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Scales the stored frame size by scalePercent with integer division, e.g. scalePercent 34 on
     * a width of 3000 gives 1020.
     */
    public static void setNewSize() {
        newHeight = (scalePercent * frameHeight) / 100;
        newWidth = (scalePercent * frameWidth) / 100;
    }

    /**
     * Fits the picture into the screen area left after the bars while keeping its aspect ratio.
     * The scale is a whole-number percentage (scalePercent), so it is truncated down. Example: a
     * 1000x2000 bitmap on a 1080x1920 screen at density 3 gives h = 1560 and w = 1020.
     * scalePercent is 78, which makes a 780x1560 frame. A 3000x1000 bitmap first gets
     * scalePercent = 156, but its width of 4680 exceeds w, so it is refitted to scalePercent = 34,
     * which makes 1020x340. The static bitmap must be set and have a nonzero height and width
     * before this runs.
     */
    public static void adjustResultSize() { //adjust resultant image & frame to fit in screen

        frameWidth = bitmap.getWidth();
        frameHeight = bitmap.getHeight();

        // available area: screen minus margins for the bars
        int h = (int) (getScreenHeight() - (120 * screenDensity));
        int w = (int) (getScreenWidth() - (20 * screenDensity));

        scalePercent = (h * 100) / frameHeight;
        setNewSize();

        if (newHeight > h) { //if it still goes crazy up then we will take height constraint to adjust
            scalePercent = (h * 100) / frameHeight;
            setNewSize();
        } else if (newWidth > w) { //if it still goes crazy up then we will take width constraint to adjust
            scalePercent = (w * 100) / frameWidth;
            setNewSize();
        }
        adjustFrameSize(newHeight, newWidth);
    }

    /**
     * Replaces the frame's params with plain width-by-height params, which drops any rules or
     * margins set earlier, such as the centering from resizestickerlayout.
     */
    public static void adjustFrameSize(int newHeight, int newWidth) { //increase the frame to the supported size
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                newWidth, newHeight);
        backgroundlayout.setLayoutParams(params);

    }

    /**
     * Calls disableAll on each ImageSticker child of the frame and skips all other children.
     */
    public void disableall() {
        for (int i = 0; i < backgroundlayout.getChildCount(); i++) {
            if (backgroundlayout.getChildAt(i) instanceof ImageSticker) {

                ((ImageSticker) backgroundlayout.getChildAt(i)).disableAll();
            }
        }
    }

    /**
     * Adapter for the category strip. Each cell shows the "unselected.png" icon from its
     * stickerCategory folder, tinted with the primary color, or the accent color for the selected
     * category.
     */
    public class Stickercategoryadapter extends RecyclerView.Adapter<Stickercategoryadapter.MyViewHolder> {


        String[] cat;

        /**
         * The array is kept as given. Positions index it and stickercategoryimages together.
         */
        public Stickercategoryadapter(String[] category) {
            cat = category;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.stickercategory, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            // Each cell gets the width computed in its holder and the full height of the strip.
            RelativeLayout.LayoutParams params
                    = new RelativeLayout.LayoutParams(holder.cellWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            holder.mainLyt.setLayoutParams(params);


            // The icon is decoded from stickerCategory/<name>/unselected.png, and the stream is
            // closed after decoding when it was opened.
            InputStream ims = null;
            try {
                ims = getAssets().open("stickerCategory/" + stickercategoryimages[position] + "/unselected.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            holder.imageView.setImageBitmap(BitmapFactory.decodeStream(ims));
            if (ims != null) {
                try {
                    ims.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The tint is reset on every bind because holders are recycled, and the selected
            // position is then tinted with the accent color.
            holder.imageView.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            if (position == selectedsticker) {
                holder.imageView.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            }
            holder.mainLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loads the tapped category into the grid. If listing throws, the grid keeps
                    // its current adapter, and the selection still moves.
                    try {
                        String[] files = getAssets().list("symbol/" + cat[position]);
                        stickerrecycleview.setAdapter(new Stickeradapter(MainActivity.this, cat[position], files));
                    } catch (Exception e) {

                    }
                    // Updates the shared selection, so openStickerWindow reopens on this category,
                    // and rebinds so the tint moves.
                    selectedsticker = position;
                    notifyDataSetChanged();
                }
            });

        }


        @Override
        public int getItemCount() {
            return cat.length;
        }


        /**
         * Holds the icon and the cell layout, and works out the cell width once per holder.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            RelativeLayout mainLyt;
            int cellWidth;

            public MyViewHolder(View view) {
                super(view);

                imageView = itemView.findViewById(R.id.categoryimg);
                mainLyt = itemView.findViewById(R.id.mainLyt);
                // Splits the screen width evenly across the categories, with Const.dpToPx(60) as
                // the minimum. For example, 1080 px over 6 categories gives 180 px per cell, while
                // over 30 categories it gives 36 px, so the minimum is used instead.
                int tmpWidth = getScreenWidth() / cat.length;
                int minWidth = Const.dpToPx(60);
                cellWidth = tmpWidth > minWidth ? tmpWidth : minWidth;

            }
        }

    }

    /**
     * Linear layout manager for the filter strip, fixed to horizontal, whose smooth scroll runs at
     * a fixed speed per pixel.
     */
    public class MyCustomLayoutManager extends LinearLayoutManager {
        private Context mContext;

        // Scroll speed: milliseconds needed to scroll one inch
        private static final float MILLISECONDS_PER_INCH = 350f;

        public MyCustomLayoutManager(Context context) {
            super(context);
            this.mContext = context;
        }

        /**
         * Any orientation passed in is replaced by HORIZONTAL.
         */
        public void setOrientation(int orientation) {
            super.setOrientation(HORIZONTAL);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

            // A new scroller is built for each request, targeting the given position.
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(this.mContext) {

                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // Takes the scroll direction from the layout manager, so the scroller knows
                    // which way to move toward an item that is not laid out yet.
                    return MyCustomLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // At 480 dpi this gives 350 / 480 ≈ 0.73 ms per pixel, so scrolling 1000 px
                    // takes about 729 ms.
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }
            };

            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

}
