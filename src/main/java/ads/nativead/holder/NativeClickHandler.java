/*
 * Strips click handling from a whole view tree: disableClicks clears the listener and the
 * clickable flag on the given view, then repeats this for every child of a ViewGroup, down to the
 * leaves.
 */
package ads.nativead.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.ads.util.Preconditions2;

public class NativeClickHandler {

    /**
     * Fails fast on a null context through Preconditions2 rather than at a later use.
     */
    public NativeClickHandler(@NonNull Context applicationContext) {
        Preconditions2.checkNotNull(applicationContext);
        applicationContext.getApplicationContext();
    }

    /**
     * @param view the view whose clicks are disabled, children included; may be null, then nothing happens.
     */
    public void disableClicks(View view) {
        if (null != view) {
            view.setOnClickListener(null);
            view.setClickable(false);
            if (view instanceof ViewGroup) {
                final ViewGroup container = (ViewGroup) view;
                // getChildCount is re-read each pass, so it tracks the current child list.
                for (int i = 0; i < container.getChildCount(); i++) {
                    disableClicks(container.getChildAt(i));
                }
            }
        }
    }

}
