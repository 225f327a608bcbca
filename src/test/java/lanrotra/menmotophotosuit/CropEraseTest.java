/*
 * Robolectric tests of the crop and erase screens, each starting from a fresh edit screen through
 * AppDriver. The crop tests draw a path on crop_area and check the trimmed bitmap handed on in
 * EditActivity.pickedBitmap. The erase tests drive the mode buttons and strokes, then read
 * EraseView's final bitmap in view pixels, where the photo's white square 50..150 shows at
 * 80..240. Undo and redo run behind a progress dialog, so every button tap goes through click,
 * which waits the dialog out.
 */
package lanrotra.menmotophotosuit;

import static lanrotra.menmotophotosuit.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lanrotra.menmotophotosuit.Act.EditActivity;
import lanrotra.menmotophotosuit.Act.EraseActivity;
import lanrotra.menmotophotosuit.FreeHandCrop.CropImgActivity;
import lanrotra.menmotophotosuit.eraser.EraseView;

/**
 * Crop and erase, reached from the edit screen; the erase view shows the 200 px photo at 320 px,
 * and its brush and taps work 200 px above the finger.
 */
@RunWith(RobolectricTestRunner.class)
public class CropEraseTest {
    private static EraseView eraseView(Activity erase) {
        // The erase view is child 1 of main_rel. Child 0 is the view that restore mode makes
        // visible.
        return (EraseView) ((ViewGroup) erase.findViewById(R.id.main_rel)).getChildAt(1);
    }

    private static int px(Activity erase, int x, int y) {
        // Reads the final bitmap in the erase view's 320 px scale, not the photo's 200 px.
        return eraseView(erase).getFinalBitmap().getPixel(x, y);
    }

    // undo and redo are done once their progress dialog has gone
    private static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Waits at most 100 × 20 ms = 2 s. Each idle lets the main looper run whatever the
        // background work posted. A dialog already gone, or none at all, ends the loop at once.
        for (int i = 0; i < 100 && dialog != null && dialog.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void cropKeepsThePhotoInsideThePathTrimmedToIt() throws Exception {
        CropImgActivity crop = pickPhoto(openEdit(false), photo());
        View area = crop.findViewById(R.id.crop_area);
        // The photo is fitted and centred in the area. For example, a 320 × 400 area gives s =
        // 1.6, x = 0 and y = 40.
        float s = Math.min(area.getWidth(), area.getHeight()) / 200f;
        float x = (area.getWidth() - 200 * s) / 2, y = (area.getHeight() - 200 * s) / 2;
        // the triangle (40, 40), (160, 40), (40, 160) on the photo
        stroke(area, x + 40 * s, y + 40 * s, x + 160 * s, y + 40 * s, x + 40 * s, y + 160 * s);
        click(crop, R.id.crop_done);
        Bitmap cropped = EditActivity.pickedBitmap;
        // The path's bounding box is 40..160 on both axes, so the result is 120 px square.
        assertEquals(120, cropped.getWidth());
        assertEquals(120, cropped.getHeight());
        // Crop pixel (5, 5) is photo pixel (45, 45): inside the triangle but outside the white
        // square, so red.
        assertEquals(Color.RED, cropped.getPixel(5, 5));
        assertEquals(Color.WHITE, cropped.getPixel(20, 20));
        // white on the photo, but outside the path
        assertEquals(Color.TRANSPARENT, cropped.getPixel(100, 100));
        assertTrue(crop.isFinishing());
        assertEquals(EraseActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cropWithoutPathAsksForOne() throws Exception {
        CropImgActivity crop = pickPhoto(openEdit(false), photo());
        // Clears what has been started so far, so the null check below sees only what crop_done
        // starts.
        shadowOf(crop).clearNextStartedActivities();
        click(crop, R.id.crop_done);
        assertEquals("please draw round the face first", ShadowToast.getTextOfLatestToast());
        assertFalse(crop.isFinishing());
        assertNull(shadowOf(crop).getNextStartedActivity());
    }

    @Test
    public void eraseRestoreUndoRedoZoomAndSaveToEdit() throws Exception {
        EditActivity edit = openEdit(false);
        EraseActivity erase = cropAll(pickPhoto(edit, photo()));
        // red round the white square 80..240
        click(erase, R.id.iv_Manual);
        // A finger at y 240..250 erases at y 40..50, the brush working 200 px above it.
        stroke(eraseView(erase), 40, 240, 40, 250);
        assertEquals(Color.TRANSPARENT, px(erase, 40, 40));
        assertEquals(Color.RED, px(erase, 40, 100));
        click(erase, R.id.iv_Auto);
        // The finger at (160, 360) auto-erases at (160, 160), the middle of the white square.
        stroke(eraseView(erase), 160, 360);
        assertEquals(Color.TRANSPARENT, px(erase, 90, 230));
        // 70 is left of the white square's edge at 80, so that pixel's red survives.
        assertEquals(Color.RED, px(erase, 70, 230));
        click(erase, R.id.iv_Restore);
        assertEquals(View.VISIBLE, ((ViewGroup) erase.findViewById(R.id.main_rel)).getChildAt(0).getVisibility());
        stroke(eraseView(erase), 160, 360);
        assertEquals(Color.WHITE, px(erase, 160, 160));
        // Restore only brings back pixels near the touch, so (100, 100) in the square stays
        // erased.
        assertEquals(Color.TRANSPARENT, px(erase, 100, 100));
        click(erase, R.id.iv_Undo);
        // The first undo drops the restore step. The next two drop auto and manual, which were the
        // only other steps.
        assertEquals(Color.TRANSPARENT, px(erase, 160, 160));
        click(erase, R.id.iv_Undo);
        click(erase, R.id.iv_Undo);
        Bitmap first = eraseView(erase).getFinalBitmap();
        // one undo more than there are steps
        click(erase, R.id.iv_Undo);
        // With no step left, undo keeps the very same bitmap object, which is the photo as
        // cropped.
        assertSame(first, eraseView(erase).getFinalBitmap());
        assertEquals(Color.RED, px(erase, 40, 40));
        click(erase, R.id.iv_Redo);
        // Redo reapplies only the manual erase, so the square is white again while (40, 40) is
        // cleared.
        assertEquals(Color.TRANSPARENT, px(erase, 40, 40));
        assertEquals(Color.WHITE, px(erase, 160, 160));
        // in zoom mode a stroke that would restore or erase drags the container instead
        click(erase, R.id.iv_Zoom);
        Bitmap before = eraseView(erase).getFinalBitmap().copy(Bitmap.Config.ARGB_8888, false);
        View rel = erase.findViewById(R.id.main_rel);
        stroke(rel, 40, 240, 90, 270);
        // The container moves by the finger's 90 − 40 = 50 px in x, and the y move of 30 is not
        // checked.
        assertEquals(50, rel.getTranslationX(), 0.01);
        assertTrue(before.sameAs(eraseView(erase).getFinalBitmap()));
        click(erase, R.id.iv_save);
        returnToEdit(edit, erase);
        Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.img1)).getDrawable()).getBitmap();
        // The edit screen shows the saved bitmap itself, in the erase view's scale, with the erase
        // steps kept.
        assertSame(EditActivity.pickedBitmap, shown);
        assertEquals(Color.TRANSPARENT, shown.getPixel(40, 40));
        assertEquals(Color.WHITE, shown.getPixel(160, 160));
        // The flip button comes back once a photo is in place.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.leftflip).getVisibility());
    }

    @Test
    public void autoEraseTakesColoursUpToTheThreshold() throws Exception {
        // stripes 100 + 31 | 100 | 100 + 30 grey; the threshold is 30
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        // Columns 0..65 are grey 131, 66..132 grey 100 and 133..199 grey 130. Each clipRect
        // narrows the one before.
        canvas.drawColor(Color.rgb(131, 131, 131));
        canvas.clipRect(66, 0, 200, 200);
        canvas.drawColor(Color.rgb(100, 100, 100));
        canvas.clipRect(133, 0, 200, 200);
        canvas.drawColor(Color.rgb(130, 130, 130));
        EraseActivity erase = cropAll(pickPhoto(openEdit(false), photo));
        click(erase, R.id.iv_Auto);
        // Touches view (160, 100), which is photo x 100 in the 100 stripe.
        stroke(eraseView(erase), 160, 300);
        assertEquals(Color.TRANSPARENT, px(erase, 160, 100));
        // View x 280 is photo x 175, grey 130, 30 away from 100, so it is erased.
        assertEquals(Color.TRANSPARENT, px(erase, 280, 100));
        // View x 50 is photo x 31, grey 131, 31 away, just past the threshold, so it stays.
        assertEquals(Color.rgb(131, 131, 131), px(erase, 50, 100));
    }

    @Test
    public void backFromCropOrEraseLeavesEditAsItWas() throws Exception {
        EditActivity edit = editWithPhoto(false);
        ImageView img1 = (ImageView) edit.findViewById(R.id.img1);
        Drawable shown = img1.getDrawable();
        CropImgActivity crop = pickPhoto(edit, photo());
        crop.onBackPressed();
        assertTrue(crop.isFinishing());
        // Back from crop gives no data, and the edit screen must keep the drawable it had.
        shadowOf(edit).receiveResult(cropRequest, shadowOf(crop).getResultCode(), null);
        assertSame(shown, img1.getDrawable());
        EraseActivity erase = cropAll(pickPhoto(edit, photo()));
        // iv_Back finishes the erase screen without saving, and its result leaves the edit screen
        // alone too.
        click(erase, R.id.iv_Back);
        assertTrue(erase.isFinishing());
        returnToEdit(edit, erase);
        assertSame(shown, img1.getDrawable());
    }
}
