package app.core;

/**
 * Lifecycle hook pair with start and stop.
 */
public interface Startable {
	void start();
	void stop();
}
