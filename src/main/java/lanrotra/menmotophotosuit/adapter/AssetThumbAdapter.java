/*
 * Base for the thumbnail strips. It builds one square ImageView per row in code, decodes the asset
 * at that row's path on every bind, and reports taps to the subclass through onItemTapped.
 * Subclasses supply only the tap handling and share the context and path list given to the
 * constructor.
 */
package lanrotra.menmotophotosuit.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The strips of the edit and save screens: one thumbnail an asset path, and a tap reports the
 * item's position to the subclass.
 */
public abstract class AssetThumbAdapter extends RecyclerView.Adapter<AssetThumbAdapter.ThumbHolder> {
    Context context;
    ArrayList<String> assetPaths;

    public AssetThumbAdapter(Context context, ArrayList<String> assetPaths) {
        this.context = context;
        this.assetPaths = assetPaths;
    }

    protected abstract void onItemTapped(int position);

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 64 dp converted to pixels, for example 128 px on a screen of density 2.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        ImageView thumb = new ImageView(context);
        thumb.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        thumb.setPadding(4, 4, 4, 4);
        thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // light grey, so that transparent parts of a frame or sticker show as such
        thumb.setBackgroundColor(0xFFCFD8DC);
        return new ThumbHolder(thumb);
    }

    @Override
    public void onBindViewHolder(final ThumbHolder holder, int position) {
        // Decoding runs on the main thread at every bind. A path that fails to open logs the error
        // and leaves the holder showing whatever image it last had.
        try (InputStream in = context.getAssets().open(assetPaths.get(position))) {
            holder.thumb.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time instead of being captured at bind, so it stays
                // correct after items move. It can be NO_POSITION, -1, for a holder that was just
                // removed.
                onItemTapped(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return assetPaths.size();
    }

    static class ThumbHolder extends RecyclerView.ViewHolder {
        ImageView thumb;

        ThumbHolder(ImageView thumb) {
            super(thumb);
            this.thumb = thumb;
        }
    }
}
