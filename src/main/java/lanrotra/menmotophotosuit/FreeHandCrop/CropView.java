/*
 * Draws the photo scaled to fit and centred in the view, and records one finger stroke as a closed
 * outline in view coordinates. Crop maps that outline back into photo pixels and cuts out what it
 * encloses. The fitting matrix set in onSizeChanged serves both drawing and cropping, so crop
 * lines up only after the view has been laid out.
 */
package lanrotra.menmotophotosuit.FreeHandCrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the photo fitted to the view and takes the path that a finger draws round the part to
 * keep.
 */
public class CropView extends View {
    private final Bitmap photo;
    private final Matrix photoToView = new Matrix();
    private final Path path = new Path();
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropView(Context context, Bitmap photo) {
        super(context);
        this.photo = photo;
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(4);
        pathPaint.setColor(Color.YELLOW);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: a 1000×500 photo in a 500×800 view gives scale min(0.5, 1.6) = 0.5, so the
        // photo is drawn 500×250 and shifted down by (800 - 250) / 2 = 275.
        float scale = Math.min((float) w / photo.getWidth(), (float) h / photo.getHeight());
        photoToView.setScale(scale, scale);
        photoToView.postTranslate((w - photo.getWidth() * scale) / 2, (h - photo.getHeight() * scale) / 2);
        // An outline drawn under the old size would no longer line up with the photo.
        path.reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(photo, photoToView, null);
        canvas.drawPath(path, pathPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // Closing joins the last point back to the first, so an open stroke still encloses
                // an area.
                path.close();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    public void reset() {
        path.reset();
        invalidate();
    }

    /**
     * The photo's own pixels inside the drawn path, transparent outside it, trimmed to the path's
     * bounds; null when the path encloses no pixel of the photo.
     */
    public Bitmap crop() {
        Matrix viewToPhoto = new Matrix();
        photoToView.invert(viewToPhoto);
        Path photoPath = new Path(path);
        // The outline now lies in the photo's own pixels, so the cut keeps the photo's full
        // resolution rather than the smaller size shown on screen.
        photoPath.transform(viewToPhoto);
        RectF bounds = new RectF();
        photoPath.computeBounds(bounds, true);
        // intersect both tests for overlap and clips bounds to the photo, so the output is never
        // larger than the photo.
        if (!bounds.intersect(0, 0, photo.getWidth(), photo.getHeight())) {
            return null;
        }
        int left = (int) bounds.left, top = (int) bounds.top;
        // Bounds are widened to whole pixels: left 10.6 and right 20.2 give left 10 and width 21 -
        // 10 = 11.
        int width = (int) Math.ceil(bounds.right) - left, height = (int) Math.ceil(bounds.bottom) - top;
        if (path.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        canvas.translate(-left, -top);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawPath(photoPath, paint);
        // The outline is filled first, since a new Paint's style is fill. SRC_IN then keeps photo
        // pixels only where that fill has alpha, and everything else stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(photo, 0, 0, paint);
        return cropped;
    }
}
