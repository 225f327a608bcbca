/*
 * Draws one sticker bitmap through a matrix and edits that matrix from touches. A touch-down
 * chooses the mode once. On the top left handle it removes the view from its parent; on the bottom
 * right handle it scales and rotates about the sticker's centre; on the bitmap it drags and tells
 * the listener; elsewhere it declines the gesture. The handles respond only while the controls are
 * shown.
 */
package lanrotra.menmotophotosuit.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import lanrotra.menmotophotosuit.b.a.StickerViewListener;

/**
 * A sticker over the picture. While its controls show it has a border, a delete handle at its
 * top left corner and a scale-and-rotate handle at its bottom right one; one finger drags it.
 */
public class StickerView extends View {
    private static final int HANDLE_RADIUS = 14;
    private static final int NONE = 0, DRAG = 1, SCALE_ROTATE = 2;

    private final StickerViewListener listener;
    /**
     * Maps bitmap pixels to view coordinates; placement, drag, scale and rotation all build up
     * here.
     */
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private boolean controlsHidden;
    private int touchMode = NONE;
    private float lastX, lastY;

    public StickerView(Context context, StickerViewListener listener) {
        super(context);
        this.listener = listener;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
    }

    // Starts in the middle of the container.
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placeInMiddle();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        placeInMiddle();
    }

    private void placeInMiddle() {
        if (bitmap != null) {
            // setTranslate also discards earlier moves, scaling and turns, so a new bitmap or a
            // size change puts the sticker back at the middle, unscaled and unturned.
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        }
    }

    public void setControlItemsHidden(boolean hidden) {
        controlsHidden = hidden;
        invalidate();
    }

    // The bitmap's corners on the view: left top, right top, right bottom, left bottom.
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    private float[] center() {
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (controlsHidden) {
            return;
        }
        float[] c = corners();
        // Index (i + 2) % 8 wraps the last corner back to the first, so four lines close the
        // outline.
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
        }
        canvas.drawCircle(c[0], c[1], HANDLE_RADIUS, deletePaint);
        canvas.drawCircle(c[4], c[5], HANDLE_RADIUS, scalePaint);
    }

    /**
     * The touch is mapped back through the inverse matrix, so the test follows the sticker's
     * rotation rather than an axis-aligned box.
     */
    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    private static boolean near(float x, float y, float px, float py) {
        // The touch area is twice the drawn radius: within 28 px of the handle's centre.
        return Math.hypot(x - px, y - py) <= HANDLE_RADIUS * 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bitmap == null) {
                    return false;
                }
                float[] c = corners();
                // The delete handle casts the parent to ViewGroup and removes this view; the
                // listener hears nothing of it.
                if (!controlsHidden && near(x, y, c[0], c[1])) {
                    ((ViewGroup) getParent()).removeView(this);
                    return true;
                }
                // The scale handle is tested before the bitmap, so it takes the touch where the
                // two overlap.
                if (!controlsHidden && near(x, y, c[4], c[5])) {
                    touchMode = SCALE_ROTATE;
                } else if (onBitmap(x, y)) {
                    touchMode = DRAG;
                    listener.onStickerTapped();
                    performClick();
                } else {
                    // stickers beneath and the container get the touch
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (touchMode == SCALE_ROTATE) {
                    float[] m = center();
                    // Scale is the ratio of the finger's distance from the centre now to its
                    // distance at the previous event: 60 px now against 50 px before scales by
                    // 1.2.
                    float scale = (float) (Math.hypot(x - m[0], y - m[1]) / Math.hypot(lastX - m[0], lastY - m[1]));
                    // The turn is the change in the finger's angle around the centre since the
                    // previous event, so applying it at each move keeps the handle in line with
                    // the finger.
                    double turn = Math.atan2(y - m[1], x - m[0]) - Math.atan2(lastY - m[1], lastX - m[0]);
                    matrix.postScale(scale, scale, m[0], m[1]);
                    matrix.postRotate((float) Math.toDegrees(turn), m[0], m[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                break;
            default:
                break;
        }
        // The point is stored after every event, down included, so the first move is measured from
        // where the finger landed.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
