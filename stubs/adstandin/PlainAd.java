/*
 * Shared by the ad SDK stand-ins (Baidu, GDT, AdMob, Klevin, Pangle), which no registry serves: the plain view
 * a stand-in shows in place of an ad. No ad network is reached.
 */
package adstandin;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class PlainAd {
    private PlainAd() {
    }

    /** A view with the ad's text; a tap on it runs onClick. */
    public static View view(Context context, String text, Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setOnClickListener(v -> onClick.run());
        return view;
    }

    /** Puts the ad's view over the activity with a Close button, which takes it away and runs onClose. */
    public static View show(Activity activity, String text, Runnable onClick, Runnable onClose) {
        LinearLayout overlay = new LinearLayout(activity);
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.addView(view(activity, text, onClick));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            dismiss(overlay);
            onClose.run();
        });
        overlay.addView(close);
        activity.addContentView(overlay, new ViewGroup.LayoutParams(-1, -1));
        return overlay;
    }

    /** Takes a shown ad's view away, if it is still shown. */
    public static void dismiss(View overlay) {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    /**
     * A slot id that starts with "nofill" (for the SDKs whose ids are numbers, a negative one) gets the
     * network's no-fill answer, any other an ad.
     */
    public static boolean fills(String slotId) {
        return slotId != null && !slotId.startsWith("nofill") && !slotId.startsWith("-");
    }
}
