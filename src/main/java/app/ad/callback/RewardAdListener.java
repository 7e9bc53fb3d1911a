/*
 * Load listener that adds a load-error callback carrying an ErrorCode.
 */
package app.ad.callback;

import androidx.annotation.NonNull;
import app.hulk.core.ErrorCode;

public interface RewardAdListener extends RewardLoadListener {
    void onLoadError(@NonNull ErrorCode errorCode);
}
