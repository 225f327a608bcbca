/*
 * Told the list position of the item picked in a StickerAdapter strip.
 */
package lanrotra.menmotophotosuit.d;

public interface OverlayItemListener {
    void onOverlayItemSelected(int position);
}
