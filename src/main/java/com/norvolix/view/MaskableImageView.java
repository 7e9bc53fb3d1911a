/*
 * Image view that dims to 70% opacity while pressed and returns to full opacity on release, before
 * the normal pressed handling.
 */
package com.norvolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaskableImageView extends ImageView {
    public MaskableImageView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        if(pressed){
            this.setAlpha(0.7f);
        }else{
            this.setAlpha(1.0f);
        }
        super.setPressed(pressed);
    }
}
