/*
 * Scales a bitmap with filtering so it fits a box without changing its shape. Example: 400×200
 * into 300×300 gives scale 0.75 and 300×150. Each side is at least 1 pixel.
 */
package lanrotra.menmotophotosuit.eraser;

import android.graphics.Bitmap;

public class BitmapScaler {
    /**
     * The largest copy of the bitmap that fits inside width × height with the same aspect ratio.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int scaledWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
    }
}
