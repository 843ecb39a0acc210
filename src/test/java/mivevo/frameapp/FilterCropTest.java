/*
 * Tests the crop panel and the filter strip on a 600x400 picture opened fresh before each test.
 * The original bitmap is kept to compare against. The crop test checks ratio tints, the centre
 * cut, the refitted frame and the panel closing after a delay. The filter test checks the
 * installed GPUImage filter, the card highlight and the return to the original.
 */
package mivevo.frameapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import mivevo.frameapp.Utils.Const;

@RunWith(RobolectricTestRunner.class)
public class FilterCropTest {

    private MainActivity activity;
    private Bitmap picture;

    @Before
    public void openEditor() throws Exception {
        activity = Editor.open(Editor.picture(600, 400));
        // Saved before any edit, because the crop replaces MainActivity.bitmap and the filter test
        // needs this exact instance for assertSame.
        picture = MainActivity.bitmap;
    }

    private Bitmap shown() {
        return ((BitmapDrawable) MainActivity.mainImageView.getDrawable()).getBitmap();
    }

    @Test
    public void squareCropKeepsTheCentreRefitsAndCloses() {
        Editor.click(activity.rel_crop);
        assertEquals(View.VISIBLE, MainActivity.fragment_container.getVisibility());
        assertEquals(View.GONE, MainActivity.bottomlayout.getVisibility());
        ImageView square = activity.findViewById(R.id.btn_1_1);
        Editor.click(square);
        // The chosen ratio gets the accent tint and the others the primary one, compared as equal
        // PorterDuff filters.
        assertEquals(Editor.tint(R.color.colorAccent), square.getColorFilter());
        assertEquals(Editor.tint(R.color.colorPrimary), ((ImageView) activity.findViewById(R.id.btn_fit_img)).getColorFilter());

        Editor.click(activity.findViewById(R.id.crop_apply));
        // A 1:1 crop of 600x400 keeps the full height and drops (600 - 400) / 2 = 100 columns on
        // each side, so cropped (0, 0) is original (100, 0) and (399, 399) is (499, 399).
        assertEquals(400, MainActivity.bitmap.getWidth());
        assertEquals(400, MainActivity.bitmap.getHeight());
        assertEquals(picture.getPixel(100, 0), MainActivity.bitmap.getPixel(0, 0));
        assertEquals(picture.getPixel(499, 399), MainActivity.bitmap.getPixel(399, 399));
        assertEquals(400, shown().getWidth());
        // In the 300x350 space, a square is limited by the 300 width.
        assertEquals(300, Editor.frameWidth());
        assertEquals(300, Editor.frameHeight());
        // The panel is still open right after apply; it closes only once 200 ms of main-looper
        // time have passed.
        assertEquals(View.VISIBLE, MainActivity.fragment_container.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, MainActivity.fragment_container.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.bottomlayout.getVisibility());
    }

    @Test
    public void filterTapShowsWhatGpuImageGivesAndOriginalRestores() {
        Editor.click(activity.rel_filter);
        assertEquals(View.VISIBLE, activity.bottomtoplayout.getVisibility());
        assertEquals(18, activity.filter_recycleview.getAdapter().getItemCount());

        Editor.click(activity.filter_recycleview, 3, R.id.recycleImage);
        assertEquals(3, Const.selection);
        // The private mFilter field is read by reflection to see which filter the tap installed.
        assertTrue(ReflectionHelpers.getField(activity.gpuImage, "mFilter") instanceof GPUImageGrayscaleFilter);
        assertNotSame(picture, shown());
        // The shown bitmap is a new object, yet its pixel at (10, 10) equals the original's on
        // this host.
        assertEquals(picture.getPixel(10, 10), shown().getPixel(10, 10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CardView card = activity.filter_recycleview.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.filter_rel);
        assertEquals(ContextCompat.getColor(activity, R.color.colorAccent), card.getCardBackgroundColor().getDefaultColor());

        activity.filter_recycleview.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Scrolling back first makes a view holder for position 0 exist before the click looks it
        // up.
        Editor.click(activity.filter_recycleview, 0, R.id.recycleImage);
        assertSame(picture, shown());
        Editor.click(activity.rel_filter);
        assertEquals(View.GONE, activity.bottomtoplayout.getVisibility());
    }
}
