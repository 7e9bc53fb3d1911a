/*
 * Trampoline activity that passes its launch intent to NotificationClickHandler, which reads the
 * click extras, routes the link and finishes this activity.
 */
package push.notify;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import push.notify.util.NotificationClickHandler;

public class PushActivity extends Activity {
    public static final String CLASS_NAME = PushActivity.class.getCanonicalName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationClickHandler.handleClick(this);
    }
}
