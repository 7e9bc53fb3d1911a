package app.ares.ui;

/** Listener that the withdraw page keeps for its host (AresWithDrawInfoActivity.activityListener). */
public interface ActivityListener {
}
