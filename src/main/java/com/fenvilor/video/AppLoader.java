/*
 * Application class that lets Tinker load patches before the app's real Application class runs.
 */
package com.fenvilor.video;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/** The manifest's Application: Tinker's loader, which hands the process on to its delegate App. */
public class AppLoader extends TinkerApplication {
    public AppLoader() {
        // The delegate is named as a string and loaded through Tinker's loader, so renaming or
        // moving App breaks startup.
        super(ShareConstants.TINKER_ENABLE_ALL, "com.fenvilor.video.App", "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
