/*
 * Only forwards the context to the superclass constructor; any change to patch reporting would go
 * into an override here.
 */
package hotfix;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

/** Tinker's patch reporter for this app: Tinker's default reporting. */
public class PatchReporter extends DefaultPatchReporter {
    public PatchReporter(Context context) {
        super(context);
    }
}
