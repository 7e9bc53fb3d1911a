/*
 * All three entry points go through the one shared instance, so there is at most one receiver per
 * process.
 */
package app.tracking;

import app.startup.ActivateTask;

/**
 * The activation's entry. prepare() brings up the ActivationReceiver once (its constructor
 * schedules the start report), dispatchEvent hands an event to the receiver's scheduling, and
 * report runs the activation request on the calling thread, the receiver's worker.
 */
public class ActivationReporter {

    public static final ActivationReporter instance = new ActivationReporter();
    public ActivationReceiver receiver;

    public static ActivationReporter getInstance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls create one receiver, not two.
     */
    public synchronized void prepare() {
        if (receiver == null) {
            receiver = new ActivationReceiver();
        }
    }

    public void dispatchEvent(String event) {
        // Called first so an event never reaches a null receiver.
        prepare();
        receiver.scheduleEvent(event);
    }

    /** The flag is ActivateTask's retryable: true for the events that refine an activation. */
    public void report(String trigger, boolean retryable) {
        // Runs inline and returns only after the task finishes.
        new ActivateTask(trigger, retryable).run();
    }
}
