/*
 * Callback that receives a reflective Method when an ad is dismissed.
 */
package app.ad.dismiss;

import java.lang.reflect.Method;

/**
 * 广告关闭监听
 */
public interface DismissListener {

    void onAdDismissed(Method dismissed);
}
