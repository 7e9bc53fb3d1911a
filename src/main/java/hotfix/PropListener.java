/*
 * Rereads tinker.prop on every cloud file update, whatever name arrives. The empty default means a
 * missing key hands nothing to Tinker.
 */
package hotfix;

import java.io.File;

import com.tencent.tinker.lib.tinker.TinkerInstaller;

import app.core.AppContext;
import remote.config.RemoteConfig;

/** When the cloud file tinker.prop changes, a patch file it names (key "patch") that exists is handed to Tinker. */
public final class PropListener implements RemoteConfig.FileUpdateListener {
    @Override
    public void onCloudFileUpdated(String name) {
        String path = AppContext.getCloudPropFileAttribute("tinker.prop", "patch", "");
        if (!path.isEmpty() && new File(path).isFile()) {
            // Counted before the handoff, so a patch that Tinker later rejects is still counted.
            ProcessHelper.patchesApplied++;
            TinkerInstaller.onReceiveUpgradePatch(AppContext.getContext(), path);
        }
    }
}
