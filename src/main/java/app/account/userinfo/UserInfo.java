/*
 * Holds one account's profile and converts it between server JSON (fromJson), rows of the
 * user-info content provider (save writes them and UserInfoRepository.fromCursor reads them back),
 * Parcels, and a map of changed fields for the server (diffFields). In save and diffFields this
 * object is the old state and the argument is the new state, so written values always come from
 * the argument. The Parcel writer and the Parcel constructor must read and write fields in the
 * same order. clone copies the address, education, hobby list and bind map so that replacing them
 * on the copy leaves this object alone.
 */
package app.account.userinfo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import account.util.ClientUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.n.account.core.data.DbProvider;

/**
 * 用户资料，包括头像，用户名等
 *
 */
public class UserInfo implements Cloneable, Parcelable {
    /**
     * 超级帐号号码
     */
    public String supaNo = null;
    /**
     * 用户类型
     */
    public int userType;
    /**
     * 帐号类型
     */
    public int accountType = -1;
    /**
     * 性别
     */
    public int sex = 0;
    /**
     * 用户名
     */
    public String userName = null;
    /**
     * 昵称
     */
    public String nickname = null;
    /**
     * 头像地址
     */
    public String avatarUrl = null;
    /**
     * 背景图片地址
     */
    public String bgPictureUrl = null;
    /**
     * 邮箱
     */
    public String email = null;
    /**
     * 手机号
     */
    public String mobile = null;
    /**
     * 自我介绍
     */
    public String selfIntro = null;
    /**
     * 账户状态
     */
    public int userStates = -1;
    /**
     * 爱好
     */
    public List<String> hobbies;
    /**
     * 地址信息
     */
    public Address address;
    /**
     * 学业信息
     */
    public Education education;
    /**
     * 工作信息
     */
    public String workExp;
    /**
     * 生日
     */
    public String birthdate;

    /**
     * 其他账户绑定信息
     */
    public Map<String, BindInfo> bindInfo;

    /**
     * Builds a map of server field names to new values for each field where other differs from
     * this object, for use as an update request. The keys are server names such as "uname", "upic"
     * and "self_intro", not database column names. TextUtils.equals treats two nulls as equal, but
     * null and "" as different, so the entry's value can be null. Example: with this.sex 0 and
     * other.sex 1, the map gets "sex" → "1", and equal user names add nothing.
     */
    public Map<String, String> diffFields(UserInfo other) {
        Map<String, String> map = new HashMap<String, String>();
        if (sex != other.sex) {
            map.put("sex", String.valueOf(other.sex));
        }
        if (!TextUtils.equals(userName, other.userName)) {
            map.put("uname", other.userName);
        }
        if (!TextUtils.equals(nickname, other.nickname)) {
            map.put("nickname", other.nickname);
        }
        if (!TextUtils.equals(avatarUrl, other.avatarUrl)) {
            map.put("upic", other.avatarUrl);
        }
        if (!TextUtils.equals(bgPictureUrl, other.bgPictureUrl)) {
            map.put("bg_pic", other.bgPictureUrl);
        }
        if (!TextUtils.equals(email, other.email)) {
            map.put("email", other.email);
        }
        if (!TextUtils.equals(mobile, other.mobile)) {
            map.put("mobile", other.mobile);
        }
        if (!TextUtils.equals(selfIntro, other.selfIntro)) {
            map.put("self_intro", other.selfIntro);
        }
        if (!TextUtils.equals(birthdate, other.birthdate)) {
            map.put("birthdate",other.birthdate);
        }

        // An entry is added only when other has at least one hobby. Example: this.hobbies ["a"]
        // and other.hobbies [] compare unequal, but nothing is put, so clearing the list is never
        // reported. With this.hobbies null and other.hobbies ["a"], the value is the JSON text
        // ["a"].
        if (hobbies == null || hobbies != null && !hobbies.equals(other.hobbies)) {
            if (other.hobbies != null && !other.hobbies.isEmpty()) {
                map.put("hobbies", new JSONArray(other.hobbies).toString());
            }
        }

        // Education and address follow the same one-sided rule: a null value in other adds no
        // entry, and the value is sent as the JSON text from the type's toJson.
        if (education == null || education != null && !education.equals(other.education)) {
            if (other.education != null) {
                map.put("edu_exp", Education.toJson(other.education));
            }
        }
        if (address == null || address != null && !address.equals(other.address)) {
            if (other.address != null) {
                map.put("address", Address.toJson(other.address));
            }
        }
        if (!TextUtils.equals(workExp, other.workExp)) {
            map.put("work_exp", other.workExp);
        }
        return map;
    }

    /**
     * With forceSave, this object's full profile is inserted as a new row and info is ignored, so
     * it may be null. Without forceSave, info is the new state, and only the columns where info
     * differs from this object are written into the existing row that matches supaNo. Returns
     * whether the insert produced a row URI or the update changed at least one row.
     */
    public boolean save(Context context, UserInfo info, boolean forceSave) {
        boolean saveState = false;
        //查询当前用户记录是否存在
        if(!forceSave) {
            Uri uri = DbProvider.getUserInfoUri(context);
            Cursor cursor = context.getContentResolver().query(uri, null, "user_states=4 and supa_no=?", new String[]{String.valueOf(supaNo)}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        saveState = false;
                    }
                } catch (Exception ignored) {

                } finally {
                    ClientUtils.closeQuietly(cursor);
                }
            }
        }

        // Without forceSave there is nothing to compare against, so a null info ends the call.
        if (info == null && !forceSave) {
            return false;
        }
        ContentValues contentValues = new ContentValues();
        // Only the forced insert writes the identity columns and user_states 4. This is the marker
        // that getCachedUserInfo and resetUserStates in UserInfoRepository look for.
        if (forceSave) {
            contentValues.put("user_name", userName);
            contentValues.put("supa_no", supaNo);
            contentValues.put("user_states", 4);
            if(bindInfo != null){
                contentValues.put("bindinfo",BindInfo.toJson(bindInfo));
            }
        }

        if (forceSave) {
            contentValues.put("nickname", nickname);
        } else if (!TextUtils.equals(info.nickname, nickname)) {
            contentValues.put("nickname", info.nickname);
        }

        if (forceSave) {
            contentValues.put("picture_url", avatarUrl);
        } else if (!TextUtils.equals(info.avatarUrl, avatarUrl)) {
            contentValues.put("picture_url", info.avatarUrl);
        }

        if (forceSave) {
            contentValues.put("bg_picture_url", bgPictureUrl);
        } else if (!TextUtils.equals(info.bgPictureUrl, bgPictureUrl)) {
            contentValues.put("bg_picture_url", info.bgPictureUrl);
        }

        if (forceSave) {
            contentValues.put("email", email);
        } else if (!TextUtils.equals(info.email, email)) {
            contentValues.put("email", info.email);
        }

        if (forceSave) {
            contentValues.put("mobile", mobile);
        } else if (!TextUtils.equals(info.mobile, mobile)) {
            contentValues.put("mobile", info.mobile);
        }

        if (forceSave) {
            contentValues.put("work_exp", workExp);
        } else if (!TextUtils.equals(workExp, info.workExp)) {
            contentValues.put("work_exp", info.workExp);
        }

        if (forceSave) {
            // The column name "birthydate" must match the name fromCursor reads it back with.
            // Renaming one side would silently lose the birthdate.
            contentValues.put("birthydate", birthdate);
        } else if (!TextUtils.equals(birthdate, info.birthdate)) {
            contentValues.put("birthydate", info.birthdate);
        }

        if (forceSave) {
            contentValues.put("self_info", selfIntro);
        } else if (!TextUtils.equals(selfIntro, info.selfIntro)) {
            contentValues.put("self_info", info.selfIntro);
        }

        if (forceSave) {
            contentValues.put("user_name", userName);
        } else if (!TextUtils.equals(userName, info.userName)) {
            contentValues.put("user_name", info.userName);
        }

        if (forceSave) {
            contentValues.put("gender", sex);
        } else if (sex != info.sex) {
            contentValues.put("gender", info.sex);
        }

        //hobby
        if (forceSave) {
            // Hobbies are stored as a JSON array of plain strings. fromCursor reads each element
            // back with optString, unlike the server format of objects with a "name" key.
            if(hobbies != null && !hobbies.isEmpty()) {
                contentValues.put("hobbies", new JSONArray(hobbies).toString());
            }
        } else if (hobbies == null || hobbies != null && !hobbies.equals(info.hobbies)) {
            if (info.hobbies != null && !info.hobbies.isEmpty()) {
                contentValues.put("hobbies", new JSONArray(info.hobbies).toString());
            }
        }

        //Education
        if (forceSave) {
            if(education != null){
                contentValues.put("education",Education.toJson(education));
            }
        }else if (education == null || education != null && !education.equals(info.education)) {
            if (info.education != null) {
                contentValues.put("education",Education.toJson(info.education));
            }
        }

        //Address
        if (forceSave) {
            if(address != null){
                contentValues.put("address",Address.toJson(address));
            }
        }else if (address == null || address != null && !address.equals(info.address)) {
            if (info.address != null) {
                contentValues.put("address",Address.toJson(info.address));
            }
        }

        int updated = 0;
        // When nothing differs, contentValues stays empty and no database call is made, so the
        // method returns false even though the row is already up to date.
        if (contentValues.size() > 0) {
            if (forceSave) {
                Uri uri = context.getContentResolver().insert(DbProvider.getUserInfoUri(context),   contentValues);
                if (uri != null) {
                    List<String> s = uri.getPathSegments();
                    // The insert counts as a success only when the provider returns a URI with at
                    // least two path segments. A null URI or a shorter path returns false.
                    if (s != null && s.size() >= 2) {
                        return true;
                    }
                }
                return false;
            } else {
                Uri uri = DbProvider.getUserInfoUri(context);
                // The update is keyed only by supa_no. Every matching row is changed, whatever its
                // user_states.
                updated = context.getContentResolver().update(uri, contentValues, "supa_no=?", new String[]{String.valueOf(supaNo)});
            }
        }
        return updated > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one. Any
     * field added here must be added at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(supaNo);
        dest.writeInt(userType);
        dest.writeInt(accountType);
        dest.writeInt(sex);
        dest.writeString(userName);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        dest.writeString(bgPictureUrl);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(selfIntro);
        dest.writeString(birthdate);
        dest.writeString(workExp);

        // The map is written as a count followed by key and value pairs. A null map is written as
        // count 0, so it comes back from the Parcel as an empty map, not null.
        if (bindInfo == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(bindInfo.size());
            java.util.Iterator i = bindInfo.entrySet().iterator();
            while (i.hasNext()){
                java.util.Map.Entry me = (java.util.Map.Entry)i.next();
                dest.writeString((String)me.getKey());
                dest.writeParcelable((Parcelable)me.getValue(),flags);
            }
        }
        dest.writeParcelable(address,flags);
        dest.writeParcelable(education,flags);
        dest.writeStringList(hobbies);

    }

    @Override
    public UserInfo clone() {
        try {
            // super.clone copies every field by reference. The following steps then replace the
            // shared containers with copies.
            UserInfo info =  (UserInfo) super.clone();
            info.address = address == null ? null : address.clone();
            info.education = education == null ? null :education.clone();
            if(hobbies != null) {
                // After super.clone, info.hobbies is still this object's list. Copying it here
                // means adding to the clone's list does not change the original.
                info.hobbies = new ArrayList<String>(info.hobbies);
            }
            if(bindInfo != null) {
                info.bindInfo = new HashMap<String,BindInfo>();
                // Only the map is new. Each BindInfo value is the same object in both copies.
                for (Map.Entry<String, BindInfo> stringBindInfoEntry : bindInfo.entrySet()) {
                    info.bindInfo.put(stringBindInfoEntry.getKey(), stringBindInfoEntry.getValue());
                }
            }
            return info;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public UserInfo(){

    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. This constructor is the one
     * CREATOR uses.
     */
    public UserInfo(Parcel in) {
        super();
        this.supaNo = in.readString();
        this.userType = in.readInt();
        this.accountType = in.readInt();
        this.sex = in.readInt();
        this.userName = in.readString();
        this.nickname = in.readString();
        this.avatarUrl = in.readString();;
        this.bgPictureUrl =  in.readString();
        this.email = in.readString();
        this.mobile = in.readString();
        this.selfIntro = in.readString();
        this.birthdate = in.readString();
        this.workExp = in.readString();

        int bindInfoSize = in.readInt();
        // Always creates a map, even when the stored count is 0.
        this.bindInfo = new HashMap<String,BindInfo>(bindInfoSize);
        for(int i=0; i<bindInfoSize;i++){
            String key = in.readString();
            BindInfo value = in.readParcelable(BindInfo.class.getClassLoader());
            this.bindInfo.put(key, value);
        }
        this.address = in.readParcelable(Address.class.getClassLoader());
        this.education = in.readParcelable(Education.class.getClassLoader());
        this.hobbies = in.createStringArrayList();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>()
    {
        public UserInfo createFromParcel(Parcel in)
        {
            return new UserInfo(in);
        }

        public UserInfo[] newArray(int size)
        {
            return new UserInfo[size];
        }
    };

    /**
     * Builds a profile from a server JSON object and returns null when the object is null.
     * "supa_no" is required: getString throws JSONException when it is missing. The other scalar
     * fields use opt methods, so a missing key gives 0 or "" rather than null.
     */
    public static UserInfo fromJson(JSONObject userInfoObject) throws JSONException {

        if (userInfoObject == null) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.supaNo = userInfoObject.getString("supa_no");
        userInfo.userType = userInfoObject.optInt("user_type");
        userInfo.accountType = userInfoObject.optInt("account_type");
        userInfo.sex = userInfoObject.optInt("sex");
        userInfo.userName = userInfoObject.optString("uname");
        userInfo.nickname = userInfoObject.optString("nickname");
        userInfo.avatarUrl = userInfoObject.optString("upic");
        userInfo.bgPictureUrl = userInfoObject.optString("bg_pic");
        userInfo.email = userInfoObject.optString("email");
        userInfo.mobile = userInfoObject.optString("mobile");
        userInfo.selfIntro = userInfoObject.optString("self_intro");
        userInfo.birthdate = userInfoObject.optString("birthdate");

        // The hobbies value may be a JSON array or a string that holds one. optString turns either
        // into text, which is then parsed. Only elements that are objects contribute, each through
        // its "name" value, so for [{"name":"a"}, 3] the list is ["a"]. Any parse failure is
        // swallowed, leaving hobbies null or partly filled.
        if (userInfoObject.has("hobbies") && !userInfoObject.isNull("hobbies")) {
            try {
                JSONArray obj = null;
                String temp = userInfoObject.optString("hobbies");
                if (!TextUtils.isEmpty(temp)) {
                    obj = new JSONArray(temp);
                }
                if (obj != null) {
                    final int length = obj.length();
                    userInfo.hobbies = new ArrayList<String>(length);
                    for (int i = 0; i < length; i++) {
                        JSONObject tempObj = obj.optJSONObject(i);
                        if (tempObj != null) {
                            userInfo.hobbies.add(tempObj.optString("name"));
                        }
                    }
                }

            } catch (Exception e) {
            }
        }
        userInfo.workExp = userInfoObject.optString("work_exp");
        // Each key of the "bind" object becomes one bindInfo entry, built from that key's object
        // value. bindInfo stays null when "bind" is absent or is not an object.
        if(userInfoObject.has("bind")){
            JSONObject bindJsonObj = userInfoObject.optJSONObject("bind");
            if(bindJsonObj != null) {
                java.util.Iterator<String> keys = bindJsonObj.keys();
                userInfo.bindInfo = new HashMap<String,BindInfo>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    userInfo.bindInfo.put(key, BindInfo.fromJson(bindJsonObj.optJSONObject(key)));
                }
            }
        }
        // Address and education are parsed from their text form, which is also the form save
        // stores in the database.
        userInfo.address = Address.fromJson(userInfoObject.optString("address"));
        userInfo.education = Education.fromJson(userInfoObject.optString("edu_exp"));
        return userInfo;
    }
}
