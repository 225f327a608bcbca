/*
 * Keeps an untouched original and an editable ARGB_8888 copy, draws on the copy through its own
 * Canvas, and sizes itself to the image pixel for pixel, so touch coordinates are bitmap
 * coordinates. Brush modes draw wide round lines that either clear pixels or copy them back from
 * the original through a shader. Every touch-down pushes a whole copy onto the undo stack, and
 * undo and redo move whole bitmaps between the stacks. Touches act only after setImageBitmap and
 * setTouchEnabled(true), and only in mode 1, 2 or 4.
 */
package lanrotra.menmotophotosuit.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayDeque;

/**
 * Erases the background around a photo. Modes: 0 touches nothing, 1 erases under a round brush, 2
 * erases the connected region of similar colour around a tapped point, 4 paints the original back
 * under the brush, 5 shows the original of the image being erased, half-transparent.
 */
public class EraseView extends View {
    // The original of the image being erased, which the overlay view (mode 5) shows.
    private static Bitmap shownOriginal;

    private Bitmap original;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    /**
     * Each entry is a whole-bitmap copy; undo entries are discarded only by setImageBitmap.
     */
    private final ArrayDeque<Bitmap> undoSteps = new ArrayDeque<>();
    private final ArrayDeque<Bitmap> redoSteps = new ArrayDeque<>();
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint();
    private final PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    /**
     * SRC replaces the pixel with the shader's, alpha included, so restored pixels take back the
     * original's opacity.
     */
    private final PorterDuffXfermode restoreMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
    private BitmapShader originalShader;
    private int mode;
    private int offset;
    private int radius = 10;
    /**
     * Largest difference per channel that a pixel may have from the tapped one and still be erased
     * in mode 2.
     */
    private int threshold = 10;
    private boolean touchEnabled;
    private boolean touching;
    private float brushX, brushY;

    public EraseView(Context context) {
        super(context);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3);
        outlinePaint.setColor(Color.RED);
        overlayPaint.setAlpha(128);
    }

    public void setImageBitmap(Bitmap image) {
        original = image;
        // Static, so a mode 5 overlay EraseView, which has no image of its own, draws whatever
        // image was last given to any EraseView.
        shownOriginal = image;
        originalShader = new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmap = image.copy(Bitmap.Config.ARGB_8888, true);
        bitmapCanvas = new Canvas(bitmap);
        undoSteps.clear();
        redoSteps.clear();
        requestLayout();
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public Bitmap getFinalBitmap() {
        return bitmap;
    }

    public void undo() {
        stepBack(undoSteps, redoSteps);
    }

    public void redo() {
        stepBack(redoSteps, undoSteps);
    }

    /**
     * The current bitmap goes onto the other stack, so undo followed by redo brings back exactly
     * the bitmap that was shown.
     */
    private void stepBack(ArrayDeque<Bitmap> from, ArrayDeque<Bitmap> to) {
        if (from.isEmpty()) {
            return;
        }
        to.push(bitmap);
        bitmap = from.pop();
        // The canvas is rebuilt because the old one still draws into the bitmap that was just put
        // away.
        bitmapCanvas = new Canvas(bitmap);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A view with no bitmap of its own, such as the mode 5 overlay, takes the size of the
        // shared original so that it lines up with the view being erased.
        Bitmap shown = bitmap != null ? bitmap : shownOriginal;
        if (shown == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(shown.getWidth(), shown.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mode == 5) {
            if (shownOriginal != null) {
                canvas.drawBitmap(shownOriginal, 0, 0, overlayPaint);
            }
            return;
        }
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (touching && (mode == 1 || mode == 4)) {
            canvas.drawCircle(brushX, brushY, radius, outlinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false passes the touch to the views beneath, for example when touch is off or
        // the mode is 0 or 5.
        if (!touchEnabled || bitmap == null || (mode != 1 && mode != 2 && mode != 4)) {
            return false;
        }
        // The brush works offset pixels above the finger, so that the finger does not hide it.
        float x = event.getX();
        float y = event.getY() - offset;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each stroke or tap is one step to undo.
                undoSteps.push(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                redoSteps.clear();
                if (mode == 2) {
                    eraseRegion((int) x, (int) y);
                } else {
                    touching = true;
                    // A zero-length line with a round cap marks a single dot of the brush's size,
                    // so a tap without movement still erases.
                    brushTo(x, y, x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    brushTo(brushX, brushY, x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            default:
                break;
        }
        brushX = x;
        brushY = y;
        invalidate();
        return true;
    }

    private void brushTo(float fromX, float fromY, float toX, float toY) {
        // The stroke width is the diameter, so the brush covers radius pixels on each side,
        // matching the outline circle drawn in onDraw.
        brushPaint.setStrokeWidth(radius * 2);
        if (mode == 4) {
            brushPaint.setShader(originalShader);
            brushPaint.setXfermode(restoreMode);
        } else {
            brushPaint.setShader(null);
            brushPaint.setXfermode(clearMode);
        }
        bitmapCanvas.drawLine(fromX, fromY, toX, toY, brushPaint);
    }

    /**
     * Makes transparent the region joined to (x, y) whose pixels differ from the tapped one by at
     * most threshold in each of red, green and blue.
     */
    private void eraseRegion(int x, int y) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A point outside the bitmap, which the upward offset can produce near the top edge,
        // erases nothing, but it still leaves an undo step.
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int seed = pixels[y * width + x];
        // Already transparent seeds do nothing. Every pixel is made transparent before it is
        // queued, which also stops it being queued twice.
        if (Color.alpha(seed) == 0) {
            return;
        }
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(y * width + x);
        pixels[y * width + x] = Color.TRANSPARENT;
        while (!queue.isEmpty()) {
            int p = queue.poll();
            int px = p % width;
            // Left and right neighbours are dropped at the ends of a row so the fill does not wrap
            // onto the next row. Up and down neighbours outside the image fall out of range in the
            // test below.
            int[] neighbours = {px > 0 ? p - 1 : -1, px < width - 1 ? p + 1 : -1, p - width, p + width};
            for (int n : neighbours) {
                // Pixels are compared with the seed, not with their neighbours, so the fill cannot
                // creep across a gradient. With threshold 10, a seed red of 100 accepts reds from
                // 90 to 110.
                if (n >= 0 && n < pixels.length && Color.alpha(pixels[n]) != 0 && similar(pixels[n], seed)) {
                    pixels[n] = Color.TRANSPARENT;
                    queue.add(n);
                }
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private boolean similar(int color, int seed) {
        // Alpha is not compared, so a half-transparent pixel of the same colour is erased as well.
        return Math.abs(Color.red(color) - Color.red(seed)) <= threshold
                && Math.abs(Color.green(color) - Color.green(seed)) <= threshold
                && Math.abs(Color.blue(color) - Color.blue(seed)) <= threshold;
    }
}
