/*
 * Callbacks for a chosen index and its item string, or for a cancelled selection.
 */
package app.ad.callback;

public interface SelectionListener {
    void onSelected(int index, String item);

    void onCancel();
}
