/*
 * Moves the view it is attached to according to raw touches. One finger adds its movement,
 * measured in the parent's coordinates, to the view's translation. Two fingers set scale and
 * rotation relative to their values at the moment the second finger landed. The dragging and
 * pinching flags choose which gesture a move applies to, and one listener instance holds this
 * state for a single gesture at a time.
 */
package lanrotra.menmotophotosuit.MyTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on: one finger drags it, two fingers pinch to scale it and turn to
 * rotate it.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private float lastX, lastY;
    /**
     * Snapshot taken when the second finger lands. Each move scales and turns from it rather than
     * from the previous move, so rounding errors do not add up.
     */
    private float startDistance, startAngle, startScale, startRotation;
    private boolean dragging, pinching;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The event's points are in the view's own coordinates, which move with the view; in the
        // parent's coordinates they stay where the fingers are.
        MotionEvent parentEvent = MotionEvent.obtain(event);
        parentEvent.transform(view.getMatrix());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                lastX = parentEvent.getX();
                lastY = parentEvent.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third one leaves the snapshot as it
                // was.
                if (event.getPointerCount() == 2) {
                    dragging = false;
                    pinching = true;
                    startDistance = distance(parentEvent);
                    startAngle = angle(parentEvent);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() >= 2) {
                    // Example: fingers 100 px apart at the start and now 150 px apart, with a
                    // start scale of 2, give 2 × 150 / 100 = 3.
                    float scale = startScale * distance(parentEvent) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    // Rotation is the start rotation plus the change in angle of the line between
                    // the two fingers, in degrees.
                    view.setRotation(startRotation + angle(parentEvent) - startAngle);
                } else if (dragging) {
                    view.setTranslationX(view.getTranslationX() + parentEvent.getX() - lastX);
                    view.setTranslationY(view.getTranslationY() + parentEvent.getY() - lastY);
                    lastX = parentEvent.getX();
                    lastY = parentEvent.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the view drags again only after it is lifted and put down.
                pinching = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                pinching = false;
                break;
            default:
                break;
        }
        parentEvent.recycle();
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
