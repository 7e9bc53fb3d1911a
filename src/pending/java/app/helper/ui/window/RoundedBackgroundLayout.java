/*
 * Frame layout used as the heads-up card. Its background is a white solid shape with the common
 * corner radius, drawn through a RoundedDrawable that is passed 4 dp for each of its two padding
 * arguments.
 */
package app.helper.ui.window;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.widget.FrameLayout;

import app.helper.ui.graphics.DensityUtil;
import app.helper.ui.graphics.RoundedDrawable;
import app.helper.ui.graphics.Shape;
import app.helper.ui.graphics.SolidShape;

import org.xal.notificationhelper.notificationhelperlib.R;

@SuppressWarnings("deprecation")
public class RoundedBackgroundLayout extends FrameLayout {
    public RoundedBackgroundLayout(final Context context) {
        super(context);
        Resources resources = context.getResources();
        final int corner = resources.getDimensionPixelSize(R.dimen.common_corner_radius);
        Shape backgroundShape = new SolidShape(Color.WHITE);
        backgroundShape.setCornerRadius(corner);
        final float paddingHorizontal = DensityUtil.dpToPx(context, 4);
        final float paddingVertical = DensityUtil.dpToPx(context, 4);
        // setBackgroundDrawable is deprecated, so the class suppresses deprecation warnings; it
        // sets the background just as setBackground does.
        setBackgroundDrawable(new RoundedDrawable(resources, backgroundShape, corner, paddingHorizontal,
                paddingVertical));
    }
}
