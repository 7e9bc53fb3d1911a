/*
 * Wraps one PatchLoader in an AppHooks.Hook; the loader is fixed at construction and exposed as a
 * public final field.
 */
package hotfix;

import app.device.AppHooks;

/** The hook TinkerLoader installs into ConfigRegistry: it carries the patch loader. */
public final class HookWrapper implements AppHooks.Hook {
    public final PatchLoader loader;

    public HookWrapper(PatchLoader loader) {
        this.loader = loader;
    }
}
