/*
 * Drives stickers through the editor on a 600x400 picture. addSticker opens the sticker panel and
 * taps the first grid item, which becomes MainActivity.mCurrentView. The tests cover the category
 * list, adding a sticker, the toolbar, touch routing between two stickers, back navigation and
 * touches on the root layout.
 */
package mivevo.frameapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mivevo.frameapp.Utils.Preference;
import mivevo.frameapp.stickerlib.ImageSticker;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    private MainActivity activity;

    @Before
    public void openEditor() throws Exception {
        activity = Editor.open(Editor.picture(600, 400));
    }

    private ImageSticker addSticker() {
        Editor.click(activity.rel_btn_sticker);
        Editor.click(activity.stickerrecycleview, 0, R.id.parentLyt);
        return MainActivity.mCurrentView;
    }

    private ImageView categoryIcon(int position) {
        return activity.stickercategoryrecycleview.findViewHolderForAdapterPosition(position)
                .itemView.findViewById(R.id.categoryimg);
    }

    /**
     * Which corners of the drawn square its triangle fills: top left, top right, bottom right. The
     * 300x200 frame holds the sticker as a 100x100 square at (100, 50).
     */
    private static String corners(ImageSticker sticker) {
        Bitmap drawing = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawing));
        // Integer division by 255 gives 1 only for a fully opaque pixel. The three points sit 3 to
        // 4 px inside the square's corners, clear of the 2 px frame stroke at density 1.
        return "" + Color.alpha(drawing.getPixel(103, 53)) / 255 + Color.alpha(drawing.getPixel(196, 53)) / 255
                + Color.alpha(drawing.getPixel(196, 146)) / 255;
    }

    @Test
    public void stickerButtonListsCategoriesAndSwitchesThem() {
        // stick_anim starts false, and opening the sticker panel stores true, which a new
        // Preference then reads back.
        assertFalse(new Preference(activity).getBoolean("stick_anim"));
        Editor.click(activity.rel_btn_sticker);
        assertEquals(View.VISIBLE, activity.stickerlayout.getVisibility());
        // Two categories, and the first category's grid holds two stickers.
        assertEquals(2, activity.stickercategoryrecycleview.getAdapter().getItemCount());
        assertEquals(2, activity.stickerrecycleview.getAdapter().getItemCount());
        assertTrue(new Preference(activity).getBoolean("stick_anim"));
        assertEquals(Editor.tint(R.color.colorAccent), categoryIcon(0).getColorFilter());

        // The first grid's adapter is kept to check that switching category installs a different
        // one.
        Object coolGrid = activity.stickerrecycleview.getAdapter();
        Editor.click(activity.stickercategoryrecycleview, 1, R.id.mainLyt);
        assertNotEquals(coolGrid, activity.stickerrecycleview.getAdapter());
        assertEquals(Editor.tint(R.color.colorPrimary), categoryIcon(0).getColorFilter());
        assertEquals(Editor.tint(R.color.colorAccent), categoryIcon(1).getColorFilter());
    }

    @Test
    public void gridTapAddsSelectedStickerAndShowsToolbar() {
        ImageSticker sticker = addSticker();
        // The frame already has one child before any sticker, so the first sticker becomes child
        // 1.
        assertSame(sticker, MainActivity.backgroundlayout.getChildAt(1));
        assertTrue(Editor.framed(sticker));
        assertEquals(View.VISIBLE, activity.stickerOperationLayout.getVisibility());
        // Before any flip, only the top-left point is filled.
        assertEquals("100", corners(sticker));
    }

    @Test
    public void toolbarFlipsFadesAndDeletesTheSticker() {
        ImageSticker sticker = addSticker();
        Editor.click(activity.stick_h_flip);
        // The horizontal flip moves the fill to the top right; the vertical flip then moves it to
        // the bottom right.
        assertEquals("010", corners(sticker));
        Editor.click(activity.stick_v_flip);
        assertEquals("001", corners(sticker));

        Editor.click(activity.stick_opacity);
        assertEquals(View.VISIBLE, activity.opacitySeekbarLayout.getVisibility());
        SeekBar seekBar = (SeekBar) ((ViewGroup) activity.opacitySeekbarLayout.getChildAt(0)).getChildAt(1);
        assertEquals(255, seekBar.getProgress());
        // The seek bar starts at 255 for full opacity; progress 51 maps to 51 / 255 = 0.2.
        seekBar.setProgress(51);
        assertEquals(0.2f, sticker.getOpacity(), 0.001f);

        Editor.click(activity.delete_sticker);
        // Deleting leaves only the frame's first child and hides both the toolbar and the opacity
        // bar.
        assertEquals(1, MainActivity.backgroundlayout.getChildCount());
        assertEquals(View.INVISIBLE, activity.stickerOperationLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.opacitySeekbarLayout.getVisibility());
    }

    @Test
    public void dragAndTapOnOlderStickerMakesItTheTarget() {
        ImageSticker older = addSticker();
        Editor.click(activity.add_sticker);
        Editor.click(activity.stickerrecycleview, 0, R.id.parentLyt);
        ImageSticker newer = MainActivity.mCurrentView;
        View frame = MainActivity.backgroundlayout;
        // The newer sticker lies on top at the same spot, so the down at (150, 100) goes to it,
        // and the 90 px move makes this a drag, not a tap.
        Editor.touch(frame, MotionEvent.ACTION_DOWN, 150, 100);
        Editor.touch(frame, MotionEvent.ACTION_MOVE, 240, 100);
        Editor.touch(frame, MotionEvent.ACTION_UP, 240, 100);
        assertFalse(Editor.framed(older));

        // After the drag, the newer sticker spans x 190 to 290, so (120, 60) misses it and the
        // down falls through to the older one still at (100, 50). The tap selects the older
        // sticker, and the newer one stops showing its frame.
        Editor.touch(frame, MotionEvent.ACTION_DOWN, 120, 60);
        Editor.touch(frame, MotionEvent.ACTION_UP, 120, 60);
        assertTrue(Editor.framed(older));
        assertFalse(Editor.framed(newer));
        // Delete now acts on the tapped older sticker, leaving the newer one as child 1.
        Editor.click(activity.delete_sticker);
        assertEquals(2, MainActivity.backgroundlayout.getChildCount());
        assertSame(newer, MainActivity.backgroundlayout.getChildAt(1));
    }

    @Test
    public void backClosesInnermostPanelThenAsksToDiscard() {
        ImageSticker sticker = addSticker();
        Editor.click(activity.stick_opacity);
        // The first back closes the opacity bar and the toolbar together and hides the sticker's
        // frame.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.opacitySeekbarLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.stickerOperationLayout.getVisibility());
        assertFalse(Editor.framed(sticker));

        Editor.click(activity.rel_btn_sticker);
        // With the sticker panel open, back closes it and brings back the bottom bar.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.stickerlayout.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.bottomlayout.getVisibility());

        // With nothing open, back shows a dialog: the negative button keeps the editor open, and
        // the positive button finishes it.
        activity.onBackPressed();
        Editor.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        Editor.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rootTouchClosesStickerToolsAndFilterStrip() {
        ImageSticker sticker = addSticker();
        Editor.click(activity.rel_filter);
        assertEquals(View.VISIBLE, activity.bottomtoplayout.getVisibility());
        // A down on the root layout closes the sticker tools and the filter strip and deselects
        // the sticker.
        Editor.touch(activity.activity_main, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.INVISIBLE, activity.stickerOperationLayout.getVisibility());
        assertEquals(View.GONE, activity.bottomtoplayout.getVisibility());
        assertFalse(Editor.framed(sticker));
    }
}
