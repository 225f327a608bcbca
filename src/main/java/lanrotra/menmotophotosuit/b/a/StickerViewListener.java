/*
 * Told when a touch lands on a sticker's bitmap and starts a drag.
 */
package lanrotra.menmotophotosuit.b.a;

public interface StickerViewListener {
    void onStickerTapped();
}
