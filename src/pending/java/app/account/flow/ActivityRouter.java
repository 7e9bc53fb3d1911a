/*
 * Maps each account screen to the activity class that implements it. Launch code such as
 * ProfileLauncher builds intents from these getters instead of naming the activity classes
 * directly.
 */
package app.account.flow;

import android.app.Activity;

import org.n.account.ui.view.CropPhotoActivity;
import org.n.account.ui.view.EditContentActivity;
import org.n.account.ui.view.LoginActivity;
import org.n.account.ui.view.ProfileCenterActivity;
import org.n.account.ui.view.SelectRegionActivity;

public class ActivityRouter {

    /**
     * Each getter returns a fixed class literal and has no side effects.
     */
    public static Class<? extends Activity> getLoginActivity() {
        return LoginActivity.class;
    }

    public static Class<? extends Activity> getProfileCenterActivity() {
        return ProfileCenterActivity.class;
    }

    public static Class<? extends Activity> getSelectRegionActivity() {
        return SelectRegionActivity.class;
    }

    public static Class<? extends Activity> getEditContentActivity() {
        return EditContentActivity.class;
    }


    public static Class<? extends Activity> getCropPhotoActivity() {
        return CropPhotoActivity.class;
    }
}
