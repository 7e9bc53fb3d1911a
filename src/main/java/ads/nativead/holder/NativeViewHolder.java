/*
 * Finds the parts of a native ad layout inside a container and gathers them in one holder. bind
 * reads each view id from a NativeAdParams field, looks it up in the container, copies the
 * remaining params values, and records each view it found both in views and in viewEntries under
 * its id. A null input or a failed lookup yields the shared EMPTY holder instead.
 */
package ads.nativead.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ads.mediation.wrapper.NativeAdParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.lorvaria.mediation.openapi.NativeMediaView;

public class NativeViewHolder {

    /**
     * Returned by every failed bind, so all such callers get this same object.
     */
    public static NativeViewHolder EMPTY = new NativeViewHolder();

    public boolean clickable;
    public boolean hasVideo;
    public ViewGroup adChoicesContainer;
    public ViewGroup container;
    public TextView titleView;
    public TextView textView;
    public TextView callToActionView;
    public ImageView iconView;
    public Bitmap iconBitmap;
    public String iconUrl;
    public NativeMediaView mediaView;
    /**
     * Default kept only by holders that bind did not fill, such as EMPTY; bind overwrites it with
     * refreshInterval.
     */
    public int timeoutSeconds = 60;
    public int mediaType;
    public View closeView;


    /**
     * Filled by bind in a fixed order (title, text, call to action, icon, media), with only the
     * views that were found.
     */
    public List<View> views = new ArrayList<>();

    public List<View> getViews() {
        return views;
    }

    /**
     * Tags a bound view with its ad element type; bind stores it in viewEntries under the view id.
     */
    public static class ViewEntry {
        public AdElementType type;

        public ViewEntry(AdElementType type, View view, int key) {
            this.type = type;
        }
    }

    @NonNull
    public static NativeViewHolder bind(@NonNull ViewGroup container,
                                        @NonNull NativeAdParams nativeAdParams) {

        NativeViewHolder target = new NativeViewHolder();
        target.container = container;
        if (container == null || nativeAdParams == null) {
            return EMPTY;
        }
        try {
            target.clickable = nativeAdParams.showClose;
            target.hasVideo = nativeAdParams.autoPlay;
            // Each findViewById gives null when the id is absent; a found view of another type
            // throws ClassCastException on assignment, which is caught below.
            target.titleView = container.findViewById(nativeAdParams.imageWidth);
            target.textView = container.findViewById(nativeAdParams.imageHeight);
            target.callToActionView = container.findViewById(nativeAdParams.iconWidth);
            target.iconView = container.findViewById(nativeAdParams.iconHeight);
            target.adChoicesContainer = container.findViewById(nativeAdParams.mediaWidth);
            target.iconUrl = nativeAdParams.tag;
            target.mediaView = container.findViewById(nativeAdParams.adWidth);
            target.iconBitmap = nativeAdParams.adImage;
            target.timeoutSeconds = nativeAdParams.refreshInterval;
            target.mediaType = nativeAdParams.style;
            target.closeView = container.findViewById(nativeAdParams.adChoicesPosition);

            // If two params fields hold the same id, for example imageWidth and iconWidth both 5,
            // views gets both entries but viewEntries[5] ends up as CALL_TO_ACTION.
            if (target.titleView != null) {
                target.getViews().add(target.titleView);
                target.viewEntries.put(nativeAdParams.imageWidth, new ViewEntry(AdElementType.TITLE, target.titleView, nativeAdParams.imageWidth));
            }
            if (target.textView != null) {
                target.getViews().add(target.textView);
                target.viewEntries.put(nativeAdParams.imageHeight, new ViewEntry(AdElementType.TEXT, target.textView, nativeAdParams.imageHeight));
            }
            if (target.callToActionView != null) {
                target.getViews().add(target.callToActionView);
                target.viewEntries.put(nativeAdParams.iconWidth, new ViewEntry(AdElementType.CALL_TO_ACTION, target.callToActionView, nativeAdParams.iconWidth));
            }
            if (target.iconView != null) {
                target.getViews().add(target.iconView);
                target.viewEntries.put(nativeAdParams.iconHeight, new ViewEntry(AdElementType.ICON_IMAGE, target.iconView, nativeAdParams.iconHeight));
            }
            if (target.adChoicesContainer != null) {
                // The ad choices container is emptied but never put in views or viewEntries.
                target.adChoicesContainer.removeAllViews();
            }
            if (target.mediaView != null) {
                target.getViews().add(target.mediaView);
                target.viewEntries.put(nativeAdParams.adWidth, new ViewEntry(AdElementType.MEDIA_VIEW, target.mediaView, nativeAdParams.adWidth));
            }

            return target;
        } catch (ClassCastException e) {
            return EMPTY;
        } catch (NullPointerException e) {
            return EMPTY;
        }
    }

    /**
     * Raw map from the int view id to its ViewEntry, filled only by bind.
     */
    public HashMap viewEntries = new HashMap();
}
