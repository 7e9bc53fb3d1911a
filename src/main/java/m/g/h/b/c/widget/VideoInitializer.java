/*
 * Declares the single call that starts the video playback component.
 */
package m.g.h.b.c.widget;

public interface VideoInitializer {

    void initVideo();
}
