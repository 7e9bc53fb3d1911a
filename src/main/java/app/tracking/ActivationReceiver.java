/*
 * Turns broadcast actions into activation reports on a private HandlerThread. The constructor
 * starts the thread, schedules the init event and registers for three actions with a Handler on
 * that thread, so onReceive and the Runnables posted by scheduleEvent all run there. onReceive
 * maps each action to an event name and, except for the custom action, drops repeats that arrive
 * within 30 seconds of lastEventTime. scheduleEvent turns event names into messages whose arg1 is
 * ACTIVATION_CREATED or ACTIVATION_LAUNCHED, and EventHandler passes each message's string and the
 * flag arg1 == ACTIVATION_CREATED to ActivationReporter.report.
 */
package app.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.act.sdk.tracking.Tracker;
import app.core.AppContext;
import app.info.PrefStore;
import app.device.DeviceInfo;

public class ActivationReceiver extends BroadcastReceiver {

    /**
     * Throttle window in milliseconds: 30 seconds.
     */
    private static final long ACTIVATION_REPORT_INTERVAL = 30000;

    /**
     * Sent as arg1; only this value makes report receive true.
     */
    private static final int ACTIVATION_CREATED = 20;
    private static final int ACTIVATION_LAUNCHED = 21;

    private static final int WHAT_INIT = 1;
    private static final int WHAT_RETENTION = 2;
    private static final int WHAT_REFERRER = 3;
    private static final int WHAT_SHUMENG = 4;
    private static final int WHAT_DEVICE = 5;
    private static final int WHAT_ENTRY = 6;
    private static final int WHAT_CUSTOM = 8;
    private static final int WHAT_ADID = 9;

    private static final String EVENT_INIT = "init_start_bn";
    private static final String EVENT_REFERRER = "referrer_bn";
    private static final String EVENT_REFERRER_API = "referrer_api_bn";
    private static final String EVENT_SHUMENG_POLL = "shumeng_poll_bn";
    private static final String EVENT_ADID_POLL = "adid_poll_bn";
    private static final String EVENT_NET_CONNECTIVITY = "net_connectivity_bn";
    private static final String EVENT_MAIN_ACTIVITY_START = "main_activity_start_bn";
    private static final String EVENT_REG_SUCCESS = "reg_success";
    private static final String EVENT_CUSTOM = "custom_bn";

    // Event frequency control
    public long lastEventTime = 0;

    public HandlerThread worker;
    public EventHandler handler;
    /**
     * -1 means no connectivity broadcast has been seen yet; the first broadcast sets it to 0
     * whether or not the network is up.
     */
    public int connectivityCount = -1;

    public static class EventHandler extends Handler {

        /**
         * Set true when the main-activity action arrives.
         */
        public boolean running;

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message m) {
            // Every report kind shares one path; only the string in obj and the created flag vary.
            switch (m.what) {
                case WHAT_INIT:
                case WHAT_RETENTION:
                case WHAT_REFERRER:
                case WHAT_SHUMENG:
                case WHAT_DEVICE:
                case WHAT_CUSTOM:
                case WHAT_ADID:
                    ActivationReporter.getInstance()
                            .report((String) m.obj, ACTIVATION_CREATED == m.arg1);
                    break;
            }
        }
    }

    public ActivationReceiver() {
        // Set up worker thread and handler
        worker = new HandlerThread("xaatp");
        worker.start();
        handler = new EventHandler(worker.getLooper());

        // A WHAT_ENTRY message is queued 20 seconds ahead.
        handler.sendEmptyMessageDelayed(WHAT_ENTRY, 20000);
        scheduleEvent(EVENT_INIT);

        // Register receivers
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActivationConstants.ACTION_CONNECTIVITY_CHANGE);
        filter.addAction("89bd887f-2964.-438e-8480-01621f7f156c");
        filter.addAction("565f06d6-13bc-4b9d.-bbf3-1df2388d717c");

        // Passing a Handler built on the worker looper makes onReceive run on the worker thread
        // rather than the main thread.
        AppContext.getContext()
                .registerReceiver(this, filter, null, new Handler(worker.getLooper()));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }

        String action = intent.getAction();
        if (null == action) {
            return;
        }

        String whichEvent = null;

        // The custom action skips the 30-second check here. Its Runnable still sets lastEventTime,
        // so it restarts the window for the throttled actions.
        if (action.equals("565f06d6-13bc-4b9d.-bbf3-1df2388d717c")) {
            // Not throttled
            scheduleEvent(EVENT_CUSTOM);
        } else {
            if (action.equals(ActivationConstants.ACTION_CONNECTIVITY_CHANGE)) {
                whichEvent = EVENT_NET_CONNECTIVITY;

                // The connectivity check uses the receiver's Context argument.
                boolean isNetworkAvailable = DeviceInfo.isNetworkAvailable(context);

                // Very initial state
                if (-1 == connectivityCount) {
                    connectivityCount = 0;
                }

                // Broadcasts without a network count only toward the initial 0 and schedule
                // nothing.
                if (!isNetworkAvailable) {
                    return;
                }

                // The first few reconnections bypass the throttle
                connectivityCount++;
                // Only counts 2, 3 and 4 clear lastEventTime and so bypass the throttle; count 1
                // and count 5 onward go through it. For example, a third reconnect 5 seconds after
                // the last event is still reported.
                if (connectivityCount > 1 && connectivityCount < 5) {
                    lastEventTime = 0;
                }
            }

            if (action.equals("89bd887f-2964.-438e-8480-01621f7f156c")) {
                handler.running = true;
                whichEvent = EVENT_MAIN_ACTIVITY_START;
            }

            // whichEvent stays null for any action other than these two.
            if (null != whichEvent) {
                long currentTime = System.currentTimeMillis();
                long diff = currentTime - lastEventTime;
                // A negative diff means the clock went backward, and it is treated as expired. For
                // example, with a last event at 100000 ms, an event at 120000 is dropped and one
                // at 131000 is scheduled.
                if (diff < 0 || diff >= ACTIVATION_REPORT_INTERVAL) {
                    // Set here right away so a second broadcast arriving before the Runnable runs
                    // is already throttled; the Runnable sets it again.
                    this.lastEventTime = System.currentTimeMillis();
                    this.scheduleEvent(whichEvent);
                }
            }
        }
    }

    public void scheduleEvent(final String name) {

        final String event = name;

        handler.post(new Runnable() {
            @Override
            public void run() {

                // Every scheduled event, including the init one from the constructor, restarts the
                // throttle window.
                lastEventTime = System.currentTimeMillis();

                if (EVENT_INIT.equals(event)) {

                    // An unregistered install queues the init report; a registered one instead
                    // clears lastEventTime so the next broadcast is not throttled.
                    if (!Tracker.getInstance().getConfig().isRegistered()) {

                        // A brand new event require the cancellation of existing callback
                        handler.removeMessages(WHAT_RETENTION);
                        handler.removeMessages(WHAT_INIT);

                        Message m = handler.obtainMessage(WHAT_INIT, ACTIVATION_LAUNCHED, 0, "start");
                        // Goes ahead of anything already queued and carries ACTIVATION_LAUNCHED,
                        // so report is called with false.
                        handler.sendMessageAtFrontOfQueue(m);

                    } else {

                        lastEventTime = 0;
                    }

                } else if (EVENT_REFERRER.equals(event) || EVENT_REFERRER_API.equals(event)) {

                    handler.removeMessages(WHAT_RETENTION);
                    // Removing queued messages of the same kind first collapses repeated events
                    // into a single pending report.
                    handler.removeMessages(WHAT_REFERRER);

                    Message m = handler.obtainMessage(WHAT_REFERRER, ACTIVATION_CREATED, 0, "referrer");
                    handler.sendMessage(m);

                } else if (EVENT_CUSTOM.equals(event)) {

                    // A stored state of 2 suppresses the custom report; any other value, including
                    // a missing key, which reads as 0, allows it.
                    if (2 != PrefStore.getLong("nrf_act_custom_sta", 0)) {
                        handler.removeMessages(WHAT_RETENTION);

                        // Keeps only one custom report pending instead of replacing it, unlike the
                        // other branches.
                        if (!handler.hasMessages(WHAT_CUSTOM)) {
                            Message m = handler.obtainMessage(WHAT_CUSTOM, ACTIVATION_CREATED, 0, "custom");
                            handler.sendMessage(m);
                        }
                    }

                } else if (EVENT_ADID_POLL.equals(event)) {

                    handler.removeMessages(WHAT_RETENTION);
                    handler.removeMessages(WHAT_ADID);

                    Message m = handler.obtainMessage(WHAT_ADID, ACTIVATION_CREATED, 0, "adid");
                    handler.sendMessage(m);

                } else if (EVENT_SHUMENG_POLL.equals(event)) {

                    handler.removeMessages(WHAT_RETENTION);
                    handler.removeMessages(WHAT_SHUMENG);

                    Message m = handler.obtainMessage(WHAT_SHUMENG, ACTIVATION_CREATED, 0, "shumeng");
                    handler.sendMessage(m);

                } else if (ActivationConstants.EVENT_DEVICE_POLL.equals(event)) {

                    handler.removeMessages(WHAT_RETENTION);
                    handler.removeMessages(WHAT_DEVICE);

                    Message m = handler.obtainMessage(WHAT_DEVICE, ACTIVATION_CREATED, 0, "device");
                    handler.sendMessage(m);

                } else if (EVENT_NET_CONNECTIVITY.equals(event) || EVENT_REG_SUCCESS.equals(event) || EVENT_MAIN_ACTIVITY_START.equals(event)) {

                    int report = ACTIVATION_LAUNCHED;

                    // When the custom state is 1 and no custom message is pending, a custom report
                    // goes out after 150 ms instead of the retention report.
                    if (1 == PrefStore.getLong("nrf_act_custom_sta", 0) && !handler.hasMessages(WHAT_CUSTOM)) {

                        handler.sendMessageDelayed(handler.obtainMessage(WHAT_CUSTOM, ACTIVATION_CREATED, 0, "custom"), 150);

                    } else {

                        // Retention event
                        long alwfereg = PrefStore.getLong("nrf_act_alw_fe_reg", 0);

                        // Report choice: a positive stored value sends CREATED, otherwise a
                        // registered install sends nothing (0), and an unregistered one sends
                        // LAUNCHED. For example, if the value is 0 and the install is
                        // unregistered, report is called with "retry" and false.
                        if (alwfereg > 0) {
                            report = ACTIVATION_CREATED;

                        } else if (Tracker.getInstance().getConfig().isRegistered()) {
                            report = 0;
                        }

                        if (0 != report) {
                            Message m = handler.obtainMessage(WHAT_RETENTION, report, 0, "retry");
                            // The pending retention message is removed just before the new one is
                            // queued, so at most one is queued, and it fires 1 second after the
                            // latest trigger.
                            handler.removeMessages(WHAT_RETENTION);
                            handler.sendMessageDelayed(m, 1000);
                        }
                    }
                }
            }
        });
    }
}
