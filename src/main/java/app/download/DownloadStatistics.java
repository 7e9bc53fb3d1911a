/*
 * Builds analytics bundles for download lifecycle events (start, pause, running, end, fail, error,
 * no size, delete) and for debug messages, and sends them through EventHub, most behind a sampling
 * check. It also keeps a comma-separated list of ids in preferences under downloading_id. Start
 * adds an id; end, fail, error and delete remove it. Fail is only reported for an id still in that
 * list. Clock-style video durations are converted to whole seconds by parseDuration.
 */
package app.download;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.EventHub;
import app.device.EventSampler;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class DownloadStatistics {
    public static void logDownloadStart(Context context,
                                        long download_id,
                                        String file_path,
                                        String file_type,
                                        String ref_url,
                                        int type,
                                        long fileSize,
                                        String duration) {

        Bundle data = new Bundle();
        data.putString("id_s", String.valueOf(download_id));
        data.putString("action_s", "start");
        data.putString("link_address_s", file_path);
        data.putString("file_type_s", file_type);
        data.putString("ref_url_s", ref_url);
        data.putLong("file_size_l", fileSize);

        int videoDuration = parseDuration(duration);
        // The duration is attached only when it parses to a positive number of seconds. Empty or
        // unparseable values leave text_s out.
        if (videoDuration > 0) {
            data.putString("text_s", String.valueOf(videoDuration));
        }
        // A type of 1 is reported as private_download; any other value is ordinary_download.
        data.putString("name_s", (type == 1) ? "private_download" : "ordinary_download");

        sendAnalyticsBundle(context, data);

        // Adding the id here is what later lets logDownloadFail report this task.
        updateDownloadingIds(context, download_id , true);
    }

    /**
     * Pause leaves the id in the downloading list, so a failure after resuming is still reported.
     */
    public static void logDownloadPause(Context context,
                                        long download_id,
                                        String file_path,
                                        String ref_url,
                                        long fileSize,
                                        int type,
                                        String duration,
                                        int retry_num) {

        Bundle data = new Bundle();
        data.putString("id_s", String.valueOf(download_id));
        data.putString("action_s", "pause");
        data.putString("link_address_s", file_path);
        data.putString("ref_url_s", ref_url);
        data.putLong("file_size_l", fileSize);
        // Despite the _l suffix, the retry count is stored as an int.
        data.putInt("retry_num_l", retry_num);

        int videoDuration = parseDuration(duration);
        if (videoDuration > 0) {
            data.putString("text_s", String.valueOf(videoDuration));
        }
        data.putString("name_s", (type == 1) ? "private_download" : "ordinary_download");

        sendAnalyticsBundle(context, data);
    }

    public static void logDownloadRunning(Context context,
                                          long download_id,
                                          String file_path,
                                          String ref_url) {

        Bundle data = new Bundle();
        data.putString("id_s", String.valueOf(download_id));
        data.putString("action_s", "running");
        data.putString("link_address_s", file_path);
        data.putString("ref_url_s", ref_url);

        sendAnalyticsBundle(context, data);
    }

    public static void logDownloadEnd(Context context,
                                      long download_id,
                                      String file_type,
                                      long file_size,
                                      long take,
                                      double download_speed,
                                      int retry_num,
                                      int type,
                                      String file_path,
                                      String ref_url,
                                      String duration) {

        Bundle data = new Bundle();
        data.putString("id_s", String.valueOf(download_id));
        data.putString("action_s", "end");
        data.putString("file_type_s", file_type);
        data.putLong("file_size_l", file_size);
        data.putLong("take_l", take);
        data.putDouble("download_speed_d", download_speed);
        data.putInt("retry_num_l", retry_num);
        data.putString("link_address_s", file_path);
        data.putString("ref_url_s", ref_url);

        int videoDuration = parseDuration(duration);
        if (videoDuration > 0) {
            data.putString("text_s", String.valueOf(videoDuration));
        }
        data.putString("name_s", (type == 1) ? "private_download" : "ordinary_download");


        sendAnalyticsBundle(context, data);

        // Ending removes the id, so a fail logged afterwards for the same task is dropped.
        updateDownloadingIds(context, download_id , false);
    }

    public static void logDownloadFail(Context context,
                                       long download_id,
                                       String file_type,
                                       long file_size,
                                       long take,
                                       double download_speed,
                                       int retry_num,
                                       int result_code,
                                       String file_path,
                                       String ref_url,
                                       int type,
                                       String duration) {

        // A fail is reported only while the id is in the downloading list. Because it is then
        // removed, a repeated fail for the same run is dropped.
        if (!isDownloading(context, download_id)) {
            return;
        }

        Bundle data = new Bundle();
        data.putString("id_s", String.valueOf(download_id));
        data.putString("action_s", "fail");
        data.putString("file_type_s", file_type);
        data.putLong("file_size_l", file_size);
        data.putLong("take_l", take);
        data.putString("result_code_s", String.valueOf(result_code));
        data.putDouble("download_speed_d", download_speed);
        data.putInt("retry_num_l", retry_num);
        data.putString("link_address_s", file_path);
        data.putString("ref_url_s", ref_url);

        int videoDuration = parseDuration(duration);
        if (videoDuration > 0) {
            data.putString("text_s", String.valueOf(videoDuration));
        }
        data.putString("name_s", (type == 1) ? "private_download" : "ordinary_download");

        sendAnalyticsBundle(context, data);

        updateDownloadingIds(context, download_id , false);
    }

    public static void logDownloadError(Context context,
                                        long download_id,
                                        int result_code,
                                        String file_path,
                                        String ref_url) {

        Bundle data = new Bundle();
        data.putString("id_s", String.valueOf(download_id));
        // Errors are tagged with result_info_s instead of action_s, and they still clear the id
        // from the list.
        data.putString("result_info_s", "error");
        data.putString("result_code_s", String.valueOf(result_code));
        data.putString("link_address_s", file_path);
        data.putString("ref_url_s", ref_url);

        sendAnalyticsBundle(context, data);

        updateDownloadingIds(context, download_id , false);
    }

    /**
     * No-size reports leave the downloading list unchanged.
     */
    public static void logDownloadNoSize(Context context,
                                         long download_id,
                                         String file_path,
                                         String ref_url) {

        Bundle data = new Bundle();
        data.putString("id_s", String.valueOf(download_id));
        data.putString("result_info_s", "no_size");
        data.putString("link_address_s", file_path);
        data.putString("ref_url_s", ref_url);

        sendAnalyticsBundle(context, data);
    }

    /**
     * Reads the stored list, adds or removes one id, and writes it back with a comma after every
     * entry. For example, "5,9," plus 12 gives "5,9,12,". The stored string must hold only
     * numbers, because Long.parseLong throws on anything else and nothing here catches it.
     */
    public static void updateDownloadingIds(Context context, long taskId, boolean added) {
        String sIds = VideoPreferenceHelper.getString(context, "downloading_id", "");
        List<Long> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(sIds)) {
            String[] sId = sIds.split(",");
            if (null != sId) {
                int index = 0;
                for (; index < sId.length; index++) {
                    // Trailing-comma output splits without a final empty entry, and this check
                    // skips any empty pieces that remain.
                    if (!TextUtils.isEmpty(sId[index])) {
                        ids.add(Long.parseLong(sId[index]));
                    }
                }
            }
        }
        if (added) {
            ids.add(taskId);
        } else {
            // The long is boxed, so this is remove(Object): it drops only the first matching
            // entry. An id added by two starts needs two removals.
            ids.remove(taskId);
        }
        sIds = "";
        for (int index = 0; index < ids.size(); index++) {
            sIds += ids.get(index) + ",";
        }
        VideoPreferenceHelper.putString(context, "downloading_id", sIds);
    }

    /**
     * Parses the list the same way as updateDownloadingIds and checks membership by boxed Long
     * equality.
     */
    public static boolean isDownloading(Context context, long taskId) {
        String sIds = VideoPreferenceHelper.getString(context, "downloading_id", "");
        List<Long> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(sIds)) {
            String[] sId = sIds.split(",");
            if (null != sId) {
                int index = 0;
                for (; index < sId.length; index++) {
                    if (!TextUtils.isEmpty(sId[index])) {
                        ids.add(Long.parseLong(sId[index]));
                    }
                }
            }
        }
        return ids.contains(taskId);
    }

    public static void logDownloadDelete(Context context,
                                         long download_id,
                                         int result_code,
                                         String file_type,
                                         String file_path,
                                         String ref_url,
                                         long fileSize,
                                         long take,
                                         int type,
                                         String duration,
                                         int retry_num) {

        Bundle data = new Bundle();
        data.putString("id_s", String.valueOf(download_id));
        data.putString("result_code_s", String.valueOf(result_code));
        data.putString("action_s", "delete");
        data.putString("file_type_s", file_type);
        data.putString("link_address_s", file_path);
        data.putString("ref_url_s", ref_url);
        data.putLong("file_size_l", fileSize);
        data.putInt("retry_num_l", retry_num);

        int videoDuration = parseDuration(duration);
        if (videoDuration > 0) {
            data.putString("text_s", String.valueOf(videoDuration));
        }

        // Time taken is attached only when the result code is not 200.
        if (result_code != 200) {
            data.putLong("take_l", take);
        }
        data.putString("name_s", (type == 1) ? "private_download" : "ordinary_download");

        sendAnalyticsBundle(context, data);

        updateDownloadingIds(context, download_id , false);
    }

    /**
     * Nothing is sent for a null context or when EventSampler rejects the event under the limit
     * read by DownloadConfig.getRetryLimit.
     */
    public static void sendAnalyticsBundle(Context context, Bundle data) {
        if (context == null) {
            return;
        }
        int sampleLimit = DownloadConfig.getRetryLimit(context);
        if (!EventSampler.isEnabled(context, sampleLimit)) {
            return;
        }
        EventHub.logEvent("default", 67240821, data);
    }

    /**
     * Parts are read from the right: the last is seconds, the one before minutes, the one before
     * that hours. Any earlier parts are ignored. For example, "1:02:03" gives 3 + 2·60 + 1·3600 =
     * 3723, and "90" gives 90.
     */
    public static int parseDuration(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return 0;
        }

        int result = 0;

        try {
            String[] temp = duration.split(":");
            // The loop starts at temp.length, which matches no branch, so the first index used is
            // the last part.
            for (int i = temp.length; i >= 0; i--) {
                if (i == temp.length - 1) {
                    result += Integer.valueOf(temp[i]);
                } else if (i == temp.length - 2) {
                    result += (Integer.valueOf(temp[i])) * 60;
                } else if (i == temp.length - 3) {
                    result += (Integer.valueOf(temp[i]) * 60) * 60;
                }
            }
        } catch (Throwable t) {

        }

        return result;
    }

    /**
     * Sent without a context or a sampling check. Only an empty path suppresses it.
     */
    public static void logHttpError(String file_path) {
        if (TextUtils.isEmpty(file_path)) {
            return;
        }

        Bundle data = new Bundle();
        data.putString("name_s", "download_http_error");
        data.putString("text_s", file_path);

        EventHub.logEvent("default", 67247477, data);

    }

    public static void logDebugEvent(Context context, int resultCode, String type, String source, String destination, String text) {
        if (context == null) {
            return;
        }
        // The bundle is built before the sampling check, so a rejected sample simply discards it.
        Bundle data = new Bundle();
        data.putString("name_s", "apollo_debug");
        data.putString("result_code_s", String.valueOf(resultCode));
        data.putString("from_source_s", source);
        data.putString("to_destination_s", destination);
        data.putString("type_s", type);
        data.putString("text_s", text);

        int sampleLimit = DownloadConfig.getRetryLimit(context);
        if (!EventSampler.isEnabled(context, sampleLimit)) {
            return;
        }
        EventHub.logEvent("default", 67247477, data);
    }

    /**
     * Unlike logDebugEvent, the result code arrives already as a string and no type_s is set.
     */
    public static void logDebugMessage(Context context, String resultCode, String destination, String source, String text) {
        if (context == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("name_s", "apollo_debug");
        data.putString("result_code_s", resultCode);
        data.putString("to_destination_s", destination);
        data.putString("from_source_s", source);
        data.putString("text_s", text);

        int sampleLimit = DownloadConfig.getRetryLimit(context);
        if (!EventSampler.isEnabled(context, sampleLimit)) {
            return;
        }
        EventHub.logEvent("default", 67247477, data);
    }

    public static void logReplaceContentDebug(Context context, String resultCode) {
        if (context == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("name_s", "replace_content_debug");
        data.putString("result_code_s", resultCode);

        int sampleLimit = DownloadConfig.getRetryLimit(context);
        if (!EventSampler.isEnabled(context, sampleLimit)) {
            return;
        }
        EventHub.logEvent("default", 67247477, data);
    }
}
