/*
 * A thumbnail strip whose taps reach an OverlayItemListener as the tapped position in the asset
 * path list. AssetThumbAdapter does the loading and layout.
 */
package lanrotra.menmotophotosuit.a;

import android.content.Context;

import java.util.ArrayList;

import lanrotra.menmotophotosuit.adapter.AssetThumbAdapter;
import lanrotra.menmotophotosuit.d.OverlayItemListener;

public class StickerAdapter extends AssetThumbAdapter {
    OverlayItemListener listener;

    public StickerAdapter(Context context, ArrayList<String> assetPaths, OverlayItemListener listener) {
        super(context, assetPaths);
        this.listener = listener;
    }

    @Override
    protected void onItemTapped(int position) {
        listener.onOverlayItemSelected(position);
    }
}
