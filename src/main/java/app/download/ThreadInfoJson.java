/*
 * Converts per-thread download progress records to and from a JSON array string. Serializing
 * writes one object per record. Deserializing reads each object, with zero for any missing field,
 * and merges it into a caller's list. A record with the same thread index is overwritten in place;
 * otherwise the new record is appended. ThreadInfo equality compares only the index, which is what
 * makes that merge work.
 */
package app.download;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadInfoJson {
    public static String serializeThreadInfos(List<ThreadInfo> tis) {
        // An empty list serializes to "", and deserializing "" returns null. So an empty list
        // comes back as null rather than as an empty list.
        if (tis == null || tis.size() == 0) {
            return "";
        }

        JSONArray res = new JSONArray();
        for (ThreadInfo ti : tis) {
            JSONObject tiJson = new JSONObject();
            try {
                tiJson.put("index", ti.index);
                tiJson.put("startPos", ti.startPos);
                tiJson.put("endPos", ti.endPos);
                tiJson.put("status", ti.status);
                tiJson.put("retryAfter", ti.retryAfter);
                tiJson.put("currentByte", ti.currentByte);
                tiJson.put("failedNum", ti.failedNum);
                // The key is the lowercase "httpcode", not the field name. The reader uses the
                // same key and must stay in step with it.
                tiJson.put("httpcode", ti.httpCode);
                tiJson.put("startIndex", ti.startIndex);
                tiJson.put("endIndex", ti.endIndex);
                tiJson.put("currentIndex", ti.currentIndex);
                res.put(tiJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return res.toString();
    }

    /**
     * Fills and returns the list passed in, or a new list when it is null. Blank or malformed JSON
     * returns null, and a malformed array fails before the list is touched.
     */
    public static List<ThreadInfo> deserializeThreadInfos(List<ThreadInfo> tis, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONArray array = new JSONArray(json);
            if (tis == null) {
                tis = new ArrayList<>();
            }
            for (int i=0; i< array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                ThreadInfo ti = new ThreadInfo();
                // optInt gives 0 for a missing key. A record without an index therefore gets index
                // 0, not the field default of -1.
                ti.index = obj.optInt("index");
                ti.currentByte = obj.optLong("currentByte");
                ti.status = obj.optInt("status");
                ti.startPos = obj.optLong("startPos");
                ti.endPos = obj.optLong("endPos");
                ti.failedNum = obj.optInt("failedNum");
                ti.retryAfter = obj.optLong("retryAfter");
                ti.httpCode = obj.optInt("httpcode");
                ti.startIndex = obj.optInt("startIndex");
                ti.endIndex = obj.optInt("endIndex");
                ti.currentIndex = obj.optInt("currentIndex");
                mergeThreadInfo(tis, ti);
            }
            return tis;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 用新的ti对象覆盖
     */
    public static void mergeThreadInfo(List<ThreadInfo> tis, ThreadInfo ti) {
        int index = -1;
        for (int i=0; i<tis.size(); i++) {
            if (tis.get(i).equals(ti)) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            tis.add(ti);
        } else {
            tis.get(index).copyFrom(ti);
        }
    }

    /**
     * Serializable so the list can be passed whole. Every field is public and is written directly
     * by the JSON reader.
     */
    public static class ThreadInfo implements Serializable {
        public int index = -1;//文件下载线程index
        public long startPos;//起始下载位置
        public long endPos;//结束下载位置
        public long currentByte;//当前下载到的字节
        public int status;//下载状态
        public int failedNum;//失败次数
        public long retryAfter;//重试时机

        public int httpCode;
        public int startIndex;//分块请求起始索引
        public int endIndex;//分块请求结束索引
        public int currentIndex;//分块请求当前索引

        /**
         * Copies every field, index included. A null source leaves this record unchanged.
         */
        public void copyFrom(ThreadInfo ti) {
            if (ti == null) {
                return;
            }
            this.index = ti.index;
            this.startPos = ti.startPos;
            this.endPos = ti.endPos;
            this.currentByte = ti.currentByte;
            this.status = ti.status;
            this.failedNum = ti.failedNum;
            this.retryAfter = ti.retryAfter;
            this.httpCode = ti.httpCode;
            this.startIndex = ti.startIndex;
            this.endIndex = ti.endIndex;
            this.currentIndex = ti.currentIndex;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ThreadInfo) {
                return ((ThreadInfo) obj).index == index;
            } else {
                return super.equals(obj);
            }
        }

        @Override
        public String toString() {
            // Only the range, status, progress and retry fields are printed. The HTTP code and
            // block indexes are left out.
            return "index: " + this.index + ", startPos: " + startPos
                    + ", endPos: " + endPos
                    + ", status=" + status
                    + ", currentByte=" + currentByte
                    + ", failNum: " + failedNum
                    + ", retryAfter: " + retryAfter;
        }
    }
}
