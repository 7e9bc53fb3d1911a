/*
 * Only forwards the context to the superclass constructor; any change to load reporting would go
 * into an override here.
 */
package hotfix;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

/** Tinker's load reporter for this app: Tinker's default reporting. */
public class LoadReporter extends DefaultLoadReporter {
    public LoadReporter(Context context) {
        super(context);
    }
}
