/*
 * Callback for a tap on a list row, passing its position and view.
 */
package app.settings.ui;

import android.view.View;

public interface  ItemClickListener {
    void onItemClick(int postion, View holder);
}
