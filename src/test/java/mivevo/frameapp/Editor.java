/*
 * Helpers shared by the editor tests. picture writes a gradient PNG into the app cache, open
 * starts MainActivity with that path the way the launcher does and drains the main looper, and the
 * click and touch helpers drive views directly. MainActivity keeps backgroundlayout in a static
 * field, so frameWidth and frameHeight read the frame of the editor opened last. framed and tint
 * let tests compare what a sticker draws and how an icon is tinted.
 */
package mivevo.frameapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mivevo.frameapp.stickerlib.ImageSticker;

/** Test pictures, and the editor opened on one as the launcher opens it. */
final class Editor {

    /** A PNG whose red grows to the right and green downwards. */
    static File picture(int width, int height) throws IOException {
        int[] colors = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // x * 255 / width stays below 255, so each column has its own red and a crop can
                // be checked pixel by pixel; for a width of 600, x = 100 gives red 42.
                colors[y * width + x] = Color.rgb(x * 255 / width, y * 255 / height, 128);
            }
        }
        File file = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static MainActivity open(File picture) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("picture", picture.getPath())).setup().get();
        // Draining the main looper runs posted work, such as layout and queued messages, before
        // the test reads any views.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void click(RecyclerView list, int position, int viewId) {
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId));
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Whether the sticker draws its selection frame. */
    static boolean framed(ImageSticker sticker) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        sticker.draw(canvas);
        // Counts the drawRect calls recorded by the canvas shadow; ImageSticker.onDraw calls
        // drawRect only for the selection frame.
        return shadowOf(canvas).getRectPaintHistoryCount() > 0;
    }

    /** The colour filter that tints a selected (accent) or plain (primary) icon. */
    static PorterDuffColorFilter tint(int color) {
        return new PorterDuffColorFilter(ContextCompat.getColor(RuntimeEnvironment.getApplication(), color), PorterDuff.Mode.SRC_IN);
    }

    static int frameWidth() {
        return MainActivity.backgroundlayout.getLayoutParams().width;
    }

    static int frameHeight() {
        return MainActivity.backgroundlayout.getLayoutParams().height;
    }
}
