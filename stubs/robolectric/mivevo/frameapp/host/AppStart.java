/*
 * The app's start under Robolectric, its host here: launches the app as a user would, with the
 * gallery stand-in answering the launcher's pick with the file given as -Dpicture, and writes a
 * PNG of the editor screen to -Dscreen (target/editor.png by default). Run it with the README's
 * start command; surefire runs it only when it is named with -Dtest.
 */
package mivevo.frameapp.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import mivevo.frameapp.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Showing: " + launcher.getClass().getSimpleName());
        GalleryStandIn.answerPick(launcher, System.getProperty("picture"));
        Intent editor = shadowOf(launcher).getNextStartedActivity();
        if (editor == null) {
            System.out.println("No picture picked: nothing opened");
            return;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, editor).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Showing: " + main.getClass().getSimpleName() + " with " + editor.getStringExtra("picture"));
        System.out.println("Picture: " + MainActivity.bitmap.getWidth() + "x" + MainActivity.bitmap.getHeight());
        System.out.println("Frame: " + MainActivity.backgroundlayout.getWidth() + "x" + MainActivity.backgroundlayout.getHeight());
        View screen = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        String out = System.getProperty("screen", "target/editor.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Editor screen written to " + out);
    }
}
