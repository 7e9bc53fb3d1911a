/*
 * With ALIGN_BASELINE the drawable's bottom sits on the baseline, so descenders of nearby text
 * fall below it.
 */
package sdk.guide.core.util;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An icon drawn in place of its placeholder text, on the text's baseline.
 */
public class IconSpan extends ImageSpan {
    public IconSpan(Drawable drawable) {
        super(drawable, ALIGN_BASELINE);
    }
}
