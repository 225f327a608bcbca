/*
 * Reports, through onBgSelected, a chosen item's position to whatever implements it.
 */
package lanrotra.menmotophotosuit.listener;

public interface BgSelectListener {
    void onBgSelected(int position);
}
