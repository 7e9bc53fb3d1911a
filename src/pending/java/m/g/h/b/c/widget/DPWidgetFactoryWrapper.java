/*
 * Implements IDPWidgetFactory by forwarding every call to one shared delegate, an instance of
 * DPWidgetFactoryProxy created reflectively when the wrapper is constructed. Some methods call the
 * delegate directly; the others look the same-named method up on the proxy class through
 * ReflectHelper and invoke it on the delegate. The reflective ones catch any Throwable, log it
 * under one tag and return null or nothing, while the direct ones let exceptions reach the caller.
 * Because delegate is set only by the constructor, INSTANCE is created eagerly so it is ready once
 * the class is initialized.
 */
package m.g.h.b.c.widget;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.DPApiScene;
import com.bytedance.sdk.dp.DPUser;
import com.bytedance.sdk.dp.DPWidgetBannerParams;
import com.bytedance.sdk.dp.DPWidgetBubbleParams;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.DPWidgetInnerPushParams;
import com.bytedance.sdk.dp.DPWidgetLiveCardParams;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.DPWidgetUniversalParams;
import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.DPWidgetVideoParams;
import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import mobile.content.host.bridge.core.util.ErrorLogger;
import mobile.content.host.bridge.core.util.ReflectHelper;

import org.json.JSONObject;

public class DPWidgetFactoryWrapper implements IDPWidgetFactory {

    /**
     * Static and shared by every wrapper instance, so each construction replaces it; it stays null
     * if the first construction fails.
     */
    public static IDPWidgetFactory delegate;
    /**
     * Created during class initialization, which runs the constructor and sets delegate; delegate
     * has no initializer of its own, so that value is not overwritten afterwards.
     */
    public static volatile DPWidgetFactoryWrapper INSTANCE = new DPWidgetFactoryWrapper();

    /**
     * Passes an empty parameter-type array to select the no-argument constructor, then creates the
     * instance with an empty argument array.
     */
    public DPWidgetFactoryWrapper() {
        try {
            ReflectHelper helper = ReflectHelper.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy");
            helper.findConstructor(new Class[0]);
            delegate = (IDPWidgetFactory) helper.newInstance(new Object[0]);
        } catch (Throwable th) {
            // proxy class unavailable; delegate stays null
        }
    }

    /**
     * Finds createDoubleFeed by name and parameter types on the proxy class, then invokes it on
     * delegate; a failed lookup, cast or call is logged and null is returned, so callers must
     * handle a null widget.
     */
    @Override
    public IDPWidget createDoubleFeed(@Nullable DPWidgetGridParams params) {
        try {
            ReflectHelper helper = ReflectHelper.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy");
            helper.findMethod("createDoubleFeed", new Class[]{DPWidgetGridParams.class});
            return (IDPWidget) helper.invoke(delegate, new Object[]{params});
        } catch (Throwable th) {
            ErrorLogger.error("RWidgetFactoryHelper", "createDoubleFeed reflect error: ", th);
        }

        return null;
    }

    /**
     * Calls the delegate directly with no guard, so if the proxy could not be created this throws
     * NullPointerException to the caller instead of returning null.
     */
    @Override
    public IDPWidget createDraw(@Nullable DPWidgetDrawParams params) {
        return delegate.createDraw(params);
    }

    @Override
    public IDPWidget createGrid(@Nullable DPWidgetGridParams params) {
        return delegate.createGrid(params);
    }

    /**
     * Same reflective pattern as createDoubleFeed; the class is looked up again on each call
     * rather than kept.
     */
    @Override
    public IDPWidget createLiveCard(@Nullable DPWidgetLiveCardParams params) {
        try {
            ReflectHelper helper = ReflectHelper.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy");
            helper.findMethod("createLiveCard", new Class[]{DPWidgetLiveCardParams.class});
            return (IDPWidget) helper.invoke(delegate, new Object[]{params});
        } catch (Throwable th) {
            ErrorLogger.error("RWidgetFactoryHelper", "createLiveCard reflect error: ", th);
        }

        return null;
    }

    /**
     * Direct call: the result reaches the caller only through callback, and exceptions from the
     * delegate are not caught.
     */
    @Override
    public void createLiveEntrance(@NonNull Context context, @NonNull ILiveEntranceCallback callback) {
        delegate.createLiveEntrance(context, callback);
    }

    @Override
    public IDPWidget createNewsOneTab(@Nullable DPWidgetNewsParams params) {
        try {
            ReflectHelper helper = ReflectHelper.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy");
            helper.findMethod("createNewsOneTab", new Class[]{DPWidgetNewsParams.class});
            return (IDPWidget) helper.invoke(delegate, new Object[]{params});
        } catch (Throwable th) {
            ErrorLogger.error("RWidgetFactoryHelper", "createNewsOneTab reflect error: ", th);
        }

        return null;
    }

    @Override
    public IDPWidget createNewsTabs(@Nullable DPWidgetNewsParams params) {
        return delegate.createNewsTabs(params);
    }

    /**
     * Being void, a failure here is only logged; listener receives nothing from this wrapper, so a
     * caller waiting on it gets no signal.
     */
    @Override
    public void enterByApi(DPWidgetNewsParams params, String api, IEnterListener listener) {
        try {
            ReflectHelper helper = ReflectHelper.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy");
            helper.findMethod("enterByApi",
                    new Class[]{DPWidgetNewsParams.class, String.class, IEnterListener.class});
            helper.invoke(delegate, new Object[]{params, api, listener});
        } catch (Throwable th) {
            ErrorLogger.error("RWidgetFactoryHelper", "enterByApi reflect error: ", th);
        }
    }

    @Override
    public void enterNewsDetail(@Nullable DPWidgetNewsParams params, long itemId, String groupId) {
        delegate.enterNewsDetail(params, itemId, groupId);
    }

    /**
     * The parameter types name the primitive long.class to match the proxy's signature, while
     * itemId is boxed to a Long because the arguments travel in an Object array.
     */
    @Override
    public void enterVideoDetail(@Nullable DPWidgetVideoParams params, long itemId, String groupId) {
        try {
            ReflectHelper helper = ReflectHelper.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy");
            helper.findMethod("enterVideoDetail", new Class[]{DPWidgetVideoParams.class, long.class, String.class});
            helper.invoke(delegate, new Object[]{params, Long.valueOf(itemId), groupId});
        } catch (Throwable th) {
            ErrorLogger.error("RWidgetFactoryHelper", "enterVideoDetail reflect error: ", th);
        }
    }

    /**
     * Returns null on any reflective failure, which callers cannot tell apart from a null returned
     * by the proxy itself.
     */
    @Override
    public String getApiParams() {
        try {
            ReflectHelper helper = ReflectHelper.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy");
            helper.findMethod("getApiParams", new Class[0]);
            return (String) helper.invoke(delegate, new Object[0]);
        } catch (Throwable th) {
            ErrorLogger.error("RWidgetFactoryHelper", "getApiParams reflect error: ", th);
        }
        return null;
    }

    /**
     * Both arguments may be null and are passed to the proxy untouched; if the lookup or call
     * fails, the error is logged and nothing else happens.
     */
    @Override
    public void loadBanner(@Nullable DPWidgetBannerParams params, @Nullable Callback callback) {
        try {
            ReflectHelper helper = ReflectHelper.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy");
            helper.findMethod("loadBanner", new Class[]{DPWidgetBannerParams.class, Callback.class});
            helper.invoke(delegate, new Object[]{params, callback});
        } catch (Throwable th) {
            ErrorLogger.error("RWidgetFactoryHelper", "loadBanner reflect error: ", th);
        }
    }

    @Override
    public void loadBubble(@Nullable DPWidgetBubbleParams params, @Nullable Callback callback) {
        try {
            ReflectHelper helper = ReflectHelper.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy");
            helper.findMethod("loadBubble", new Class[]{DPWidgetBubbleParams.class, Callback.class});
            helper.invoke(delegate, new Object[]{params, callback});
        } catch (Throwable th) {
            ErrorLogger.error("RWidgetFactoryHelper", "loadBubble reflect error: ", th);
        }
    }

    @Override
    public void loadCustomVideoCard(@Nullable DPWidgetVideoCardParams params, @Nullable Callback callback) {
        try {
            ReflectHelper helper = ReflectHelper.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy");
            helper.findMethod("loadCustomVideoCard", new Class[]{DPWidgetVideoCardParams.class, Callback.class});
            helper.invoke(delegate, new Object[]{params, callback});
        } catch (Throwable th) {
            ErrorLogger.error("RWidgetFactoryHelper", "loadCustomVideoCard reflect error: ", th);
        }
    }

    @Override
    public void loadInnerPush(@Nullable DPWidgetInnerPushParams params, @Nullable Callback callback) {
        try {
            ReflectHelper helper = ReflectHelper.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy");
            helper.findMethod("loadInnerPush", new Class[]{DPWidgetInnerPushParams.class, Callback.class});
            helper.invoke(delegate, new Object[]{params, callback});
        } catch (Throwable th) {
            ErrorLogger.error("RWidgetFactoryHelper", "loadInnerPush reflect error: ", th);
        }
    }

    /**
     * Direct call, unlike loadNativeVideo below, which goes through reflection; a missing delegate
     * surfaces here as an exception.
     */
    @Override
    public void loadNativeNews(@Nullable DPWidgetNewsParams params,
                               @Nullable IDPNativeData.DPNativeDataListener listener) {
        delegate.loadNativeNews(params, listener);
    }

    /**
     * The lookup names the listener's nested interface type IDPNativeData.DPNativeDataListener as
     * the second parameter type.
     */
    @Override
    public void loadNativeVideo(@Nullable DPWidgetVideoParams params,
                                @Nullable IDPNativeData.DPNativeDataListener listener) {
        try {
            ReflectHelper helper = ReflectHelper.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy");
            helper.findMethod("loadNativeVideo", new Class[]{DPWidgetVideoParams.class, IDPNativeData.DPNativeDataListener.class});
            helper.invoke(delegate, new Object[]{params, listener});
        } catch (Throwable th) {
            ErrorLogger.error("RWidgetFactoryHelper", "loadNativeVideo reflect error: ", th);
        }
    }

    @Override
    public void loadSmallVideoCard(@Nullable DPWidgetVideoCardParams params, @Nullable Callback callback) {
        delegate.loadSmallVideoCard(params, callback);
    }

    /**
     * Reflective like loadBubble; on failure the error is logged and this wrapper never invokes
     * the callback.
     */
    @Override
    public void loadTextChain(@Nullable DPWidgetTextChainParams params, @Nullable Callback callback) {
        try {
            ReflectHelper helper = ReflectHelper.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy");
            helper.findMethod("loadTextChain", new Class[]{DPWidgetTextChainParams.class, Callback.class});
            helper.invoke(delegate, new Object[]{params, callback});
        } catch (Throwable th) {
            ErrorLogger.error("RWidgetFactoryHelper", "loadTextChain reflect error: ", th);
        }
    }

    @Override
    public void loadUniversalVideo(@Nullable DPWidgetUniversalParams params, @Nullable Callback callback) {
        try {
            ReflectHelper helper = ReflectHelper.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy");
            helper.findMethod("loadUniversalVideo", new Class[]{DPWidgetUniversalParams.class, Callback.class});
            helper.invoke(delegate, new Object[]{params, callback});
        } catch (Throwable th) {
            ErrorLogger.error("RWidgetFactoryHelper", "loadUniversalVideo reflect error: ", th);
        }
    }

    /**
     * This method, both single-card loaders, notifyUserInfo, pushNews and uploadLog below all call
     * the delegate directly and let its exceptions propagate.
     */
    @Override
    public void loadVideoCard(@Nullable DPWidgetVideoCardParams params, @Nullable Callback callback) {
        delegate.loadVideoCard(params, callback);
    }

    @Override
    public void loadVideoSingleCard(@Nullable DPWidgetVideoSingleCardParams params, @Nullable Callback callback) {
        delegate.loadVideoSingleCard(params, callback);
    }

    @Override
    public void loadVideoSingleCard4News(@Nullable DPWidgetVideoSingleCardParams params, @Nullable Callback callback) {
        delegate.loadVideoSingleCard4News(params, callback);
    }

    @Override
    public void notifyUserInfo(@NonNull DPUser user) {
        delegate.notifyUserInfo(user);
    }

    @Override
    public void pushNews(@Nullable DPWidgetNewsParams params) {
        delegate.pushNews(params);
    }

    /**
     * The JSONObject reference is handed over as is, and none of the three arguments is checked
     * for null.
     */
    @Override
    public void uploadLog(String type, String tag, JSONObject object) {
        delegate.uploadLog(type, tag, object);
    }

    /**
     * Overload of getApiParams told apart during lookup only by the single DPApiScene entry in the
     * type array; its failures are logged as getApiParams2 to separate them from the no-argument
     * version.
     */
    @Override
    public String getApiParams(DPApiScene scene) {
        try {
            ReflectHelper helper = ReflectHelper.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy");
            helper.findMethod("getApiParams", new Class[]{DPApiScene.class});
            return (String) helper.invoke(delegate, new Object[]{scene});
        } catch (Throwable th) {
            ErrorLogger.error("RWidgetFactoryHelper", "getApiParams2 reflect error: ", th);
        }
        return null;
    }
}
