/*
 * Hosts the task centre view and keeps its "window is shown" state in step with the fragment. The
 * view is built in onCreateView. It is told it is shown on resume only when the fragment isn't
 * hidden, it follows every hide and show, and it is told it is not shown on pause. When the
 * fragment's view is destroyed, the view's own lifecycle is driven to destroyed.
 */
package app.video.core.feature.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.norvolix.view.AresTaskMainView;

/** The task page's task tab: the task centre (AresTaskMainView), shown while the tab is. */
public final class TaskListFragment extends Fragment {
    public AresTaskMainView taskView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new view is built for each onCreateView, so the field always refers to the view of the
        // current view lifecycle.
        taskView = new AresTaskMainView(inflater.getContext(), null);
        taskView.setHeadViewVisible(false);
        return taskView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden through a transaction still resumes, so the hidden state decides here;
        // resuming while hidden sends false.
        taskView.setWindowIsShow(!isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // hide and show don't pause or resume the fragment, so this callback is the only signal of
        // a tab switch.
        taskView.setWindowIsShow(!hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always reports not shown, whatever the hidden state.
        taskView.setWindowIsShow(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ON_DESTROY ends the view's own lifecycle, so observers bound to it stop with the
        // fragment's view.
        taskView.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }
}
