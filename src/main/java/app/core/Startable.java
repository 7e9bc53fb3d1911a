package app.core;

/**
 * Completion hook pair of a download: success or failure.
 */
public interface Startable {
	void onComplete();
	void onFailure();
}
