package app.ad.core.model;

import ads.nativead.holder.StaticNativeAdImpl;

/**
 * Adds nothing to the static native ad; the override only passes through to the parent.
 */
public class NativeAdResponse extends StaticNativeAdImpl {
    public NativeAdResponse() {
        super();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
