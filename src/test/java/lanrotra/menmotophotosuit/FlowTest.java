/*
 * Robolectric tests that drive the app's screens and check where each one leads. The launcher's
 * start button opens FirstActivity and finishes the launcher, and back on FirstActivity returns to
 * Splash_Activity_2; these checks read the intent Robolectric recorded rather than running the
 * next screen. EditActivity, opened through AppDriver in either mode, must show a different frame
 * and different controls in each. Each edit test first asserts the static FirstActivity.withBg
 * flag, so a pixel mismatch can be told apart from the wrong mode being set.
 */
package lanrotra.menmotophotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lanrotra.menmotophotosuit.Act.EditActivity;
import lanrotra.menmotophotosuit.Act.FirstActivity;
import lanrotra.menmotophotosuit.splashexitdemonew.Activitiess.Splash_Activity_2;

@RunWith(RobolectricTestRunner.class)
public class FlowTest {
    @Test
    public void launcherStartOpensTheModeChoice() {
        Splash_Activity_2 splash = Robolectric.setupActivity(Splash_Activity_2.class);
        splash.findViewById(R.id.start).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call would
        // not return it again.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void modeChoiceBackReturnsToTheLauncher() {
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        // Back must start the launcher itself, not just close this screen, which is why a started
        // intent is checked here.
        first.onBackPressed();
        assertEquals(Splash_Activity_2.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    // the frame's corner and its body, as mainframlayout shows them (300 × 400 assets at 240 × 320)
    private static int[] framePixels(EditActivity edit) {
        Bitmap shown = AppDriver.capture(edit.findViewById(R.id.mainframlayout));
        // At the 0.8 scale, (48, 240) on screen is (60, 300) in the 300 × 400 asset, and (2, 2)
        // lies just inside the top-left corner.
        return new int[]{shown.getPixel(2, 2), shown.getPixel(48, 240)};
    }

    @Test
    public void withBackgroundShowsAWithBgFrameAndTheAlphaBar() {
        EditActivity edit = AppDriver.openEdit(true);
        assertTrue(FirstActivity.withBg);
        // with_bg/suit1.png: its own sky blue background, a dark suit
        assertEquals(0xFF81D4FA, framePixels(edit)[0]);
        assertEquals(0xFF263238, framePixels(edit)[1]);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.seek).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.bgbtn).getVisibility());
    }

    @Test
    public void withoutBackgroundShowsAFrameAndTheBackgroundButton() {
        EditActivity edit = AppDriver.openEdit(false);
        assertTrue(!FirstActivity.withBg);
        // frame/frame1.png: see-through round a blue suit, so the white background shows
        assertEquals(0xFFFFFFFF, framePixels(edit)[0]);
        assertEquals(0xFF1A237E, framePixels(edit)[1]);
        assertEquals(View.GONE, edit.findViewById(R.id.seek).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.bgbtn).getVisibility());
    }
}
