/*
 * Filters an ad configuration in place before ads are requested. interceptAds walks the nested
 * lists of ad groups and drops null or empty entries. It also removes each ad whose extra
 * parameter SimCardState.shouldInterceptAdRequest marks for blocking, and hands each removed ad to
 * a consumer. The SIM state is read afresh through getSimCardState for every ad, and
 * AdStrategyConfig reads its switches from properties on every call, so nothing is cached between
 * calls. removeMatching is the shared helper that performs each removal through an iterator.
 */
package org.lorvaria.mediation.core.utils.limit;

import androidx.annotation.AnyThread;
import androidx.annotation.CheckResult;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.util.Consumer;

import ad.model.AdConfig;
import ad.model.AdGroup;
import ad.model.AdInfo;
import app.core.AppContext;
import app.device.ContextInfo;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.base.Strings;

/**
 * 广告限制校验类
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AdStrategyVerifier {

    /**
     * 拦截广告
     *
     * @param adConfig         广告 item
     * @param interceptAdInfos 被拦截的广告请求源
     * @return true = 有可请求的广告
     */
    @CheckResult
    public static boolean interceptAds(@NonNull AdConfig adConfig,
                                       @NonNull final Consumer<AdInfo> interceptAdInfos) {
        // The consumer is checked up front because it is only called later from inside the
        // predicate. Without this check, a null consumer would go unnoticed until the first
        // blocked ad.
        Objects.requireNonNull(interceptAdInfos);
        List<List<AdGroup>> adGroupListList = adConfig.getAdGroups();
        if (adGroupListList == null || adGroupListList.isEmpty()) {
            return false;
        }

        // Every removal goes through these iterators or through removeMatching, so the lists
        // returned by adConfig must be modifiable. They are trimmed in place, and the caller sees
        // the trimmed config afterwards.
        for (Iterator<List<AdGroup>> adGroupListIterator = adGroupListList.iterator(); adGroupListIterator.hasNext(); ) {
            List<AdGroup> adGroupList = adGroupListIterator.next();
            if (adGroupList == null) {
                continue;
            }
            // 移除null
            removeMatching(adGroupList, Predicates.isNull());
            if (adGroupList.isEmpty()) {
                adGroupListIterator.remove();
                continue;
            }

            for (Iterator<AdGroup> adGroupIterator = adGroupList.iterator(); adGroupIterator.hasNext(); ) {
                AdGroup adGroup = adGroupIterator.next();
                Objects.requireNonNull(adGroup);
                List<AdInfo> adInfoList = adGroup.getAds();
                if (adInfoList == null) {
                    adGroupIterator.remove();
                    continue;
                }

                // 移除null
                removeMatching(adInfoList, Predicates.isNull());
                if (adInfoList.isEmpty()) {
                    adGroupIterator.remove();
                    continue;
                }

                // 按SIM卡状态和配置过滤, 被拦截的广告交给 interceptAdInfos
                removeMatching(adInfoList, new Predicate<AdInfo>() {
                    @Override
                    public boolean apply(AdInfo adInfo) {
                        Objects.requireNonNull(adInfo);
                        // Example: there is no SIM, the all-platform switch is on, and each flag
                        // reads the last argument passed to getProperty. An ad with extra param
                        // "bd" returns true, is passed to interceptAdInfos and is removed. An ad
                        // with "kw" returns false, because kuaishou_enable reads "false", so it
                        // stays. If the "bd" ad was alone in its group, the group is removed
                        // below.
                        boolean hasSim = getSimCardState().shouldInterceptAdRequest(adInfo.getExtraParam());
                        if (hasSim) {
                            interceptAdInfos.accept(adInfo);
                        }
                        return hasSim;
                    }
                });
                if (adInfoList.isEmpty()) {
                    adGroupIterator.remove();
                }
            }
            // 如果策略组是空的, 直接移除广告组
            if (adGroupList.isEmpty()) {
                // An outer entry is dropped once all of its groups are gone, which is what the
                // final emptiness check relies on.
                adGroupListIterator.remove();
            }
        }
        // true = 仍有可请求的广告
        return !adGroupListList.isEmpty();
    }


    /**
     * 移除满足条件的元素
     */
    public static <T> void removeMatching(@NonNull Collection<? extends T> collection,
                                          @NonNull Predicate<? super T> filter) {
        Objects.requireNonNull(collection);
        Objects.requireNonNull(filter);
        // Elements are removed through the iterator, so the collection's iterator must support
        // remove. The wildcard bounds let a Predicate<Object> such as Predicates.isNull() work on
        // any element type.
        for (Iterator<? extends T> each = collection.iterator(); each.hasNext(); ) {
            if (filter.apply(each.next())) {
                each.remove();
            }
        }
    }


    /**
     * SIM卡状态
     */
    @AnyThread
    @CheckResult
    @NonNull
    public static SimCardState getSimCardState() {
        // 是否已插入sim卡
        return ContextInfo.isSimInserted(AppContext.getContext())
                ? SimCardState.PLUG_IN : SimCardState.NOT_PLUG_IN;
    }

    /**
     * Only NOT_PLUG_IN can lead to interception. For PLUG_IN, every branch of
     * shouldInterceptAdRequest evaluates to false.
     */
    @Keep
    public enum SimCardState {
        @Keep PLUG_IN, @Keep NOT_PLUG_IN;

        /**
         * 是否应该拦截广告请求
         *
         * @param platformSdkKey 广告源标识符
         * @return true = 拦截, false = 不拦截
         */
        public final boolean shouldInterceptAdRequest(@Nullable String platformSdkKey) {
            // The all-platform switch is checked first. When it is off, no per-key flag is read
            // and nothing is intercepted.
            if (!AdStrategyConfig.getInstance().isAntiFraudNoSimEnabled()) {
                return false;
            }
            // The key is normalised by Strings.nullToEmpty before matching. The switch throws
            // NullPointerException if that call returns null.
            platformSdkKey = Strings.nullToEmpty(platformSdkKey);
            // Keys other than the four listed fall to default and are never intercepted. This
            // includes the empty string that a null key becomes.
            switch (platformSdkKey) {
                case "bd":
                    // 是否屏蔽无Sim卡用户的百度广告请求
                    return AdStrategyConfig.getInstance().isBaiduEnabled() && NOT_PLUG_IN == this;
                case "kw":
                    // 是否屏蔽无Sim卡用户的快手广告请求
                    return AdStrategyConfig.getInstance().isKuaishouEnabled() && NOT_PLUG_IN == this;
                case "pl":
                    // 是否屏蔽无Sim卡用户的头条广告请求
                    return AdStrategyConfig.getInstance().isToutiaoEnabled() && NOT_PLUG_IN == this;
                case "tx":
                    // 是否屏蔽无Sim卡用户的广点通广告请求
                    return AdStrategyConfig.getInstance().isGdtEnabled() && NOT_PLUG_IN == this;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * 无Sim卡用户广告拦截的开关配置
     */
    public static class AdStrategyConfig {

        /**
         * The JVM creates the holder's constant once, when the holder class is first initialised.
         * The config has no fields and reads properties on each call, so instances made through
         * the public constructor behave the same.
         */
        public static final class InstanceHolder {

            public static final AdStrategyConfig INSTANCE = new AdStrategyConfig();

            public static AdStrategyConfig getInstance() {
                return INSTANCE;
            }
        }

        public static AdStrategyConfig getInstance() {
            return InstanceHolder.getInstance();
        }

        /**
         * 是否屏蔽无Sim卡用户的反渠道黑产广告请求(全平台)
         */
        public boolean isAntiFraudNoSimEnabled() {
            // The last argument passed to getProperty is "false" when the channel id equals
            // "100000", and "true" for any other channel. Boolean.parseBoolean treats any value
            // other than a case-insensitive "true", including null, as false.
            return Boolean.parseBoolean(AppContext.getProperty(
                    "a_f_s_s_c.prop", "anti_fraud_no_sim", "100000".equals(AppContext.getChannelId()) ? Boolean.FALSE.toString() : Boolean.TRUE.toString()));
        }

        /**
         * 是否屏蔽无Sim卡用户的百度广告请求;
         */
        public boolean isBaiduEnabled() {
            return Boolean.parseBoolean(AppContext.getProperty("a_f_s_s_c.prop",
                    "baidu_enable", Boolean.TRUE.toString()));
        }

        /**
         * 是否屏蔽无Sim卡用户的快手广告请求
         */
        public boolean isKuaishouEnabled() {
            return Boolean.parseBoolean(AppContext.getProperty("a_f_s_s_c.prop",
                    "kuaishou_enable", Boolean.FALSE.toString()));
        }

        /**
         * 是否屏蔽无Sim卡用户的头条广告请求
         */
        public boolean isToutiaoEnabled() {
            return Boolean.parseBoolean(AppContext.getProperty("a_f_s_s_c.prop",
                    "toutiao_enable", Boolean.TRUE.toString()));
        }

        /**
         * 是否屏蔽无Sim卡用户的广点通广告请求
         */
        public boolean isGdtEnabled() {
            return Boolean.parseBoolean(AppContext.getProperty("a_f_s_s_c.prop",
                    "gdt_enable", Boolean.FALSE.toString()));
        }

        public AdStrategyConfig() { }
    }
}
