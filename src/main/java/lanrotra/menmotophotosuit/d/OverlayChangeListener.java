/*
 * Told the list position of the overlay picked in an OverlayAdapter strip.
 */
package lanrotra.menmotophotosuit.d;

public interface OverlayChangeListener {
    void onOverlayChanged(int position);
}
