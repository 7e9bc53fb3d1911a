/*
 * Fragment base class holding a map of views keyed by integer and emptying it whenever the
 * fragment's view is destroyed.
 */
package app.ui.base;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseFragment extends Fragment {
    public Map<Integer, View> viewCache;

    public BaseFragment() {
        viewCache = new LinkedHashMap<>();
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super.onDestroyView drops references to views of the destroyed hierarchy,
        // so a recreated view starts with an empty cache.
        clearViewCache();
    }
}
