/*
 * Holds at most one view: attaching again replaces the previous one, and getView returns null
 * before attach and after detach.
 */
package lib.support.app.core.common.mvp;

/** A presenter drives its view while the view is attached; getView is null once it detaches. */
public abstract class BasePresenter<V> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}
