/*
 * Starts whichever activity the manifest names as launcher, as the platform would, and checks that
 * its screen has a Start button. It collects button words by walking the decor view, draws the
 * same view into a bitmap and writes it out as a PNG.
 */
package lanrotra.menmotophotosuit;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command: starts the manifest's MAIN/LAUNCHER activity as the host does, prints the
 * words of its buttons and writes a PNG of its screen to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void startsTheLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the MAIN/LAUNCHER entry, so the class that starts
        // comes from the manifest, not from this test.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        List<String> words = new ArrayList<>();
        collectButtonWords(activity.getWindow().getDecorView(), words);
        System.out.println("Started " + launcher.getName() + "; its buttons: " + words);

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/launcher.png");
        // The target folder must already exist relative to the working directory, or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
        // Passes only if some button's text is exactly Start.
        assertTrue(words.contains("Start"));
    }

    /**
     * Depth first in child order, so words come out in layout order. A Button is recorded but not
     * searched further.
     */
    private static void collectButtonWords(View view, List<String> words) {
        if (view instanceof Button) {
            words.add(((Button) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtonWords(((ViewGroup) view).getChildAt(i), words);
            }
        }
    }
}
