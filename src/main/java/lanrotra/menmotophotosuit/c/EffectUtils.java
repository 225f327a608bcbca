/*
 * Applies colour effects by setting a ColorMatrixColorFilter on an ImageView, which changes how
 * the view draws its image, not the bitmap itself. Each public method replaces any earlier filter,
 * so effects never stack, and applyOriginal removes the filter. Matrices are 4×5, with rows for
 * red, green, blue and alpha. Each row's last entry is added after the products, and results are
 * clamped to 0–255.
 */
package lanrotra.menmotophotosuit.c;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects for the decorate screen, each a ColorMatrix filter on the ImageView.
 */
public class EffectUtils {
    private static void apply(ImageView imageView, ColorMatrix matrix) {
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static void apply(ImageView imageView, float[] matrix) {
        apply(imageView, new ColorMatrix(matrix));
    }

    // Each channel times its factor, plus offset.
    private static void scale(ImageView imageView, float red, float green, float blue, float offset) {
        // The alpha row is identity, so no effect here changes transparency.
        apply(imageView, new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0});
    }

    /**
     * With setSaturation, 0 gives grey, 1 leaves colours unchanged and values above 1 strengthen
     * them.
     */
    private static void saturation(ImageView imageView, float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        apply(imageView, matrix);
    }

    // Grey, then tinted by the three factors.
    private static void tintedGrey(ImageView imageView, float red, float green, float blue) {
        // The weights 0.3, 0.59 and 0.11 add up to 1, so a pixel's grey level is kept before the
        // factors scale it per channel.
        apply(imageView, new float[]{
                0.3f * red, 0.59f * red, 0.11f * red, 0, 0,
                0.3f * green, 0.59f * green, 0.11f * green, 0, 0,
                0.3f * blue, 0.59f * blue, 0.11f * blue, 0, 0,
                0, 0, 0, 1, 0});
    }

    public static void applyOriginal(ImageView imageView) {
        imageView.clearColorFilter();
    }

    // grey
    public static void applyEffect1(ImageView imageView) {
        saturation(imageView, 0);
    }

    // sepia
    public static void applyEffect2(ImageView imageView) {
        tintedGrey(imageView, 1.07f, 0.74f, 0.43f);
    }

    // inverted
    public static void applyEffect4(ImageView imageView) {
        // Each channel becomes 255 minus itself: red 200 becomes 55.
        scale(imageView, -1, -1, -1, 255);
    }

    // warmer
    public static void applyEffect5(ImageView imageView) {
        scale(imageView, 1.2f, 1, 0.8f, 0);
    }

    // cooler
    public static void applyEffect6(ImageView imageView) {
        scale(imageView, 0.8f, 1, 1.2f, 0);
    }

    // brighter
    public static void applyEffect7(ImageView imageView) {
        scale(imageView, 1, 1, 1, 40);
    }

    // more contrast
    public static void applyEffect9(ImageView imageView) {
        // Example: 100 becomes 1.5 × 100 - 64 = 86 and 200 becomes 236, while 128 stays 128, so
        // values spread away from the middle.
        scale(imageView, 1.5f, 1.5f, 1.5f, -64);
    }

    // darker
    public static void applyEffect10(ImageView imageView) {
        scale(imageView, 0.6f, 0.6f, 0.6f, 0);
    }

    // more saturated
    public static void applyEffect11(ImageView imageView) {
        saturation(imageView, 2);
    }

    // faded colours
    public static void applyEffect12(ImageView imageView) {
        saturation(imageView, 0.4f);
    }

    // red tint
    public static void applyEffect14(ImageView imageView) {
        tintedGrey(imageView, 1.3f, 0.5f, 0.5f);
    }

    // green tint
    public static void applyEffect15(ImageView imageView) {
        tintedGrey(imageView, 0.5f, 1.3f, 0.5f);
    }

    // blue tint
    public static void applyEffect16(ImageView imageView) {
        tintedGrey(imageView, 0.5f, 0.5f, 1.3f);
    }

    // red and blue swapped
    public static void applyEffect17(ImageView imageView) {
        apply(imageView, new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    // hard black and white
    public static void applyEffect18(ImageView imageView) {
        // The weights add up to 3, so each channel becomes 3 × grey - 255. Levels up to 85 go
        // black, levels from 170 up go white, and grey 128 gives 129.
        apply(imageView, new float[]{
                0.9f, 1.77f, 0.33f, 0, -255,
                0.9f, 1.77f, 0.33f, 0, -255,
                0.9f, 1.77f, 0.33f, 0, -255,
                0, 0, 0, 1, 0});
    }

    // vintage: softer contrast, lifted and yellowed
    public static void applyEffect19(ImageView imageView) {
        // Black lifts to (50, 40, 20) and white drops to (254, 244, 173), which narrows the range
        // and leaves blue lowest.
        apply(imageView, new float[]{
                0.8f, 0, 0, 0, 50,
                0, 0.8f, 0, 0, 40,
                0, 0, 0.6f, 0, 20,
                0, 0, 0, 1, 0});
    }

    // purple tint
    public static void applyEffect20(ImageView imageView) {
        tintedGrey(imageView, 1.2f, 0.6f, 1.3f);
    }

    // channels turned round: red from green, green from blue, blue from red
    public static void applyEffect21(ImageView imageView) {
        apply(imageView, new float[]{
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    // night vision: bright green grey
    public static void applyEffect22(ImageView imageView) {
        // The green factor of 1.6 pushes brighter greys past the top: grey 160 gives green 256,
        // which is clamped to 255.
        tintedGrey(imageView, 0.1f, 1.6f, 0.1f);
    }
}
