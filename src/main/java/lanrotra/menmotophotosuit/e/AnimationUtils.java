/*
 * Builds PropertyValuesHolder objects that animate a view's rotation, X translation or Y
 * translation between two values, for combining in one animator. The values are offsets from the
 * view's layout position, not absolute coordinates.
 */
package lanrotra.menmotophotosuit.e;

import android.animation.PropertyValuesHolder;
import android.view.View;

public class AnimationUtils {
    public static PropertyValuesHolder rotationValues(float from, float to) {
        return PropertyValuesHolder.ofFloat(View.ROTATION, from, to);
    }

    public static PropertyValuesHolder translationXValues(float from, float to) {
        return PropertyValuesHolder.ofFloat(View.TRANSLATION_X, from, to);
    }

    public static PropertyValuesHolder translationYValues(float from, float to) {
        return PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, from, to);
    }
}
