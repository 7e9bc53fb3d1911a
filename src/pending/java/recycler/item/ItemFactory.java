/*
 * Maps an entity, possibly null, to a list item, or to null.
 */
package recycler.item;

import androidx.annotation.Nullable;

public interface ItemFactory {

    @Nullable
    BaseItem createItem(@Nullable Object entity);
}
