/*
 * Describes a single ad request to the loading side by implementing AdInfo over a Builder, whose
 * fields it reads on every call. Only the source and the deep-link flag can be set through builder
 * methods. The other fields keep their defaults of false and 0 unless code writes the public
 * fields directly. The ad count is fixed at one, the priority at zero and cached at false.
 */
package ads.mediation.wrapper;

import app.ad.core.AdInfo;
import app.ad.model.AdSize2;

public class AdMetadata implements AdInfo {
    public Builder builder;

    public AdMetadata(Builder builder2) {
        this.builder = builder2;
    }

    @Override
    public AdSize2 getSourceConfig() {
        return Builder.getSource(this.builder);
    }

    @Override
    public boolean isCached() {
        return false;
    }

    @Override
    public boolean isBiddingAd() {
        // Bidding status is read from the builder's playable flag.
        return Builder.isPlayable(this.builder);
    }

    @Override
    public long getExpireTime() {
        return Builder.getEndTime(this.builder);
    }

    @Override
    public long getTimeout() {
        // The timeout reported here is the builder's startTime value, which is 0 unless the field
        // is assigned directly.
        return Builder.getStartTime(this.builder);
    }

    @Override
    public boolean isSupportDeepLink() {
        return Builder.isDeepLinkEnabled(this.builder);
    }

    @Override
    public int getAdCount() {
        return 1;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    public static final class Builder {
        public boolean deepLinkEnabled;
        public long endTime;
        public boolean playable;
        public AdSize2 source;
        public long startTime;

        /**
         * The source is the only constructor input; getSourceConfig() returns it as given, null
         * included.
         */
        public Builder(AdSize2 source2) {
            this.source = source2;
        }

        public static long getStartTime(Builder builder2) {
            return builder2.startTime;
        }

        public static long getEndTime(Builder builder2) {
            return builder2.endTime;
        }

        public static boolean isDeepLinkEnabled(Builder builder2) {
            return builder2.deepLinkEnabled;
        }

        public static AdSize2 getSource(Builder builder2) {
            return builder2.source;
        }

        public static boolean isPlayable(Builder builder2) {
            return builder2.playable;
        }

        public final Builder setDeepLinkEnabled(boolean deepLinkEnabled2) {
            this.deepLinkEnabled = deepLinkEnabled2;
            return this;
        }

        public final AdMetadata build() {
            return new AdMetadata(this);
        }
    }
}
