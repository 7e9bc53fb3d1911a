/*
 * Adds no behaviour to TextAppearanceSpan; size is in pixels, and a null color keeps the text's
 * own color.
 */
package sdk.guide.core.util;

import android.content.res.ColorStateList;
import android.text.style.TextAppearanceSpan;

/**
 * The style of a coin or money amount (or the text around it) in a reward message.
 */
public class CoinTextSpan extends TextAppearanceSpan {
    public CoinTextSpan(String family, int style, int size, ColorStateList color, ColorStateList linkColor) {
        super(family, style, size, color, linkColor);
    }
}
