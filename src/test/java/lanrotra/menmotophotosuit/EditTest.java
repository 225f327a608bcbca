/*
 * Robolectric tests of EditActivity in both modes: toasts when no photo is there, frame and
 * background strips, gallery and colour-picker backgrounds, dragging, pinching and flipping the
 * photo, the alpha bar, save and back. Most tests start from AppDriver.editWithPhoto and check
 * captured views against decoded assets. The static pickedBitmap and savedBitmap outlive a test,
 * so reset clears them first.
 */
package lanrotra.menmotophotosuit;

import static android.view.MotionEvent.*;
import static lanrotra.menmotophotosuit.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import lanrotra.menmotophotosuit.Act.EditActivity;
import lanrotra.menmotophotosuit.Act.SaveActivity;

@RunWith(RobolectricTestRunner.class)
public class EditTest {
    EditActivity edit;

    @Before
    public void reset() {
        EditActivity.pickedBitmap = null;
        EditActivity.savedBitmap = null;
    }

    <T extends View> T v(int id) {
        // T is inferred where the result is assigned, so callers get SeekBar or ImageView without
        // casting.
        return edit.findViewById(id);
    }

    void click(int id) {
        v(id).performClick();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // taps item i of a strip once it is laid out
    void tap(int strip, int i) {
        // Idles first so the strip has laid out the child being clicked.
        idle();
        ((ViewGroup) v(strip)).getChildAt(i).performClick();
    }

    int px(int id, int x, int y) {
        return capture(v(id)).getPixel(x, y);
    }

    // a 300 × 400 asset's pixel at x, y of the 240 × 320 picture
    int asset(String path, int x, int y) throws IOException {
        // Scales by 5/4 with integer division. For example, (60, 250) reads asset pixel (75, 312).
        return BitmapFactory.decodeStream(edit.getAssets().open(path)).getPixel(x * 5 / 4, y * 5 / 4);
    }

    // fingers at x, y pairs
    static MotionEvent touch(int action, float... xy) {
        PointerCoords[] c = new PointerCoords[xy.length / 2];
        for (int i = 0; i < c.length; i++) {
            c[i] = new PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        // Pointer ids are 0 and 1, so at most two fingers. Down time and event time are both 0.
        return obtain(0, 0, action, c.length, new int[]{0, 1}, c, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void withoutPhotoBgSaveAndFlipAskForOne() {
        edit = openEdit(false);
        int[] ids = {R.id.bgbtn, R.id.btn_save, R.id.leftflip};
        for (int i = 0; i < 3; i++) {
            click(ids[i]);
            assertEquals("please select image first", ShadowToast.getTextOfLatestToast());
            // The count rising by one each time shows that every tap shows a new toast.
            assertEquals(i + 1, ShadowToast.shownToastCount());
        }
    }

    @Test
    public void frameStripTapShowsThatFrameAndCloses() throws IOException {
        edit = openEdit(false);
        click(R.id.frame);
        assertTrue(v(R.id.framelistview).isShown());
        tap(R.id.framelistview, 1);
        // Item 1 shows frame2.png, compared at (60, 250) through the 5/4 scale.
        assertEquals(asset("frame/frame2.png", 60, 250), px(R.id.img_frame, 60, 250));
        assertFalse(v(R.id.framelistview).isShown());
    }

    @Test
    public void bgStripGalleryAndColourPickerSetTheBackground() throws IOException {
        edit = editWithPhoto(false);
        click(R.id.bgbtn);
        tap(R.id.bglistview, 2);
        assertEquals(asset("bg/bg2.png", 120, 160), px(R.id.bgimageview, 120, 160));
        tap(R.id.bglistview, 0);
        // Item 0 gives a plain white background.
        assertEquals(Color.WHITE, px(R.id.bgimageview, 120, 160));
        click(R.id.glry);
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        File png = new File(edit.getCacheDir(), "bg.png");
        try (OutputStream out = new FileOutputStream(png)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the media store, asked only for "_data": here a content://media URI's path
        ShadowContentResolver.registerProviderInternal("media", new FileProvider() {
            @Override
            public Cursor query(Uri uri, String[] cols, String s, String[] a, String o) {
                MatrixCursor cursor = new MatrixCursor(cols);
                // The app asks for one column, and the row answers with the URI's path, which is
                // the PNG's file path.
                cursor.addRow(new Object[]{uri.getPath()});
                return cursor;
            }
        });
        shadowOf(edit).receiveResult(pick.intent, -1, new Intent().setData(Uri.parse("content://media" + png)));
        // The background is the picked photo, and (5, 5) lies in its red border.
        assertEquals(Color.RED, px(R.id.bgimageview, 5, 5));
        // ok (-1) on the outer ring's left cell, cyan; then cancel (-2) on its right one, red
        for (int button = -1; button >= -2; button--) {
            click(R.id.colorview);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            idle();
            View wheel = shadowOf(dialog).getView();
            // x is 1/24 of the width for ok and 23/24 for cancel, at half height.
            stroke(wheel, wheel.getWidth() * (button == -1 ? 1 : 23) / 24f, wheel.getHeight() / 2f);
            dialog.getButton(button).performClick();
            idle();
            // Still cyan after cancel, so cancelling keeps the colour set before.
            assertEquals(Color.CYAN, px(R.id.bgimageview, 5, 5));
        }
    }

    @Test
    public void withoutBgTheFrameMovesAndThePhotoDragsAndFlips() {
        edit = editWithPhoto(false);
        View frame = v(R.id.img_frame), photo = v(R.id.img1);
        stroke(frame, 50, 50, 80, 90);
        // Before btn_move the frame ignores drags.
        assertEquals(0, frame.getTranslationX(), 0);
        click(R.id.btn_move);
        stroke(frame, 50, 50, 80, 90);
        // After btn_move it follows the finger: 80 − 50 = 30.
        assertEquals(30, frame.getTranslationX(), 0);
        stroke(photo, 10, 10, 30, 50);
        assertEquals(20, photo.getTranslationX(), 0);
        click(R.id.leftflip);
        assertEquals(180, photo.getRotationY(), 0);
        click(R.id.leftflip);
        // Each flip adds 180° rather than toggling, so the second flip reaches 360, not 0.
        assertEquals(360, photo.getRotationY(), 0);
    }

    @Test
    public void pinchScalesAndRotatesThePhoto() {
        edit = editWithPhoto(false);
        View photo = v(R.id.img1);
        photo.dispatchTouchEvent(touch(ACTION_DOWN, 10, 50));
        // The second finger goes down with pointer index 1 shifted into the action's index bits.
        photo.dispatchTouchEvent(touch(ACTION_POINTER_DOWN | 1 << 8, 10, 50, 50, 50));
        photo.dispatchTouchEvent(touch(ACTION_MOVE, 10, 50, 10, 130));
        assertEquals(2, photo.getScaleX(), 1e-3);
        // The fingers go from 40 px apart horizontally to 80 px apart vertically, so the scale
        // doubles and the angle turns 90°.
        assertEquals(90, photo.getRotation(), 1e-3);
    }

    @Test
    public void withBgTheBarSetsTheFrameAlphaAndSaveMakesItOpaque() throws IOException {
        edit = editWithPhoto(true);
        SeekBar bar = v(R.id.seek);
        ImageView frame = v(R.id.img_frame);
        assertEquals(3, bar.getProgress());
        // Progress 3 gives alpha 75 and 8 gives 200: 25 per step.
        assertEquals(75, frame.getImageAlpha());
        bar.setProgress(8);
        assertEquals(200, frame.getImageAlpha());
        idle();
        click(R.id.btn_save);
        assertEquals(SaveActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        Bitmap saved = EditActivity.savedBitmap;
        // The saved pixel equals the asset's own, so the frame is drawn at full alpha, not at the
        // bar's 200.
        assertEquals(asset("with_bg/suit1.png", 60, 250), saved.getPixel(60, 250));
        // the photo's white where the gallery slot's blue was, the frame where the flip was
        assertEquals(Color.WHITE, saved.getPixel(100, 100));
        assertEquals(asset("with_bg/suit1.png", 206, 290), saved.getPixel(206, 290));
        // both shown again for further editing
        assertEquals(View.VISIBLE, v(R.id.imgglry1).getVisibility() | v(R.id.leftflip).getVisibility());
    }

    @Test
    public void backButtonAndSystemBackDropThePhotoAndFinish() {
        edit = editWithPhoto(false);
        click(R.id.ic_back);
        // Both ways out clear the static picked photo along with finishing.
        assertTrue(edit.isFinishing() && EditActivity.pickedBitmap == null);
        edit = editWithPhoto(false);
        edit.onBackPressed();
        assertTrue(edit.isFinishing() && EditActivity.pickedBitmap == null);
    }
}
