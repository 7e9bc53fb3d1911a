/*
 * Holds one RecyclerView row, tracks the BaseItem bound to it, and offers chainable setters that
 * find child views through an id-keyed cache. bind routes to the item's partial or full binding,
 * and unbind lets that item release its state.
 */
package recycler.item;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.R;

import java.util.List;

import app.sdk.internal.base.core.image.ImageLoader;
import app.sdk.internal.base.core.image.ImageRequest;

public class ItemHolder extends RecyclerView.ViewHolder {

    public BaseItem item;
    public final SparseArray<View> views = new SparseArray<>();


    public ItemHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * A null item is ignored and the previous item stays set; non-empty payloads go to bind for a
     * partial update, otherwise onBind does a full one.
     */
    public void bind(BaseItem item, int position, List<Object> payloads) {
        if (item == null) {
            return;
        }
        this.item = item;
        if (payloads != null && !payloads.isEmpty()) {
            item.bind(this, payloads);
        } else {
            item.onBind(this);
        }
    }

    /**
     * Calls onUnbind on the last bound item but keeps the reference to it.
     */
    public void unbind() {
        if (item == null) {
            return;
        }
        item.onUnbind(this);
    }


    // Looks up a child view once and caches it by id
    public <T extends View> T findView(int id) {
        View cache = views.get(id);
        if (cache == null) {
            cache = itemView.findViewById(id);
            // A missing id is stored as null too, which fails the check above, so that lookup
            // repeats on every call.
            views.put(id, cache);
        }

        // Unchecked cast: a mismatched view type shows up as a ClassCastException where the result
        // is used, as in the TextView setters.
        return (T) cache;
    }

    public ItemHolder setText(int id, String text) {
        ((TextView) findView(id)).setText(text);
        return this;
    }

    public ItemHolder setTextSize(int id, float size) {
        ((TextView) findView(id)).setTextSize(size);
        return this;
    }

    public ItemHolder setTextColor(int id, int color) {
        ((TextView) findView(id)).setTextColor(color);
        return this;
    }

    public ItemHolder loadImage(int id, String url, int w, int h) {
        ImageView img = (ImageView) findView(id);
        ImageRequest request = ImageLoader.with(itemView.getContext()).load(url);
                request.tag("draw_video");
                request.config(Bitmap.Config.RGB_565);
                request.placeholder(R.drawable.ttdp_grid_item_bg);
                request.centerCrop();

        // Example: w=0 or h=-1 takes the fit() branch, while w=200 and h=150 resize to 200 by 150.
        if (w <= 0 || h <= 0) {
            request.fit();
        } else {
            request.resize(w, h);
        }

        request.into(img);
        return this;
    }

    public ItemHolder setVisible(int id, boolean visible) {
        // Hidden views use GONE, so they also give up their layout space.
        findView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ItemHolder setTag(int id, Object tag) {
        findView(id).setTag(tag);
        return this;
    }

    public ItemHolder setOnClickListener(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
        return this;
    }
}
