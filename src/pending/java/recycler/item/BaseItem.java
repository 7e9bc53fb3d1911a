/*
 * Base for list entries that pair one data object with the logic that binds it to an ItemHolder.
 */
package recycler.item;

import android.view.View;

import java.util.List;

public abstract class BaseItem<T> {

    public T data;

    public BaseItem(T data) {
        this.data = data;
    }

    public abstract void onBind(ItemHolder holder);

    /**
     * By default the payloads are ignored and a full onBind runs; subclasses override this for
     * partial updates.
     */
    public void bind(ItemHolder holder, List<Object> payloads) {
        onBind(holder);
    }

    public void onBindAt(ItemHolder holder, int position){

    }

    public void onUnbind(ItemHolder holder) {
    }

    public abstract int getViewType();

    public void onViewAttached(View itemView){

    }

    public boolean onItemLongClick(ItemHolder holder, int position) {
        return false;
    }

    public boolean isSameItem(BaseItem<T> baseItem) {
        // Compares data by reference, so two items wrapping equal but distinct objects count as
        // different items.
        return getClass() == baseItem.getClass() && data == baseItem.data;
    }

    public boolean isSameContent(BaseItem<T> oldItem) {
        // Compares only class and view type, not data, so subclasses whose shown data changes need
        // to override this.
        return getClass() == oldItem.getClass() && getViewType() == oldItem.getViewType();
    }
}
