/*
 * Plays two short sound resources through two lazily created MediaPlayer instances held in static
 * fields, so one player of each kind is reused across calls. Starting either sound pauses the
 * other, so these calls leave at most one audible at a time. pauseAll pauses whichever player is
 * playing, and releaseAll stops and releases both and clears the fields. After that, the next play
 * call creates fresh players from the given context.
 */
package app.feature.audio;

import android.content.Context;
import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class SoundPlayer {
    public static final SoundPlayer INSTANCE = new SoundPlayer();
    public static final SoundPlayer instance = INSTANCE;
    /**
     * Player for the click sound, created on the first playClick and cleared by releaseAll.
     */
    public static MediaPlayer mainPlayer;
    public static MediaPlayer altPlayer;

    public final void playAlert(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The click player is paused before the alert starts, so the two sounds do not overlap.
        MediaPlayer mediaPlayer = mainPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (altPlayer == null) {
            // MediaPlayer.create can return null, which the null checks below tolerate; creation
            // is then retried on the next call.
            altPlayer = MediaPlayer.create(context, 2131689472);
        }
        MediaPlayer mediaPlayer2 = altPlayer;
        if (mediaPlayer2 != null) {
            mediaPlayer2.start();
        }
        MediaPlayer mediaPlayer3 = altPlayer;
        if (mediaPlayer3 != null) {
            // Seeking to 0 right after start restarts the sound from its beginning when an earlier
            // call left the player mid-way or finished.
            mediaPlayer3.seekTo(0);
        }
    }

    public final void playClick(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (mainPlayer == null) {
            mainPlayer = MediaPlayer.create(context, 2131689473);
        }
        MediaPlayer mediaPlayer = mainPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        MediaPlayer mediaPlayer2 = mainPlayer;
        if (mediaPlayer2 != null) {
            mediaPlayer2.seekTo(0);
        }
        MediaPlayer mediaPlayer3 = altPlayer;
        if (mediaPlayer3 != null) {
            mediaPlayer3.pause();
        }
    }

    /**
     * Only players that report isPlaying are paused; a null or idle player is left untouched.
     */
    public final void pauseAll() {
        MediaPlayer mediaPlayer = null;
        MediaPlayer mediaPlayer2 = mainPlayer;
        if (mediaPlayer2 != null) {
            if (!mediaPlayer2.isPlaying()) {
                mediaPlayer2 = null;
            }
            if (mediaPlayer2 != null) {
                mediaPlayer2.pause();
            }
        }
        MediaPlayer mediaPlayer3 = altPlayer;
        if (mediaPlayer3 != null) {
            if (mediaPlayer3.isPlaying()) {
                mediaPlayer = mediaPlayer3;
            }
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        }
    }

    public final void releaseAll() {
        MediaPlayer mediaPlayer = mainPlayer;
        if (mediaPlayer != null) {
            // stop is called only on a playing player, but release runs regardless. The field is
            // then nulled so later calls recreate the player instead of using a released one.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer = null;
            }
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        }
        MediaPlayer mediaPlayer2 = mainPlayer;
        if (mediaPlayer2 != null) {
            mediaPlayer2.release();
        }
        mainPlayer = null;
        MediaPlayer mediaPlayer3 = altPlayer;
        if (mediaPlayer3 != null) {
            if (!mediaPlayer3.isPlaying()) {
                mediaPlayer3 = null;
            }
            if (mediaPlayer3 != null) {
                mediaPlayer3.stop();
            }
        }
        MediaPlayer mediaPlayer4 = altPlayer;
        if (mediaPlayer4 != null) {
            mediaPlayer4.release();
        }
        altPlayer = null;
    }
}
