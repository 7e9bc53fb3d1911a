/*
 * Runs when the native ad loader falls back for a video list ad row. It draws any ad the row's
 * Item already holds into the ad holder through VideoAdapter.renderAd. Then it submits a new
 * native ad request for the same list position, so a later bind has one ready.
 */
package answer.page;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.loader2.AdLoader2;
import app.core2.AdConfig;

import com.fenvilor.video.modules.main.entities.Item;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import ads.mediation.wrapper.NativeAdView;

public final class AdFallbackHandler extends Lambda implements Function1 {
    public final Ref.ObjectRef<Item> itemRef;
    public final VideoAdapter adapter;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    public AdFallbackHandler(Ref.ObjectRef<Item> itemRef, VideoAdapter adapter, int position, RecyclerView.ViewHolder holder) {
        super(1);
        this.itemRef = itemRef;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }


    /**
     * The String argument is ignored. The holder is cast to AdViewHolder, so this handler must
     * only be built for ad rows.
     */
    public final void onAdFallback(String it) {
        NativeAdView ad = itemRef.element.getAd();
        if (ad != null) {
            adapter.renderAd(position, ad, (VideoAdapter.AdViewHolder) holder);
        }

        AdLoader2.INSTANCE.submitNativeAd(
                "app_position_id_video_list",
                AdConfig.getFallbackReliveAdPositionId(),
                AdConfig.getFallbackReliveStrategy()
        );
    }

    @Override
    public Object invoke(Object it) {
        this.onAdFallback((String) it);
        return Unit.INSTANCE;
    }
}
