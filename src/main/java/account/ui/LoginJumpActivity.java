/*
 * Lets an account screen act as a relay: when started with the package's login action, it reopens
 * the component named in key_jump_comp and copies the key_jump_data bundle as extras.
 * startActivity starts any intent and by default swallows launch failures.
 */
package account.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public abstract class LoginJumpActivity extends BaseAccountActivity {
    public ComponentName jumpComponent;

    /**
     * Returns false and launches nothing when the action differs or no component is given. A true
     * result means a launch was attempted, not that it succeeded.
     */
    public boolean handleLoginJump() {
        if (!TextUtils.equals(getIntent().getAction(), getPackageName() + ".njord.account.login")) {
            return false;
        }
        this.jumpComponent = (ComponentName) getIntent().getParcelableExtra("key_jump_comp");
        if (this.jumpComponent == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setComponent(this.jumpComponent);
        Bundle bundleExtra = getIntent().getBundleExtra("key_jump_data");
        if (bundleExtra != null) {
            intent.putExtras(bundleExtra);
        }
        intent.addFlags(67108864);
        startActivity(this, intent);
        return true;
    }

    public static void startActivity(Context context, Intent intent) {
        startActivity(context, intent, false);
    }

    public static void startActivity(Context context, Intent intent, boolean throwOnError) {
        if (context != null && intent != null) {
            // The flag is added to the caller's own intent object.
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                if (throwOnError) {
                    throw e;
                }
            }
        }
    }
}
