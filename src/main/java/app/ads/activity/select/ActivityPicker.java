/*
 * Base for pickers that map an ad kind to an activity class: subclasses implement resolve, and
 * getActivity loads a named class that directly extends target.
 */
package app.ads.activity.select;

import android.text.TextUtils;

public abstract class ActivityPicker {

    public abstract Class resolve(Class defaultClass);

    public Class getActivity(String name, Class target) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            Class clazz = Class.forName(name);

            // 只接受直接继承 target 的类
            if (clazz != null && clazz.getSuperclass() == target) {
                return clazz;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

}
