/*
 * Fetches ad artwork as a Bitmap through Glide: video ad types use their cover image and every
 * other type its main image, with a bundled drawable returned when loading fails. clear cancels
 * Glide's request for a view and ignores any error.
 */
package org.lorvaria.ssplib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import org.lorvaria.ssplib.R;
import org.lorvaria.ssplib.SspAdConstants;
import org.lorvaria.ssplib.SspAdOffer;

public class ImageLoaderHelper {

    public static Bitmap getImageBitmap(Context context, SspAdOffer sspAdOffer, int width, int height) {
        Bitmap bitmap = null;
        try {
            // The choice rests on isVideoAd, so only the three video types checked there read the
            // cover URL.
            String imgUrl = isVideoAd(sspAdOffer) ? sspAdOffer.getVideoCoverImageUrl() : sspAdOffer.getAdMainImageUrl();
            // Load the image synchronously at the requested size
            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
            builder.load(imgUrl);
            // get() blocks the calling thread until Glide has decoded the bitmap at width by
            // height.
            bitmap = builder
                    .submit(width, height)
                    .get();

        } catch (Exception exception) {
            // Any exception lands here, including a null offer or a failed download, so callers
            // get the bundled icon instead of an exception.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ssp_download_icon);
        }
        return bitmap;
    }

    public static void clear(Context context, View view){
        try {
            Glide.with(context).clear(view);
        } catch (Exception e){

        }
    }

    public static boolean isVideoAd(SspAdOffer sspAdOffer){
        return sspAdOffer.adType == SspAdConstants.AD_TYPE.INTERSTITIAL_VIDEO
                        || sspAdOffer.adType == SspAdConstants.AD_TYPE.NATIVE_VIDEO
                        || sspAdOffer.adType == SspAdConstants.AD_TYPE.REWARD_VIDEO;
    }
}
