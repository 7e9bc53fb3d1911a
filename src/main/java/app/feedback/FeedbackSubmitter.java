/*
 * Sends feedback text and images to server endpoints, asynchronously, through one shared OkHttp
 * client. submitFeedback builds a query-style string of device statistics and user fields in
 * buildSubmitParams, encrypts and URL-encodes it in encodeParams, and posts it to
 * config.feedbackUrl; the reply becomes a SubmitResult. uploadImage compresses a Bitmap and posts
 * it as a multipart form to config.imageUploadUrl, and the reply becomes an UploadResult. Network,
 * HTTP and parse failures reach the same callback as a result that holds only the error message.
 * OkHttp runs these callbacks on its own worker threads, not the main thread.
 */
package app.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import androidx.annotation.NonNull;

import app.common.cache.CacheUtils;
import app.device.DeviceInfo;
import app.device.FileHashUtils;
import app.device.StringEncryptor;
import app.feedback.result.SubmitResult;
import app.feedback.result.UploadResult;
import app.feedback.util.ClientInfo;
import app.feedback.util.InputUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackSubmitter {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");

    /**
     * One client serves both requests, so they share its connection pool and dispatcher.
     */
    public final OkHttpClient httpClient = new OkHttpClient();
    public FeedbackRequest config;
    public Context appContext;

    public FeedbackSubmitter(Context context, FeedbackRequest config) {
        if (context == null) {
            return;
        }
        this.appContext = context.getApplicationContext();
        this.config = config;
    }

    public void submitFeedback(String email, String phone, String content,
                               String imageUrl, final ResultCallback<SubmitResult> resultCallback) {
        // The body is the encrypted, URL-encoded string, labelled with the JSON media type. When
        // buildSubmitParams fails it returns "", and that empty string is still posted.
        Request request = new Request.Builder()
                .url(config.feedbackUrl)
                .post(RequestBody.create(JSON_MEDIA_TYPE, buildSubmitParams(email, phone, content, imageUrl)))
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                resultCallback.onResult(new SubmitResult(e.getMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A non-2xx status or a missing body yields a result holding the HTTP reason
                // phrase.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        // The application context is passed so that SubmitResult can store the
                        // returned feedback id.
                        resultCallback.onResult(new SubmitResult(appContext, json));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultCallback.onResult(new SubmitResult(e.getMessage()));
                    }
                } else {
                    response.close();
                    resultCallback.onResult(new SubmitResult(response.message()));
                }
            }
        });
    }

    public void uploadImage(Bitmap bitmap, final ResultCallback<UploadResult> resultCallback) {
        // The same Base64 text of the compressed bytes is sent twice: once as the file_sign field
        // and once as the file name, with ".jpg" appended.
        byte[] bytes = InputUtils.compressImage(bitmap, config);
        String base64 = InputUtils.toBase64(bytes);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("app_id", config.appId)
                .addFormDataPart("file_sign", base64)
                .addFormDataPart("pic", base64 + ".jpg",
                        RequestBody.create(MediaType.get("application/octet-stream"), bytes))
                .build();

        Request request = new Request.Builder()
                .url(config.imageUploadUrl)
                .post(requestBody)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                resultCallback.onResult(new UploadResult(e.getMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    // UploadResult parses the body itself. A message from the failure branches is
                    // not JSON, so its fields stay null and isSuccess is false.
                    resultCallback.onResult(new UploadResult(response.body().string()));
                } else {
                    resultCallback.onResult(new UploadResult(response.message()));
                }
            }
        });
    }

    /**
     * Assembles the plain parameter string that encodeParams then encrypts. Memory is shifted by
     * 10 to give KB, so 4294967296 bytes >> 10 = 4194304. Storage is shifted by 20 to give MB, so
     * 68719476736 >> 20 = 65536. cpuFrequency is always "0". email, phone and imgUrl go in
     * unencoded, and a null one is formatted as the text "null".
     */
    public String buildSubmitParams(String email, String phone, String content, String imgUrl) {
        int cpuCoreNum = InputUtils.getCpuCoreCount();

        String cpuFrequency = "0";

        //KB
        int memoryTotal = (int) (InputUtils.getTotalMemory() >> 10);
        int memoryFree = (int) (InputUtils.getFreeMemory() >> 10);

        //MB
        int storageTotal = (int) (DeviceInfo.getTotalStorage() >> 20);
        int storageFree = (int) (DeviceInfo.getFreeStorage() >> 20);

        // Seconds, not milliseconds, since the epoch.
        long requestTime = System.currentTimeMillis() / 1000;

        // Only content is escaped. Its bytes in the default charset are Base64-encoded, and
        // Base64.DEFAULT breaks lines every 76 characters. The result is then URL-encoded, so '+',
        // '/', '=' and those newlines cannot break the &-separated fields. A null content stays
        // null.
        if (content != null) {
            try {
                content = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
                content = URLEncoder.encode(content, "UTF-8");
            } catch (Exception e) {
                // Any failure here makes the whole parameter string empty.
                return "";
            }
        }

        // The device info string comes first, with no key of its own. feedback_id is the fb_id
        // stored by the last accepted SubmitResult, or 0 if none. phone is sent as contact_way.
        String param = String.format(
                "%s&feedback_id=%s&cpu_core_num=%s&cpu_frequency=%s&memoryTotal=%s&memoryFree=%s&storageTotal=%s&storageFree=%s&request_time=%s&email=%s&contact_way=%s&content=%s&image_link=%s",
                ClientInfo.getInstance().buildDeviceInfo(appContext, config.channelCode, config.userAgent, config.deviceToken),
                CacheUtils.getInt(appContext, "feedbackinfo", "fb_id", 0),
                cpuCoreNum, cpuFrequency, memoryTotal, memoryFree, storageTotal, storageFree, requestTime,
                email, phone, content, imgUrl);

        try {
            return encodeParams(param);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Three steps in a fixed order: encrypt with the key from FileHashUtils, apply
     * StringEncryptor.encode to that output, and URL-encode the result for the request body. Only
     * an unsupported charset is declared. Other exceptions reach buildSubmitParams, which turns
     * them into "".
     */
    public static String encodeParams(String param) throws UnsupportedEncodingException {
        String encryptParam = StringEncryptor.encrypt(param, FileHashUtils.getKey());
        encryptParam = StringEncryptor.encode(encryptParam);
        return URLEncoder.encode(encryptParam, "UTF-8");
    }
}
