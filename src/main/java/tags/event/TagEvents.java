package tags.event;

/** Broadcast actions about the user's tags. */
public final class TagEvents {
    /** The user's tags changed. */
    public static final String updateAction = "tags.event.action.UPDATE";
}
