/*
 * Callback given a newly created Activity; because it extends Serializable, its implementations
 * can be serialized.
 */
package app.ads.listener;

import android.app.Activity;

import java.io.Serializable;

public interface ActivityCreatedListener extends Serializable {
    void onActivityCreated(Activity activity);
}
