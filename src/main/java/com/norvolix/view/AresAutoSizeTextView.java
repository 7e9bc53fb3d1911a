package com.norvolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/**
 * TextView that starts at maxTextSize and turns on uniform auto-size only when the text does not
 * fit within maxWidth. After that it stops re-measuring.
 */
public class AresAutoSizeTextView extends AppCompatTextView {

    public boolean autoSizeLocked;
    public int minTextSize;
    public int maxTextSize;
    public int stepGranularity;
    private boolean autoSizeValuesLoaded;

    public AresAutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAutoSizeValues();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // re-measure only when the text changes and auto size hasn't been applied yet
        if (autoSizeValuesLoaded && !getText().equals(text) && !autoSizeLocked) {

            // reset text size to the highest value
            TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
            // Auto-size is switched off first, otherwise the framework would keep overriding this
            // fixed size.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);

            // set the text and measure it
            super.setText(text, type);
            // UNSPECIFIED gives the text's natural single-pass width, unconstrained by the parent,
            // so it can be compared against maxWidth.
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            // apply auto size if text is wider than maxWidth
            if (getMeasuredWidth() >= getMaxWidth()) {
                // Posted rather than run inline so the auto-size configuration is applied outside
                // the current setText/measure pass.
                post(new ApplyAutoSizeTask(this));
            }
        } else {
            super.setText(text, type);
        }
    }

    public final void loadAutoSizeValues() {
        minTextSize = TextViewCompat.getAutoSizeMinTextSize(this);
        maxTextSize = TextViewCompat.getAutoSizeMaxTextSize(this);
        // Clamped to at least 1 because the uniform auto-size configuration needs a positive step.
        stepGranularity = Math.max(1, TextViewCompat.getAutoSizeStepGranularity(this));
        autoSizeValuesLoaded = true;
    }
}
