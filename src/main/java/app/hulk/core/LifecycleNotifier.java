/*
 * Broadcasts resume and destroy events, each carrying a caller string, to Observers registered on
 * one shared Observable instance.
 */
package app.hulk.core;

import java.util.Observable;

public class LifecycleNotifier extends Observable {

    public static volatile LifecycleNotifier instance;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static LifecycleNotifier getInstance() {
        if (instance == null) {
            synchronized (LifecycleNotifier.class) {
                if (instance == null) {
                    instance = new LifecycleNotifier();
                }
            }
        }
        return instance;
    }

    public void notifyResume(String data) {
        // Without setChanged, Observable's notifyObservers skips the observers; when it does run
        // them, it does so on the calling thread before returning.
        setChanged();
        notifyObservers(new LifecycleEvent(data, LifecycleState.RESUME));
    }

    public void notifyDestroy(String data) {
        setChanged();
        notifyObservers(new LifecycleEvent(data, LifecycleState.DESTROY));
    }

    public enum LifecycleState {
        RESUME, DESTROY
    }

    /**
     * Immutable payload that observers receive as the arg of Observer.update.
     */
    public static class LifecycleEvent {
        public final LifecycleState state;
        public final String data;

        public LifecycleEvent(String data, LifecycleState state) {
            this.data = data;
            this.state = state;
        }

        public LifecycleState getState() {
            return state;
        }

        public String getData() {
            return data;
        }

    }
}
