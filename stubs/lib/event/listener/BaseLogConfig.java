package lib.event.listener;

/** Stand-in for the event-log SDK's config (lib.event.listener): where and under what name it logs. */
public abstract class BaseLogConfig {
    public abstract String getLogDir();

    public abstract String getName();
}
