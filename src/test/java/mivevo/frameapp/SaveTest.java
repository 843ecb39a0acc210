/*
 * Checks saving the edited frame. A successful save writes a PNG of the frame into a folder named
 * after the app on external storage, then opens Saveimageview on it. A folder that can't be made
 * gives a failure toast instead, and Saveimageview shows the file at the path it is given.
 */
package mivevo.frameapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    @Test
    public void saveWritesTheFrameAsPngAndOpensIt() throws Exception {
        MainActivity activity = Editor.open(Editor.picture(600, 400));
        Editor.click(activity.rel_btn_sticker);
        Editor.click(activity.stickerrecycleview, 0, R.id.parentLyt);
        Editor.click(activity.rel_filter);
        // With the filter strip open, the first save only closes the strip and starts nothing; the
        // second save writes the file.
        Editor.click(activity.rel_save);
        assertEquals(View.GONE, activity.bottomtoplayout.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        Editor.click(activity.rel_save);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Saveimageview.class.getName(), opened.getComponent().getClassName());
        File file = new File(opened.getStringExtra("path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)),
                file.getParentFile());
        // The first four bytes must match the start of the PNG signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(Files.readAllBytes(file.toPath()), 4));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The saved image is the 300x200 frame, not the 600x400 picture.
        assertEquals(300, saved.getWidth());
        assertEquals(200, saved.getHeight());
        assertEquals(MainActivity.bitmap.getPixel(0, 0), saved.getPixel(0, 0));
        // the sticker's blue triangle, drawn at (100, 50)
        assertEquals(Color.rgb(33, 150, 243), saved.getPixel(103, 53));
        // After saving, the sticker no longer draws its selection frame.
        assertFalse(Editor.framed(MainActivity.mCurrentView));
        assertEquals(activity.getString(R.string.save_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveThatCannotWriteSaysSoAndOpensNothing() throws Exception {
        MainActivity activity = Editor.open(Editor.picture(600, 400));
        // a file where the picture folder should be, as on storage that can't take the folder
        new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)).createNewFile();
        // Creating the folder fails because a plain file already holds its name.
        Editor.click(activity.rel_save);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedScreenShowsThePictureAtPath() throws Exception {
        File picture = Editor.picture(40, 30);
        Saveimageview screen = Robolectric.buildActivity(Saveimageview.class,
                new Intent().putExtra("path", picture.getPath())).setup().get();
        ImageView view = screen.findViewById(R.id.savedimage);
        // Glide loads off the test thread, so the loop sleeps and drains the looper up to 250
        // times, about 5 seconds, until the drawable reports the picture's 40 px width.
        for (int i = 0; i < 250 && width(view.getDrawable()) != 40; i++) {
            Thread.sleep(20);
            Editor.idle();
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(30, shown.getHeight());
        // The shown pixel must match a fresh decode of the file, so the picture is shown at its
        // own size and colours.
        assertEquals(BitmapFactory.decodeFile(picture.getPath()).getPixel(35, 25), shown.getPixel(35, 25));
    }

    private static int width(Drawable drawable) {
        // Until Glide sets a drawable the view has none, which counts as width 0.
        return drawable == null ? 0 : drawable.getIntrinsicWidth();
    }
}
