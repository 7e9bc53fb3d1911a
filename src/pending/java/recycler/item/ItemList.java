/*
 * Wraps a mutable list of BaseItem entries backed by its own ArrayList.
 */
package recycler.item;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ItemList {

    @NonNull
    public final List<BaseItem> items;

    /**
     * The input is copied, so later changes to the caller's list do not reach this one; null gives
     * an empty list.
     */
    public ItemList(List<? extends BaseItem> itemList) {
        if (itemList == null) {
            items = new ArrayList<>();
        } else {
            items = new ArrayList<>(itemList);
        }
    }

    public BaseItem getItem(int i) {
        return items.get(i);
    }

    /**
     * Returns the backing list itself, so changes made through it affect this ItemList.
     */
    public List<? extends BaseItem> getItems() {
        return items;
    }

    public void clear() {
        items.clear();
    }

    public int getSize() {
        return items.size();
    }

    public void removeItem(int i) {
        items.remove(i);
    }

    public void addItems(List<? extends BaseItem> itemList) {
        items.addAll(itemList);
    }

    /**
     * The position must lie between 0 and getSize(), or ArrayList throws
     * IndexOutOfBoundsException.
     */
    public void addItems(int position, List<? extends BaseItem> itemList) {
        items.addAll(position, itemList);
    }
}
