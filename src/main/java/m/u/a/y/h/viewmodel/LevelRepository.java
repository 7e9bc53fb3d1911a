/*
 * Keeps one process-wide MutableLiveData of TaskBto, reached through a holder-class singleton,
 * which LevelBinder observes.
 */
package m.u.a.y.h.viewmodel;

import androidx.lifecycle.MutableLiveData;

import ares.LoginSession;
import app.withdraw.task.bean.TaskBto;

public class LevelRepository {

    public final MutableLiveData<TaskBto> levelLiveData;

    public LevelRepository() {
        // these instances are created but not kept
        new LoginSession();
        levelLiveData = new MutableLiveData<>();
        new MutableLiveData<>();
    }

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialised, which the JVM does once and
         * thread-safely.
         */
        public static final LevelRepository INSTANCE = new LevelRepository();

        public static LevelRepository getInstance() {
            return INSTANCE;
        }
    }

    public static LevelRepository getInstance() {
        return SingletonHolder.getInstance();
    }

    public MutableLiveData<TaskBto> getLevelLiveData() {
        return levelLiveData;
    }
}
