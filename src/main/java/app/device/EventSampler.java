package app.device;

import android.content.Context;

import java.util.Random;

/** Decides whether one event is reported, for a sampling rate given in percent (0 to 100). */
public final class EventSampler {
    private static final Random RANDOM = new Random();

    public static boolean isEnabled(Context context, int percent) {
        return RANDOM.nextInt(100) < percent;
    }
}
