/*
 * Attaches an observer to the shared LevelRepository level LiveData for a lifecycle owner, so
 * delivery follows that owner's lifecycle and ends when it is destroyed.
 */
package m.u.a.y.h.observe;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import m.u.a.y.h.viewmodel.LevelRepository;
import app.withdraw.task.bean.TaskBto;

public class LevelBinder {

    /**
     * 在绑定时获取 LiveData 并设置 Observer
     */
    public static void observeLevel(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<TaskBto> observer) {
        LevelRepository.getInstance().getLevelLiveData().observe(lifecycleOwner, observer);
    }
}
