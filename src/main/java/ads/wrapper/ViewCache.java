/*
 * Static map of FrameLayout views keyed by string id; removeView drops an entry and does nothing
 * for unknown ids.
 */
package ads.wrapper;

import android.widget.FrameLayout;

import java.util.HashMap;

public class ViewCache {

    public static HashMap<String, FrameLayout> views = new HashMap<>();

    public static void removeView(String tpid) {
        if (null != views) {
            views.remove(tpid);
        }
    }

}
