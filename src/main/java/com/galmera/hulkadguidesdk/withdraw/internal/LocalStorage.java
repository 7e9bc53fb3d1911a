/*
 * Keeps ad records as one JSON array string under the key "records" in SharedPreferences. Each
 * change loads the whole list, edits it in memory and saves the whole list back. The preferences
 * open lazily through PreferencesProvider, which reads the static appContext, so setAppContext
 * must run before any load or save. Stored data that fails to parse makes loadRecords return null.
 * The removal methods then do nothing, while addRecord treats it as an empty list. Records are
 * also Parcelable, so the activities can receive one as an intent extra.
 */
package com.galmera.hulkadguidesdk.withdraw.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * 本地存储Record
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public final class LocalStorage {

  /**
   * Shared instance; all methods work on the same static preferences and context.
   */
  public static final LocalStorage INSTANCE = new LocalStorage();

  /**
   * 广告单个状态
   */
  @Keep
  public enum State {
    /**
     * 创建
     */
    CREATE,
    /**
     * 正在跳转应用商场
     */
    START_APP_STORE,
    /**
     * 正在下载
     */
    DOWNLOADING,
    /**
     * 已下载未安装
     */
    DOWNLOADED_NOT_INSTALLED,
    /**
     * 已安装未打开
     */
    INSTALLED_NOT_OPENED,
    /**
     * 流程完成
     */
    COMPLETE
  }

  /**
   * One stored entry per ad position. adPositionId and state must be non-null; every other field
   * may be null. The three final fields are fixed at construction, and the other four have
   * setters.
   */
  public static final class Record implements Parcelable {
    public final String adPositionId;
    public final String adDefaultStrategy;
    public final String packageName;

    public String appFilePath;

    public String appName;

    public String appIconUrl;

    public State state;

    public Record(String adPositionId, String adDefaultStrategy,
        String packageName, String appFilePath, String appName, String appIconUrl, State state) {
      Intrinsics.checkNotNullParameter(adPositionId, "adPositionId");
      Intrinsics.checkNotNullParameter(state, "state");
      this.adPositionId = adPositionId;
      this.adDefaultStrategy = adDefaultStrategy;
      this.packageName = packageName;
      this.appFilePath = appFilePath;
      this.appName = appName;
      this.appIconUrl = appIconUrl;
      this.state = state;
    }

    public String getAdPositionId() {
      return adPositionId;
    }

    public String getAdDefaultStrategy() {
      return adDefaultStrategy;
    }

    public String getPackageName() {
      return packageName;
    }

    public String getAppFilePath() {
      return appFilePath;
    }

    public String getAppName() {
      return appName;
    }

    public String getAppIconUrl() {
      return appIconUrl;
    }

    public State getState() {
      return state;
    }

    public void setAppFilePath(String appFilePath) {
      this.appFilePath = appFilePath;
    }

    public void setAppName(String appName) {
      this.appName = appName;
    }

    public void setAppIconUrl(String appIconUrl) {
      this.appIconUrl = appIconUrl;
    }

    /**
     * Rejects null, keeping state non-null for writeToParcel and saveRecords, which call name() on
     * it.
     */
    public void setState(State state) {
      Intrinsics.checkNotNullParameter(state, "<set-?>");
      this.state = state;
    }

    public final Record copy(String adPositionId, String adDefaultStrategy,
        String packageName, String appFilePath, String appName, String appIconUrl, State state) {
      Intrinsics.checkNotNullParameter(adPositionId, "adPositionId");
      Intrinsics.checkNotNullParameter(state, "state");
      return new Record(adPositionId, adDefaultStrategy, packageName, appFilePath, appName, appIconUrl, state);
    }

    @Override
    public String toString() {
      return "Record(adPositionId=" + adPositionId + ", adDefaultStrategy=" + adDefaultStrategy + ", packageName=" + packageName + ", appFilePath=" + appFilePath + ", appName=" + appName + ", appIconUrl=" + appIconUrl + ", state=" + state + ")";
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (!(other instanceof Record)) {
        return false;
      }

      Record o = (Record)other;
      return Intrinsics.areEqual(adPositionId, o.adPositionId) && Intrinsics.areEqual(adDefaultStrategy, o.adDefaultStrategy) && Intrinsics.areEqual(packageName, o.packageName) && Intrinsics.areEqual(appFilePath, o.appFilePath) && Intrinsics.areEqual(appName, o.appName) && Intrinsics.areEqual(appIconUrl, o.appIconUrl) && Intrinsics.areEqual(state, o.state);
    }

    @Override
    public int hashCode() {
      // Combines the same seven fields with multiplier 31, consistent with equals;
      // Objects.hashCode maps null to 0.
      return (((((Objects.hashCode(adPositionId) * 31 + Objects.hashCode(adDefaultStrategy)) * 31 + Objects.hashCode(packageName)) * 31 + Objects.hashCode(appFilePath)) * 31 + Objects.hashCode(appName)) * 31 + Objects.hashCode(appIconUrl)) * 31 + Objects.hashCode(state);
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");

      parcel.writeString(adPositionId);
      parcel.writeString(adDefaultStrategy);
      parcel.writeString(packageName);
      parcel.writeString(appFilePath);
      parcel.writeString(appName);
      parcel.writeString(appIconUrl);
      parcel.writeString(state.name());
    }
    @SuppressWarnings("all")
    public static final class RecordCreator implements Parcelable.Creator {
      @Override
      public final Object createFromParcel(final Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "in");

        // State.valueOf throws on an unknown or null name, and the constructor rejects a null
        // adPositionId.
        return new Record(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), State.valueOf(parcel.readString()));
      }
      @Override
      public final Object[] newArray(int size) {
        return new Record[size];
      }
    }
    public static final Parcelable.Creator CREATOR = new RecordCreator();
  }

  /**
   * Replaces the whole stored list; an empty list stores "[]". A null field is left out of its
   * JSON object, because JSONObject.put removes a key whose value is null.
   */
  public final void saveRecords(List<Record> records) {
    try {
      Collection<JSONObject> records_array = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(records, 10));
      for (Record record : records) {
        records_array.add(new JSONObject().put("adPositionId", record.getAdPositionId()).put("adDefaultStrategy", record.getAdDefaultStrategy()).put("packageName", record.getPackageName()).put("appFilePath", record.getAppFilePath()).put("appName", record.getAppName()).put("appIconUrl", record.getAppIconUrl()).put("state", record.getState().name()));
      }
      String records_json = new JSONArray(records_array).toString();
      Intrinsics.checkNotNullExpressionValue(records_json, "records.map { record ->\n\u2026SONArray(it) }.toString()");

      // apply() updates the in-memory preferences at once and writes to disk in the background, so
      // a loadRecords right after sees the new list.
      getPreferences().edit().putString("records", records_json).apply();
    } catch (Throwable e) {
      // Any failure, such as a JSONException, reaches the caller unchanged.
      throw rethrow(e);
    }
  }

  /**
   * 原样抛出受检异常(如 JSONException),不做包装
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  public final SharedPreferences getPreferences() {
    // The first call runs the lazy initializer, which throws if appContext is still unset.
    return (SharedPreferences)preferences.getValue();
  }

  /**
   * 记录解析失败时返回 null
   */
  @Nullable
  public final List<Record> loadRecords() {
    String records_json = getPreferences().getString("records", (String)null);
    if (records_json == null || records_json.length() == 0) {
      return CollectionsKt.emptyList();
    }
    try {
      JSONArray array = new JSONArray(records_json);
      IntRange indices = RangesKt.until(0, array.length());
      List<Record> records = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
      IntIterator iterator = indices.iterator();
      while (iterator.hasNext()) {
        JSONObject json = array.getJSONObject(iterator.nextInt());
        // adPositionId and state use getString, so a missing key throws and the whole load returns
        // null; the entry is not skipped. A state name that is not a State constant fails the same
        // way through valueOf.
        String adPositionId = json.getString("adPositionId");
        Intrinsics.checkNotNullExpressionValue(adPositionId, "getString(\"adPositionId\")");
        String adDefaultStrategy = json.optString("adDefaultStrategy");
        String packageName = json.optString("packageName");
        String appFilePath = json.optString("appFilePath");
        String appName = json.optString("appName");
        String appIconUrl = json.optString("appIconUrl");
        String stateName = json.getString("state");
        Intrinsics.checkNotNullExpressionValue(stateName, "getString(\"state\")");
        State state = State.valueOf(stateName);
        records.add(new Record(adPositionId, adDefaultStrategy, packageName, appFilePath, appName, appIconUrl, state));
      }
      return records;
    } catch (Throwable e) {
      // One bad entry discards every record for this call; the stored string itself is left
      // untouched.
      return null;
    }
  }

  /**
   * Created on the first getValue. LazyKt.lazy without a mode is synchronized, so concurrent first
   * calls open the preferences only once.
   */
  public static final Lazy<SharedPreferences> preferences = LazyKt.lazy((Function0)PreferencesProvider.INSTANCE);

  /**
   * Static and shared by all callers; must be set through setAppContext before the preferences are
   * first used.
   */
  @SuppressLint({"StaticFieldLeak"})
  public static Context appContext;

  /**
   * Throws UninitializedPropertyAccessException, reported as "applicationContext", when no context
   * has been set.
   */
  public final Context getAppContext() {
    Context context = appContext;
    if (context != null) {
      return context;
    }

    Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
    throw null;
  }


  public final void setAppContext(@NonNull Context context) {
    Intrinsics.checkNotNullParameter(context, "<set-?>");
    appContext = context;
  }


  /**
   * Drops every record in state DOWNLOADING or START_APP_STORE and keeps all others. Saves only
   * when at least one record was dropped. Unparsable stored data is left as it is.
   */
  public final void removeActiveRecords() {
    List<Record> records = loadRecords();
    if (records != null) {
      List<Record> mutated_records = CollectionsKt.toMutableList((Collection)records);
      if (mutated_records != null) {
        Collection<Record> inactive = new ArrayList<>();
        for (Record record : mutated_records) {
          if (record.getState() == State.DOWNLOADING || record.getState() == State.START_APP_STORE) {
            inactive.add(record);
          }
        }

        if (!inactive.isEmpty()) {
          // removeAll uses Record.equals, so every record equal to a collected one is removed.
          mutated_records.removeAll(inactive);
          INSTANCE.saveRecords(mutated_records);
        } 
      } 
    } 
  }


  /**
   * Removes all records with this ad position id. Saves only when removeAll reports a change;
   * unparsable stored data is left as it is.
   */
  public final void removeRecord(@NonNull String adPositionId) {
    Intrinsics.checkNotNullParameter(adPositionId, "adPositionId");
    List<Record> records = loadRecords();
    if (records != null) {
      List<Record> mutated_records = CollectionsKt.toMutableList((Collection)records);
      if (mutated_records != null && CollectionsKt.removeAll(mutated_records, 
          (Function1)(new AdPositionPredicate(adPositionId)))) {
        INSTANCE.saveRecords(mutated_records);
      } 
    } 
  }


  /**
   * Replaces any record with the same ad position id and appends the given one last. Example:
   * stored [A(p1), B(p2)], adding A2(p1) saves [B, A2]. Stored data that does not parse is treated
   * as empty and overwritten with just this record.
   */
  public final void addRecord(@NonNull Record record) {
    Intrinsics.checkNotNullParameter(record, "record");
    List<Record> records = loadRecords();
    List<Record> mutated_records = CollectionsKt.toMutableList(
        (Collection)(records != null ? (Collection)records : (Collection)CollectionsKt.emptyList()));

    CollectionsKt.removeAll(mutated_records, (Function1)(new RecordMatchPredicate(record)));
    mutated_records.add(record);

    INSTANCE.saveRecords(mutated_records);
  }

  @NonNull
  public final Optional<Record> findRecord(@NonNull String adPositionId) {
    Intrinsics.checkNotNullParameter(adPositionId, "adPositionId");
    List<Record> records = loadRecords();

    Record found = null;
    if (records != null) {
      for (Record element : records) {
        if (Intrinsics.areEqual(element.getAdPositionId(), adPositionId)) {
          found = element;
          break;
        } 
      } 
    }

    Optional<Record> optional = Optional.fromNullable(found);
    Intrinsics.checkNotNullExpressionValue(optional, "Optional.fromNullable(record)");
    return optional;
  }
}
