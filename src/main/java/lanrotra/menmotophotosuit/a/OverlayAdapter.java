/*
 * A thumbnail strip whose taps are passed to an OverlayChangeListener as the tapped position in
 * the asset path list. Loading and laying out the thumbnails is left to AssetThumbAdapter.
 */
package lanrotra.menmotophotosuit.a;

import android.content.Context;

import java.util.ArrayList;

import lanrotra.menmotophotosuit.adapter.AssetThumbAdapter;
import lanrotra.menmotophotosuit.d.OverlayChangeListener;

public class OverlayAdapter extends AssetThumbAdapter {
    OverlayChangeListener listener;

    public OverlayAdapter(Context context, ArrayList<String> assetPaths, OverlayChangeListener listener) {
        super(context, assetPaths);
        this.listener = listener;
    }

    @Override
    protected void onItemTapped(int position) {
        listener.onOverlayChanged(position);
    }
}
