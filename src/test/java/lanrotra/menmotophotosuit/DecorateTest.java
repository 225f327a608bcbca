/*
 * Robolectric tests of SaveActivity, the decorate screen, reached as a user would: a photo with
 * background, then the edit screen's save button. Views are looked up by id name, and idle
 * advances the main looper's clock so layouts and animations settle before checks. Stickers come
 * from the arc menu's categories and land as the last child of framelayout1. Pixel checks compare
 * captured views with bitmaps decoded from the same assets the screen uses. Static fields on
 * SaveActivity, TextActivity and AppConfig carry results between screens, so tests reset them
 * before reading them.
 */
package lanrotra.menmotophotosuit;

import static lanrotra.menmotophotosuit.AppDriver.capture;
import static lanrotra.menmotophotosuit.AppDriver.stroke;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lanrotra.menmotophotosuit.Act.EditActivity;
import lanrotra.menmotophotosuit.Act.SaveActivity;
import lanrotra.menmotophotosuit.Act.ShareActivity;
import lanrotra.menmotophotosuit.Text.TextActivity;
import lanrotra.menmotophotosuit.splashexitdemonew.AppConfig;

// The decorate screen: picture 240 × 320 px, a new 120 × 120 sticker at (60, 100).
@RunWith(RobolectricTestRunner.class)
public class DecorateTest {
    SaveActivity save;

    @Before
    public void open() {
        var edit = AppDriver.editWithPhoto(true);
        // The edit screen's save starts SaveActivity, which is built from that exact intent.
        edit.findViewById(R.id.btn_save).performClick();
        save = Robolectric.buildActivity(SaveActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        // Clears what has been started so far, so later checks see only what the save screen
        // starts.
        shadowOf(save).clearNextStartedActivities();
    }

    View v(String id) {
        // Resolves an id by its resource name at run time, so a misspelt name finds no view
        // instead of failing to compile.
        return save.findViewById(save.getResources().getIdentifier(id, "id", save.getPackageName()));
    }

    // lays out and ends animations
    static void idle(int ms) {
        // idleFor moves the clock on and runs every task due by then, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void tapItem(String strip, int i) {
        // Idles first so the RecyclerView has laid out children to click, then again so the tap's
        // animation ends.
        idle(500);
        ((RecyclerView) v(strip)).getChildAt(i).performClick();
        idle(500);
    }

    View addSticker(String category, int i) {
        v("sticker").performClick();
        v(category).performClick();
        tapItem("stickerlistview", i);
        ViewGroup stickers = (ViewGroup) v("framelayout1");
        // The newest sticker is the last child added to framelayout1.
        return stickers.getChildAt(stickers.getChildCount() - 1);
    }

    Bitmap asset(String folder, int i) throws IOException {
        // Takes the i-th name that AssetManager.list gives for the folder, the same list the
        // strips are counted against.
        return BitmapFactory.decodeStream(save.getAssets().open(folder + "/" + save.getAssets().list(folder)[i]));
    }

    // inside the border and handles, the sticker's top left at x, y
    static boolean shows(View view, Bitmap sticker, int x, int y) {
        // Compares the middle 90 × 90 of the 120 px sticker, skipping a 15 px margin where border
        // and handles draw. A sticker at (60, 100) is compared from (75, 115).
        return Bitmap.createBitmap(capture(view), x + 15, y + 15, 90, 90).sameAs(Bitmap.createBitmap(sticker, 15, 15, 90, 90));
    }

    static Bitmap shown(View image) {
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    // closed by a second tap or by the overlay button
    @Test
    public void arcMenuOpensAndCloses() {
        View button = v("sticker"), menu = v("frame");
        // One round per closer: open with sticker, then close by tapping sticker again, then
        // overlay, then sticker once more.
        for (String closer : new String[]{"sticker", "overlay", "sticker"}) {
            button.performClick();
            idle(500);
            assertTrue(menu.isShown() && button.isSelected());
            v(closer).performClick();
            idle(500);
            assertFalse(menu.isShown() || button.isSelected());
        }
    }

    @Test
    public void categoriesAddTheirStickers() throws IOException {
        // Pairs of category button id and asset folder: hair→hair, helmet→sticker, goggle→goggles,
        // mustache→beard, flag→text_sti.
        String[] pairs = "hair hair helmet sticker goggle goggles mustache beard flag text_sti".split(" ");
        for (int k = 0; k < 10; k += 2) {
            String folder = pairs[k + 1];
            int last = save.getAssets().list(folder).length - 1;
            assertTrue(folder, shows(addSticker(pairs[k], last), asset(folder, last), 60, 100));
            // The strip holds exactly as many items as the folder has files.
            assertEquals(last + 1, ((RecyclerView) v("stickerlistview")).getAdapter().getItemCount());
        }
    }

    // red delete handle at the top left, blue scale handle at the bottom right
    @Test
    public void stickersMoveScaleDeleteAndShowControls() throws IOException {
        View picture = v("framelayout1"), older = addSticker("hair", 0), newer = addSticker("hair", 1);
        // The newer sticker is on top and centred at (120, 160). Dragging it up 90 puts its top
        // left at (60, 10).
        stroke(picture, 120, 160, 120, 70);
        assertTrue(shows(newer, asset("hair", 1), 60, 10));
        // A tap at (120, 200) misses the moved sticker (y 10..130) and selects the older one (y
        // 100..220). That shows its red delete handle at (60, 100).
        stroke(picture, 120, 200);
        assertEquals(Color.RED, capture(older).getPixel(60, 100));
        assertNotEquals(Color.RED, capture(newer).getPixel(60, 10));
        // A tap on an empty corner clears the selection.
        stroke(picture, 5, 315);
        assertNotEquals(Color.RED, capture(older).getPixel(60, 100));
        // Selects the newer sticker, then taps its delete handle at (60, 10).
        stroke(picture, 120, 40);
        stroke(picture, 60, 10);
        assertNull(newer.getParent());
        // a quarter turn, 1.5 times as big: the corner goes from (180, 220) to (30, 250)
        stroke(picture, 120, 160);
        // Relative to the centre (120, 160), the handle goes from (60, 60) to (−90, 90). The
        // length grows from about 84.9 to 127.3, which is ×1.5, and the angle turns by 90°.
        stroke(picture, 180, 220, 30, 250);
        assertEquals(Color.BLUE, capture(older).getPixel(30, 250));
    }

    @Test
    public void textScreenMakesASticker() {
        TextActivity.textBitmap = null;
        v("textbtn").performClick();
        var request = shadowOf(save).getNextStartedActivityForResult();
        // One string checks request code 5 and the target class together.
        assertEquals("5 " + TextActivity.class.getName(), request.requestCode + " " + request.intent.getComponent().getClassName());
        var text = Robolectric.buildActivity(TextActivity.class, request.intent).setup().get();
        View done = text.findViewById(R.id.text_done);
        done.performClick();
        assertEquals("please type a text first", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
        ((EditText) text.findViewById(R.id.text_input)).setText("Hi");
        done.performClick();
        assertTrue(text.isFinishing());
        // The result carries no data, so the text comes back through the static
        // TextActivity.textBitmap, which the test cleared first.
        shadowOf(save).receiveResult(request.intent, shadowOf(text).getResultCode(), null);
        idle(500);
        int[] row = new int[240];
        // Reads one full 240 px row at y 160 of the picture's first child, looking for the text's
        // colour.
        capture(((ViewGroup) v("framelayout1")).getChildAt(0)).getPixels(row, 0, 240, 0, 160, 240, 1);
        assertTrue(Arrays.stream(row).anyMatch(c -> c == 0xFFFF5722));
    }

    @Test
    public void overlayLaysAndFirstItemClears() throws IOException {
        View main = v("mainframlayout1");
        Bitmap plain = capture(main);
        v("overlay").performClick();
        tapItem("hl_overlay", 1);
        // The overlay view shows exactly the decoded asset, and the composed picture changes.
        assertTrue(shown(v("overlayview")).sameAs(asset("over", 1)));
        assertFalse(capture(main).sameAs(plain));
        tapItem("hl_overlay", 0);
        // Item 0 takes the overlay away entirely, so the picture matches its first capture pixel
        // for pixel.
        assertTrue(capture(main).sameAs(plain));
    }

    @Test
    public void effectsDifferAndOriginalRestores() {
        View picture = v("img_frame1");
        var seen = new ArrayList<>(List.of(capture(picture)));
        v("effect").performClick();
        for (int n : new int[]{1, 2, 4, 5, 6, 7, 9, 10, 11, 12, 14, 15, 16, 17, 18, 19, 20, 21, 22}) {
            v("ef" + n).performClick();
            Bitmap shot = capture(picture);
            // Every listed effect must give a picture unlike the original and unlike every effect
            // before it.
            assertFalse("ef" + n, seen.stream().anyMatch(shot::sameAs));
            seen.add(shot);
        }
        v("ef_original").performClick();
        assertTrue(capture(picture).sameAs(seen.get(0)));
    }

    // also the ad task 3 s after resume
    @Test
    public void saveWritesJpegAndShareSendsIt() throws IOException {
        AppConfig.savedImagePath = null;
        SaveActivity.resultBitmap = null;
        Bitmap expected = capture(v("mainframlayout1"));
        addSticker("hair", 0);
        // The expected image is the picture plus the bare sticker at (60, 100). Any border or
        // handles in the saved file would break the match.
        new Canvas(expected).drawBitmap(asset("hair", 0), 60, 100, null);
        idle(3000);
        // a file where the folder goes: the JPEG can't be written, so nothing is shared
        File folder = new File(Environment.getExternalStorageDirectory(), AppConfig.appFolder);
        // An empty file where the folder should be stops the JPEG from being written.
        new FileOutputStream(folder).close();
        v("btn_save1").performClick();
        assertEquals("image could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(save).getNextStartedActivity());
        folder.delete();
        v("btn_save1").performClick();
        String path = AppConfig.savedImagePath;
        // File names are 8 digits, an underscore, 6 digits and .jpeg, in the app folder on
        // external storage.
        assertTrue(path, path.matches(Environment.getExternalStorageDirectory() + "/" + AppConfig.appFolder + "/\\d{8}_\\d{6}\\.jpeg"));
        // the picture with the sticker, no handles, as a JPEG
        var jpeg = new ByteArrayOutputStream();
        // JPEG is lossy, so the expected image goes through the same encode and decode before
        // being compared.
        expected.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        assertTrue(BitmapFactory.decodeStream(new FileInputStream(path))
                .sameAs(BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size())));
        var share = Robolectric.buildActivity(ShareActivity.class, shadowOf(save).getNextStartedActivity()).setup().get();
        // ShareActivity shows the static result bitmap itself, not a copy decoded from the file.
        assertSame(SaveActivity.resultBitmap, shown(share.findViewById(R.id.share_image)));
        share.findViewById(R.id.share_button).performClick();
        var chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Chooser action, send action, MIME type and file URI are checked together as one string.
        assertEquals(Intent.ACTION_CHOOSER + Intent.ACTION_SEND + "image/jpeg" + Uri.fromFile(new File(path)),
                chooser.getAction() + send.getAction() + send.getType() + send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backShowsEditPhotoAgain() {
        ImageView photo = EditActivity.mainImage;
        v("ic_back1").performClick();
        assertTrue(save.isFinishing());
        assertEquals(View.VISIBLE, EditActivity.gallerySlot.getVisibility());
        assertEquals(View.VISIBLE, photo.getVisibility());
        // The middle of the photo is the white square, so the edit photo shows again unchanged.
        assertEquals(Color.WHITE, capture(photo).getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
    }
}
