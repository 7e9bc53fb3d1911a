/*
 * Inflates big_turn without a parent, so the root has no layout params from a container until it
 * is attached. The only way to get an instance is inflate, and root and getRoot return the same
 * view.
 */
package module.video.app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.fenvilor.video.R;

/** Binding of layout big_turn (BigTurnActivity), in the form data binding's generator gives it. */
public final class BigTurnBinding {
    public final View root;

    private BigTurnBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public static BigTurnBinding inflate(LayoutInflater inflater) {
        return new BigTurnBinding(inflater.inflate(R.layout.big_turn, null, false));
    }
}
