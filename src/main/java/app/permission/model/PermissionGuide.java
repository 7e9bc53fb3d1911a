/*
 * Base class for a named permission guide: subclasses supply the guide type, title, subtitle and
 * button text, and the summary defaults to null.
 */
package app.permission.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * 权限指导
 */
public abstract class PermissionGuide {
    public String name;

    public PermissionGuide(@NonNull String name) {
        // Rejects null as well as empty names at runtime, despite @NonNull.
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("权限引导 权限名错误");
        }
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract GuideType getGuideType();

    public abstract CharSequence getTitle();

    public abstract CharSequence getSubtitle();


    public String getSummary() {
        return null;
    }

    public abstract CharSequence getButtonText();

}
