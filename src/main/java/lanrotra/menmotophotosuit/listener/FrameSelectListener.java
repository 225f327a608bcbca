/*
 * Reports, through onFrameSelected, a chosen item's position to whatever implements it.
 */
package lanrotra.menmotophotosuit.listener;

public interface FrameSelectListener {
    void onFrameSelected(int position);
}
