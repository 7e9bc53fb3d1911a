/*
 * Static helpers for an account SDK: they build the shared parameters posted with its HTTP forms,
 * start activities without letting launch errors escape, and read small device and file facts.
 * Both addCommonFormParams overloads add the app id, client type, client id, an emulator flag, an
 * encrypted device-identity string from buildQueryString, an optional stored userAllowed value and
 * a signature over the configured cid and the channel from getChannelId2. buildQueryString
 * collects the device id, the interface list from getMacAddressJson and the Android ID into one
 * query string before encrypting it. getImageType depends on getFileHeaderHex, which in turn
 * depends on bytesToHex. The only shared state is the cached status bar height.
 */
package account.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import sdk.core.SdkCore;
import app.account.db.ShareDataStore;
import app.core.AppContext;
import app.device.DeviceInfo;
import app.device.AdIdUtil;
import app.device.EmulatorChecker;
import app.device.FileHashUtils;
import app.device.SignUtil;
import app.device.StringEncryptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClientUtils
{

	/**
	 * 随机字符串
	 * @param len 字符串长度
	 * @return 随机字符串
	 */
	public static String randomString(int len)
	{
		// Each character is drawn uniformly from the 62 letters and digits using a fresh Random; a
		// len of zero or less skips the loop and returns an empty string.
		Random rnd = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++)
		{
			sb.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(rnd.nextInt(62)));
		}
		return sb.toString();
	}
	
	/**
	 * 配置的错误码列表中包含该错误码或-4900时返回true
	 * @param errorCode 错误码
	 * @return true 包含
	 */
	public static boolean containsErrorCode(int errorCode) {
		// A code matches when the configured list holds either that code or -4900, so a list
		// containing -4900 matches every code. For example, {-4900} gives true for 5, while {3}
		// gives false for 5. A missing tracker, a null list or an empty list all give false.
		if (SdkCore.getTracker() == null)
			return false;
		int[] errorCodes = SdkCore.getTracker().getErrorCodes();
		if (errorCodes == null) {
			return false;
		}
		for (int v : errorCodes) {
			if (v == -4900 || v == errorCode) {
				return true;
			}
		}
		return false;
	}
	
	/** 获取设备ID */
	public static String getDeviceId(Context context)
	{
		// Reads device_id from the private preferences file named after the package plus "_dna";
		// an empty string comes back when nothing was ever stored.
		return context.getSharedPreferences(context.getPackageName() + "_dna", Context.MODE_PRIVATE).getString("device_id", "");
	}
	
	/**
	 * Cached pixel height shared by all callers. A value of 0 means the height is not yet read or
	 * the lookup failed, so a failed lookup is tried again on the next call.
	 */
	public static int statusBarHeight = 0;
	
	/**
	 * get Statusbar Height
	 * @return Statusbar Height
	 */
	public static int getStatusBarHeight(Context context) {
		if (statusBarHeight == 0) {
			try{
				// 通过反射读取系统状态栏高度资源
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object object = c.newInstance();
				// The internal dimen class exposes the resource id as a static int field; its
				// string form is parsed back to an int and then resolved to pixels for this
				// context. Any exception leaves the cache at 0.
				int x = Integer.parseInt(c.getField("status_bar_height").get(object).toString());
				statusBarHeight = context.getResources().getDimensionPixelSize(x);
			}catch (Exception e){
			}
		}
		return statusBarHeight;
	}
	
	/**
	 * 启动Activity，捕获启动时的异常<br/>
	 * 非Activity的context将添加FLAG_ACTIVITY_NEW_TASK
	 * @param context the context
	 * @param intent  the intent
	 * @param isDebug 是否调试,true将抛出异常
	 */
	@Deprecated
    public static void startActivity(Context context, Intent intent, boolean isDebug) {
		// A null context or intent makes this a no-op. A context that is not an Activity cannot
		// launch into a task of its own, so FLAG_ACTIVITY_NEW_TASK is added to the caller's intent
		// object itself.
		if(context == null || intent == null){
			return;
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (Exception ex) {
			// Launch errors are swallowed unless isDebug is set, in which case the same exception
			// is rethrown to the caller.
			if(isDebug){
				throw ex;
			}
		}
	}

	/**
	 * 启动Activity并等待结果，捕获启动时的异常
	 * @see ClientUtils#startActivityForResult(Activity, Intent, int, boolean)
	 * @param activity    the activity
	 * @param intent      the intent
	 * @param requestCode 返回Code
	 */
	public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
		// Delegates with isDebug false, so launch errors never reach the caller.
		startActivityForResult(activity, intent, requestCode, false);
	}
	
	/**
	 * 启动Activity并等待结果，捕获启动时的异常
	 * @param activity    the activity
	 * @param intent      the intent
	 * @param requestCode  返回Code
	 * @param isDebug     是否调试,true将抛出异常
	 */
	public static void startActivityForResult(Activity activity, Intent intent, int requestCode, boolean isDebug) {
		// Follows the same null and exception rules as startActivity; no task flag is needed
		// because the launch comes from an Activity.
		if (activity == null || intent == null) {
			return;
		}
		try {
			activity.startActivityForResult(intent, requestCode);
			
		} catch (Exception ex) {
			if(isDebug){
				throw ex;
			}
		}
	}

	/**
	 * 获取图片文件格式: jpg|png|gif|tif|bmp. eg: jpg
	 * @param f file
	 * @return type，无法识别时返回null
	 */
	public static String getImageType(File f) {
		if (f == null) {
			return null;
		}
		// The first three bytes of the file, as six upper-case hex digits, are looked up in this
		// table. A file starting FF D8 FF gives "FFD8FF" and so "jpg". Unknown headers and
		// unreadable files give null.
		HashMap<String, String> keys = new HashMap<String, String>();
		keys.put("FFD8FF", "jpg");
		keys.put("89504E", "png");
		keys.put("474946", "gif");
		keys.put("49492A", "tif");
		keys.put("424D36", "bmp");
		String subHex = getFileHeaderHex(f);
		return keys.get(subHex);
	}

	/**
	 * 打开Activity
	 * @deprecated 使用{@link ClientUtils#startActivityForResult(Activity, Intent, int)}
	 * @see ClientUtils#startActivityForResult(Activity, Intent, int)
	 * @param context application context
	 * @param intent  open activity intent
	 */
	@Deprecated
    public static void startActivity(Context context, Intent intent) {
		// Forwards with isDebug false.
		startActivity(context, intent, false);
	 }
	
	/**
	 * 将Form表单参数添加至builder
	 * @param context       app context
	 * @param formBuilder   form form builder
	 */
	public static FormBody.Builder addCommonFormParams(Context context, FormBody.Builder formBuilder) {
		// A null builder gives null back. Fields are added in a fixed order: app_id, client_type,
		// then newClientId, which is added only when a client id is available.
		if (formBuilder == null) {
			return null;
		}
		formBuilder.add("app_id", SdkCore.getTracker().getAppId());
		formBuilder.add("client_type", String.valueOf(SdkCore.getTracker().getClientType()));
		String clientId = getClientId(context);
		if(!TextUtils.isEmpty(clientId)) {
			formBuilder.add("newClientId", clientId);
		}
		// The emulator check has its own try, so a failure there skips only isEmulator and the
		// later fields are still added.
		try {
			//设备是否模拟
			formBuilder.add("isEmulator", String.valueOf(EmulatorChecker.isEmulator(context) ? 1 : 0));
		} catch (Throwable ignore) {
		}
		try {
			// The m field and userAllowed share one try, so a failure while building m also drops
			// userAllowed.
			if (SdkCore.getTracker() != null) {
				//设备Id | mac地址 | android ID 其他设备Id加密 用于设备识别
				formBuilder.add("m", buildQueryString(context, SdkCore.getTracker().getDeviceParams()));
			}

			String usr_aow = ShareDataStore.getValue(context, "key_usr_aow");
			if (!TextUtils.isEmpty(usr_aow)) {
				formBuilder.add("userAllowed", usr_aow);
			}
		} catch (Throwable ignore) {
		}

		// p is a signature over cid and the resolved channel id, with an empty fourth argument.
		// Unlike the multipart overload, exceptions here are not caught and reach the caller.
		String cid = SdkCore.getTracker().getCid();
		String channelId = ClientUtils.getChannelId2(context);
		String sign = SignUtil.getInstance().sign(context, cid, channelId, "");
		formBuilder.add("p", sign);
		return formBuilder;
	}
	
	/**
	 * 获取客户端标识
	 * @param context context
	 * @return clientId，获取失败时返回null
	 */
	public static synchronized String getClientId(Context context) {
		// Asks the tracker first. Any exception from it, including a missing tracker, switches to
		// a reflective static getClientId(Context) call on another class; if that also fails, the
		// result is null. Synchronized on the class, so concurrent callers resolve the id one at a
		// time.
		String clientId;
		try {
			clientId = SdkCore.getTracker().getClientId();
		} catch (Exception e) {
			try {
				clientId = (String) ReflectUtils.invokeStaticWithTypes("org.homeplanet.sharedpref.RegistrationUtil", "getClientId", new Class<?>[]{Context.class}, new Object[]{context});
			} catch (Exception ignored) {
				clientId = null;
			}
		}
		return clientId;
	}

	/**
	 * 构建m参数 设备ID/mac地址/android_id
	 * @param context    作用域
	 * @param customData 自定义数据，如果为null则仅构建参数内部已知属性
	 * @return  加密并URL编码后的m参数
	 */
	public static String buildQueryString(Context context, android.os.Bundle customData) {
		// A null bundle is replaced with a new one. Otherwise, missing keys are written into the
		// caller's own bundle, which keeps them after this returns; values already present are
		// never overwritten.
		if (customData == null) {
			customData = new Bundle();
		}
		if (!customData.containsKey("shumeng_id")) {
			customData.putString("shumeng_id", getDeviceId(context));
		}
		if (!customData.containsKey("mac_addr")) {
			customData.putString("mac_addr", getMacAddressJson());
		}
		if (!customData.containsKey("android_id")) {
			String androidId = AdIdUtil.getAndroidId();
			// The Android ID is added only when it is non-empty, whereas the device id and MAC
			// entries are added even when empty or null.
			if (androidId != null && androidId.length() > 0) {
				customData.putString("android_id", androidId);
			}
		}

		StringBuilder stringBuilder = new StringBuilder();
		boolean first = true;
		// Joins the entries as name=value pairs separated by &, in the order keySet returns them,
		// skipping empty names; values are not URL-encoded at this stage. For example, {a:1, b:2}
		// becomes a=1&b=2.
		for (String name : customData.keySet()) {
			if (TextUtils.isEmpty(name)) {
				continue;
			}
			String val = customData.getString(name);

			if (!first) {
				stringBuilder.append("&");
			} else {
				first = false;
			}
			stringBuilder.append(name);
			stringBuilder.append("=");
			stringBuilder.append(val);
		}
		// The joined text is encrypted with the key from FileHashUtils and encoded by
		// StringEncryptor. It is then URL-encoded so it can travel as a single form value; an
		// encoding failure returns an empty string.
		String dna = FileHashUtils.getKey();
		String content = stringBuilder.toString();
		content = StringEncryptor.encrypt(content, dna);
		content = StringEncryptor.encode(content);
		try {
			return URLEncoder.encode(content, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * mac地址列表
	 * @return json字符串
	 */
	public static String getMacAddressJson() {
		// Builds one JSON object per network interface holding its name, mac and up flag. No
		// interfaces give "[]", and any exception gives null.
		try {
			JSONArray array = new JSONArray();

			ArrayList<DeviceInfo.NetInterface> deviceInfos = DeviceInfo.getNetInterfaces();
			if (!deviceInfos.isEmpty()) {
				int size = deviceInfos.size();
				for (int i = 0; i < size; i++) {
					JSONObject item = new JSONObject();
					DeviceInfo.NetInterface macInfo = deviceInfos.get(i);
					// The MAC text is converted to the hex of its UTF-8 bytes, so "ab" becomes
					// "6162".
					String mac = okio.ByteString.encodeUtf8(macInfo.mac).hex();
					item.put("name", macInfo.name);
					item.put("mac", mac);
					item.put("up", macInfo.up);

					array.put(item);
				}
			}
			return array.toString();
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 字节转大写16进制字符串
	 * @param b byte数组
	 * @return 字符串，数组为空时返回null
	 */
	public static String bytesToHex(byte[] b) {
		// Each byte is masked to 0..255 before formatting so negative bytes do not sign-extend,
		// and single digits get a leading 0. For example, bytes {-1, 5} give "FF05". Null or empty
		// input gives null.
		StringBuilder sb = new StringBuilder();
		String stmp = "";
		if (b != null && b.length > 0) {
			for (int n = 0; n < b.length; n++) {
				// 整数转成十六进制表示
				stmp = (Integer.toHexString(b[n] & 0XFF)).toUpperCase();
				if (stmp.length() < 2)
					sb.append(0);
				sb.append(stmp);
			}
			return sb.toString();
		} else {
			return null;
		}
	}

	/**
	 * close the cursor
	 * @param cursor Cursor
	 */
	public static void closeQuietly(Cursor cursor) {
		// Closes a cursor that may be null and swallows anything close throws.
		try {
			if (cursor != null)
				cursor.close();
		} catch (Throwable ignore) {
		}
	}

	/**
	 * A null view or a non-positive id gives null without a lookup. The result is cast unchecked
	 * to the caller's type, so a wrong type fails with ClassCastException where the caller assigns
	 * it.
	 */
	public static <T extends View> T findViewById(View view, int id) {
		if (view == null || id <= 0) {
			return null;
		}

		//noinspection unchecked
		return (T) view.findViewById(id);
	}

	public static synchronized String getChannelId2(Context context) {
		// The configured channel is read outside the try, so only the fallback lookup is guarded.
		// The method is synchronized on the class, like getClientId.
		String channelID = SdkCore.getTracker().getChannelId();
		try {
			//当参数配置渠道号为空，或者为默认渠道号时，优先使用获取的iit-channel来区分渠道号
			if (TextUtils.isEmpty(channelID) || TextUtils.equals(channelID, AppContext.getDefaultChannelId())) {
				String iit_channel = ChannelUtils.getIitChannel(context);
				if (!TextUtils.isEmpty(iit_channel)) {
					channelID = iit_channel;
				}
			}
		} catch (Exception ignored) {
		}
		return channelID;
	}

	/***
	 * 获取文件头的16进制表示
	 * @param filePath File
	 * @return 前3个字节表示
	 */
	public static String getFileHeaderHex(File filePath) {
		// Reads up to three bytes; a file shorter than that leaves the remaining array slots at
		// zero. The result is therefore six hex digits, or null when opening or reading throws,
		// and the stream is closed in finally either way.
		FileInputStream is = null;
		byte[] b = new byte[3];
		String value;
		try {
			is = new FileInputStream(filePath);
			is.read(b, 0, b.length);
			value = bytesToHex(b);
		} catch (Exception e) {
			value = null;
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return value;
	}

	/**
	 * Applies the same null and id checks and the same unchecked cast as the View overload, but
	 * searches the activity.
	 */
	public static <T extends View> T findViewById(Activity activity, int id) {
		if (activity == null || id <= 0) {
			return null;
		}
		//noinspection unchecked
		return (T) activity.findViewById(id);
	}

	/**
	 * 将Form表单参数添加至builder
	 * @param context       app context
	 * @param formBuilder   form form builder
	 */
	public static MultipartBody.Builder addCommonFormParams(Context context, MultipartBody.Builder formBuilder) {
		// Adds the same fields in the same order as the FormBody overload, but each stage is
		// guarded. If app_id, client_type or the client id fails, the builder returns with
		// whatever was added so far and nothing later.
		if (formBuilder == null) {
			return null;
		}
		try {
			formBuilder.addFormDataPart("app_id", SdkCore.getTracker().getAppId());
			formBuilder.addFormDataPart("client_type", String.valueOf(SdkCore.getTracker().getClientType()));
			String clientId = getClientId(context);
			if (!TextUtils.isEmpty(clientId)) {
				formBuilder.addFormDataPart("newClientId", clientId);
			}
		} catch (Exception ignored) {
			return formBuilder;
		}

		try {
			//设备是否模拟
			formBuilder.addFormDataPart("isEmulator", String.valueOf(EmulatorChecker.isEmulator(context) ? 1 : 0));

		} catch (Throwable ignore) {
		}
		try {
			if (SdkCore.getTracker() != null) {
				//设备Id | mac地址 | android ID 其他设备Id加密 用于设备识别
				formBuilder.addFormDataPart("m", buildQueryString(context, SdkCore.getTracker().getDeviceParams()));
			}

			String usr_aow = ShareDataStore.getValue(context, "key_usr_aow");
			if (!TextUtils.isEmpty(usr_aow)) {
				formBuilder.addFormDataPart("userAllowed", usr_aow);
			}
		} catch (Throwable ignore) {
		}

		// A failure while signing is swallowed, so the builder can come back without p.
		try {
			String cid = SdkCore.getTracker().getCid();
			String channelId = ClientUtils.getChannelId2(context);
			String sign = SignUtil.getInstance().sign(context, cid, channelId, "");

			formBuilder.addFormDataPart("p", sign);

		} catch (Exception ignore) { }

		return formBuilder;
	}
	
}
