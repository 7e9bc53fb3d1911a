/*
 * Contract for session services: the app id, an account cookie via encrypt, a token query string,
 * and login with a success or failure listener.
 */
package ares;

import android.content.Context;

public interface SessionApi {
    interface LoginListener {

        void onLoginFailed(int i, String str);

        void onLoginSuccess();
    }

    String encrypt(String str);

    String getAppId();

    String getToken();

    void login(Context context, LoginListener loginListener);
}
