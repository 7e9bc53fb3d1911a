package app.core;

public enum AppEvent {
    USER_TAGS_UPDATED(true, true),
    MANUAL_CHECK_APP_UPDATE(true, false),
    MANUAL_SYNC(true, 2),
    INIT(false, 3),
    TRY_TICK(false, 3),
    PERIODIC_TICK(false, 3),
    NETWORK_CHANGED(false, 3),
    APP_FOREGROUND(false, 3),
    MSG_TIMER(true, true),
    APP_BACKGROUND(false, 3);

    public final boolean notifyUser;
    public final boolean persist;

    // bit 0 of the mask resets notifyUser to its default of false; persist is always false here
    AppEvent(boolean notifyUser, int defaultsMask) {
        this((defaultsMask & 1) != 0 ? false : notifyUser, false);
    }

    AppEvent(boolean notifyUser, boolean persist) {
        this.notifyUser = notifyUser;
        this.persist = persist;
    }
}
