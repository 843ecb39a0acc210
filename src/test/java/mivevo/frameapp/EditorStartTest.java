/*
 * Covers the way into the editor: the launcher entry resolved from the package manager, a pick or
 * a cancel, the first frame size, the banner, the gallery button, a second pick inside the editor,
 * and ImageUtils downsampling.
 */
package mivevo.frameapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.nio.file.Files;

import mivevo.frameapp.Utils.ImageUtils;
import mivevo.frameapp.host.GalleryStandIn;

@RunWith(RobolectricTestRunner.class)
public class EditorStartTest {

    private Activity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Checking the launch intent's class ties the test to the package's launcher entry, not
        // only to Imgpicker_activity itself.
        assertEquals(Imgpicker_activity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(Imgpicker_activity.class, launch).setup().get();
    }

    @Test
    public void launcherOpensEditorWithThePickedPicture() throws Exception {
        File picture = Editor.picture(600, 400);
        Activity launcher = launch();
        // answerPick hands the launcher a result for this path; the launcher must then start the
        // editor with that path and finish.
        GalleryStandIn.answerPick(launcher, picture.getPath());
        Intent editor = shadowOf(launcher).getNextStartedActivity();
        assertEquals(picture.getPath(), editor.getStringExtra("picture"));
        assertTrue(launcher.isFinishing());

        Robolectric.buildActivity(MainActivity.class, editor).setup();
        assertEquals(600, MainActivity.bitmap.getWidth());
        // 320x470 screen at density 1 leaves 300x350: 87% is 522 wide, too wide, so 50%
        assertEquals(300, Editor.frameWidth());
        // At 50%, the 600x400 picture gives a 300x200 frame, which also fits the 350 height.
        assertEquals(200, Editor.frameHeight());
    }

    @Test
    public void cancelledPickOpensNothing() {
        Activity launcher = launch();
        // A null path acts as a cancelled pick: nothing starts, yet the launcher still finishes
        // because finish() runs after every result.
        GalleryStandIn.answerPick(launcher, null);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void bannerHidesWhenNoAdLoads() throws Exception {
        MainActivity activity = Editor.open(Editor.picture(60, 40));
        // With no ad loaded, the banner is already GONE once open has drained the looper.
        assertEquals(View.GONE, activity.adView.getVisibility());
    }

    @Test
    public void galleryButtonOpensPickerInClearedTask() throws Exception {
        MainActivity activity = Editor.open(Editor.picture(60, 40));
        Editor.click(activity.rel_btn_img_picker);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Imgpicker_activity.class.getName(), picker.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that they are set while ignoring any other flags the
        // intent carries.
        assertEquals(flags, picker.getFlags() & flags);
    }

    @Test
    public void galleryResultReplacesPictureAndRefitsFrame() throws Exception {
        MainActivity activity = Editor.open(Editor.picture(600, 400));
        File tall = Editor.picture(300, 900);
        // Calls onActivityResult directly with request code 1 and a MediaStore uri for the 300x900
        // file.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(GalleryStandIn.pictureUri(tall.getPath())));
        assertEquals(900, MainActivity.bitmap.getHeight());
        // 350 * 100 / 900 = 38%: 114x342
        assertEquals(114, Editor.frameWidth());
        // 38% of 300x900 is 114x342, keeping the 1:3 shape.
        assertEquals(342, Editor.frameHeight());
    }

    @Test
    public void compressedBitmapDownsamplesLargePictures() throws Exception {
        ImageUtils utils = ImageUtils.getInstance();
        // 3000 needs sample size 4, since 3000 / 2 = 1500 is still above 1024 but 3000 / 4 = 750
        // is not; 800 already fits at size 1.
        assertEquals(750, utils.getCompressedBitmap(Editor.picture(3000, 2000).getPath()).getWidth());
        assertEquals(800, utils.getCompressedBitmap(Editor.picture(800, 600).getPath()).getWidth());
        File text = File.createTempFile("notes", ".txt");
        Files.write(text.toPath(), "not a picture".getBytes());
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device decodes
        // With invalid data refused, the bounds pass reports no size, so getCompressedBitmap
        // returns null.
        assertNull(utils.getCompressedBitmap(text.getPath()));
    }
}
