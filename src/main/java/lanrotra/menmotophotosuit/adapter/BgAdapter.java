/*
 * A thumbnail strip of backgrounds whose taps reach a BgSelectListener as the tapped position; the
 * thumbnails come from AssetThumbAdapter.
 */
package lanrotra.menmotophotosuit.adapter;

import android.content.Context;

import java.util.ArrayList;

import lanrotra.menmotophotosuit.listener.BgSelectListener;

public class BgAdapter extends AssetThumbAdapter {
    BgSelectListener listener;

    public BgAdapter(Context context, ArrayList<String> assetPaths, BgSelectListener listener) {
        super(context, assetPaths);
        this.listener = listener;
    }

    @Override
    protected void onItemTapped(int position) {
        listener.onBgSelected(position);
    }
}
