/*
 * A thumbnail strip of frames whose taps are passed to a FrameSelectListener as the tapped
 * position; AssetThumbAdapter loads and lays out the thumbnails.
 */
package lanrotra.menmotophotosuit.adapter;

import android.content.Context;

import java.util.ArrayList;

import lanrotra.menmotophotosuit.listener.FrameSelectListener;

public class FrameAdapter extends AssetThumbAdapter {
    FrameSelectListener listener;

    public FrameAdapter(Context context, ArrayList<String> assetPaths, FrameSelectListener listener) {
        super(context, assetPaths);
        this.listener = listener;
    }

    @Override
    protected void onItemTapped(int position) {
        listener.onFrameSelected(position);
    }
}
