/*
 * Test helpers that walk the app's screens in the order a user would. openEdit goes through the
 * mode choice, pickPhoto answers the gallery and opens crop, cropAll crops and opens erase, and
 * returnToEdit feeds erase's result back to the edit screen. cropRequest is shared state:
 * pickPhoto sets it and returnToEdit reuses it, so returnToEdit has to follow a pickPhoto on the
 * same edit screen. editWithPhoto chains them all into one call.
 */
package lanrotra.menmotophotosuit;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import lanrotra.menmotophotosuit.Act.EditActivity;
import lanrotra.menmotophotosuit.Act.EraseActivity;
import lanrotra.menmotophotosuit.Act.FirstActivity;
import lanrotra.menmotophotosuit.FreeHandCrop.CropImgActivity;

/**
 * Drives the app as a user would: the mode choice, the gallery's answer to request 1, the crop
 * and erase screens, and their result back to the edit screen as request 6.
 */
public class AppDriver {
    // EditActivity's request 6, which the erase screen answers in the crop screen's place
    static Intent cropRequest;

    /**
     * The button clicked picks the mode. FirstActivity then starts EditActivity, and the edit
     * screen is built from that started intent, mode and all.
     */
    static EditActivity openEdit(boolean withBg) {
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        first.findViewById(withBg ? R.id.withbg : R.id.withoutbg).performClick();
        return Robolectric.buildActivity(EditActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
    }

    // 200 × 200: a white square in the middle of red, a blue stripe along the bottom
    static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.RED);
        canvas.clipRect(50, 50, 150, 150);
        canvas.drawColor(Color.WHITE);
        photo.setPixel(100, 199, Color.BLUE);
        return photo;
    }

    // taps the gallery slot and answers the gallery's request with the photo
    static CropImgActivity pickPhoto(EditActivity edit, Bitmap photo) {
        edit.findViewById(R.id.imgglry1).performClick();
        // The gallery request that the slot started. It must be answered with this same intent,
        // because Robolectric looks up the request code from it.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://media/external/images/media/" + SystemClock.uptimeMillis());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The photo is served as a lossless PNG, so the pixels the app decodes equal the ones
        // drawn.
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // -1 is RESULT_OK. The edit screen then starts the crop screen for a result, and that
        // request is captured on the next line.
        shadowOf(edit).receiveResult(pick, -1, new Intent().setData(uri));
        cropRequest = shadowOf(edit).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CropImgActivity.class, cropRequest).setup().get();
    }

    // one finger: down on the first point, moves through the others, up on the last
    static void stroke(View view, float... xy) {
        // All events share one timestamp, so the gesture has no duration. With a single x, y pair
        // the loop is skipped and the stroke is a tap: down and up at one point.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        // The up event repeats the last pair. For example, stroke(v, 0, 0, 10, 0) gives down at
        // (0,0), move to (10,0), and up at (10,0).
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    // crops what a path round the whole crop area encloses and opens the erase screen
    static EraseActivity cropAll(CropImgActivity crop) {
        View area = crop.findViewById(R.id.crop_area);
        // The corners go round clockwise, and the finger lifts on the bottom-left corner, so the
        // path encloses the whole area.
        stroke(area, 0, 0, area.getWidth(), 0, area.getWidth(), area.getHeight(), 0, area.getHeight());
        crop.findViewById(R.id.crop_done).performClick();
        EraseActivity erase = Robolectric.buildActivity(EraseActivity.class, shadowOf(crop).getNextStartedActivity()).setup().get();
        // initEraseViews runs once the erase screen is laid out
        shadowOf(Looper.getMainLooper()).idle();
        return erase;
    }

    // hands the erase screen's result to the edit screen as request 6
    static void returnToEdit(EditActivity edit, EraseActivity erase) {
        // The erase screen's result code and intent are passed on as if they answered cropRequest.
        shadowOf(edit).receiveResult(cropRequest, shadowOf(erase).getResultCode(), shadowOf(erase).getResultIntent());
    }

    // the whole photo, cropped and saved unerased
    static EditActivity editWithPhoto(boolean withBg) {
        EditActivity edit = openEdit(withBg);
        EraseActivity erase = cropAll(pickPhoto(edit, photo()));
        // Saving with no erase step returns the cropped photo unchanged.
        erase.findViewById(R.id.iv_save).performClick();
        returnToEdit(edit, erase);
        return edit;
    }

    // what the view draws
    static Bitmap capture(View view) {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
