/*
 * Launches the profile and login screens through ActivityRouter and decides whether the cached
 * user profile has the fields a caller asks for. Both launchers pass the requested scope codes as
 * an int array under the profile_scopes extra. isProfileComplete reads the cached UserInfo. With
 * no scopes it checks every field; otherwise it counts the fields the scopes name plus four fields
 * that are always required, then compares that count with the number of scopes.
 */
package app.account.flow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import account.util.ClientUtils;
import app.account.Account2;
import app.account.userinfo.UserInfo;
import app.account.userinfo.UserInfoRepository;

public class ProfileLauncher {

    public static Account2 account;

    public static Account2 getAccount() {
        return account;
    }

    public static void startProfileCenter(Context context, int[] scopes) {
        Intent intent = new Intent(context, ActivityRouter.getProfileCenterActivity());
        intent.putExtra("profile_scopes", scopes);
        ClientUtils.startActivity(context, intent);
    }

    public static void startLogin(Context context, int[] scopes) {
        Intent intent = new Intent(context, ActivityRouter.getLoginActivity());
        intent.putExtra("profile_scopes", scopes);
        // With CLEAR_TOP, if the login activity is already in the task, the activities above it
        // are removed instead of stacking another login screen on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ClientUtils.startActivity(context, intent);
    }

    public static boolean isProfileComplete(Context context, int[] scopes) {
        UserInfo userInfo = UserInfoRepository.getCachedUserInfo(context);
        if (userInfo == null) {
            return false;
        }
        boolean result = false;
        if (scopes == null) {
            // Gender counts as set only when it is 0, 1 or 2; any other value fails the check.
            result = !TextUtils.isEmpty(userInfo.nickname)
                && !TextUtils.isEmpty(userInfo.code)
                && !TextUtils.isEmpty(userInfo.email)
                && (userInfo.gender == 1
                || userInfo.gender == 2
                || userInfo.gender == 0)
                && !TextUtils.isEmpty(userInfo.phone)
                && userInfo.address != null
                && !TextUtils.isEmpty(userInfo.address.city)
                && !TextUtils.isEmpty(userInfo.address.country)
                && userInfo.birthday != null
                && userInfo.hobbies != null
                && userInfo.hobbies.size() > 0;
        } else {
            int count = 0;
            // len starts at the number of scopes, and after the loop count must reach len plus
            // four; each counted scope adds at most one, so a duplicate scope raises both sides
            // equally.
            int len = scopes.length;
            for (int scope : scopes) {
                switch (scope) {
                    case 0:
                        // a fully filled profile satisfies the request at once
                        if (!TextUtils.isEmpty(userInfo.nickname)
                            && !TextUtils.isEmpty(userInfo.code)
                            && !TextUtils.isEmpty(userInfo.email)
                            && (userInfo.gender == 1
                            || userInfo.gender == 2
                            || userInfo.gender == 0)
                            && !TextUtils.isEmpty(userInfo.phone)
                            && userInfo.address != null
                            && !TextUtils.isEmpty(userInfo.address.city)
                            && !TextUtils.isEmpty(userInfo.address.country)
                            && userInfo.birthday != null
                            && userInfo.hobbies != null
                            && userInfo.hobbies.size() > 0) {
                            return true;
                        }
                        // An incomplete profile under scope 0 adds nothing but still counts in
                        // len, so the result then comes out false.
                        break;
                    case 1:
                        count += (userInfo.address != null && !TextUtils.isEmpty(userInfo.address.country)) ? 1 : 0;
                        break;
                    case 2:
                        // this scope is not counted against the filled fields
                        len = len - 1;
                        break;
                    case 3:
                        count += (userInfo.hobbies != null && userInfo.hobbies.size() > 0) ? 1 : 0;
                        break;
                    case 4:
                        count += TextUtils.isEmpty(userInfo.phone) ? 0 : 1;
                        break;
                    case 5:
                        count += (userInfo.birthday != null) ? 1 : 0;
                        break;
                    case 6:
                        count += (userInfo.address != null && !TextUtils.isEmpty(userInfo.address.city)) ? 1 : 0;
                        break;
                }
            }
            // these four fields are always required
            count += TextUtils.isEmpty(userInfo.nickname) ? 0 : 1;
            count += TextUtils.isEmpty(userInfo.code) ? 0 : 1;
            count += (userInfo.gender == 1
                || userInfo.gender == 2
                || userInfo.gender == 0) ? 1 : 0;
            count += TextUtils.isEmpty(userInfo.email) ? 0 : 1;
            // Example: scopes {1, 2, 4} leave len at 2 after scope 2; with country and phone set,
            // count is 2, plus 4 for nickname, code, gender and email, and 6 >= 6 gives true. An
            // empty array needs only the four base fields; a scope outside 0 to 6 adds nothing but
            // stays in len, so it makes the result false.
            result = count >= len + 4;
        }
        return result;
    }
}
