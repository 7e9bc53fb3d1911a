/*
 * Logs in from credentials held in the start bundle, either a user name with a nation code or a
 * token, and can refresh an account by supa number. startLogin stores the bundle in extras before
 * delegating to the base class. prepare reads extras and tries the user-name route first, then the
 * token route. Each route builds a LoginApi request whose callback reports prepare finish and then
 * success or failure to the LoginCallback. onDestroy clears the cached account.
 */
package app.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.account.userinfo.Account2;
import app.account.sdk.core.manager.AccountManager;
import app.account.sdk.core.login.BaseLoginAction;
import app.account.sdk.core.login.LoginCallback;
import app.account.sdk.core.login.LoginHost;
import app.account.sdk.net.callback.RequestCallback;

public class CredentialLoginAction extends BaseLoginAction {

	/**
	 * Holds the result of the last user-name login, or the current account loaded lazily by
	 * loginWithAccount; onDestroy clears it.
	 */
	public Account2 account;
	/**
	 * Set by startLogin; until then prepare only signals prepare start and prepare finish.
	 */
	public Bundle extras;

	public CredentialLoginAction(LoginHost host, int appInfo) {
		super(host, appInfo);
	}

	@Override
	public void prepare(final LoginCallback callback) {
		if (callback != null)
			callback.onPrePrepare(appInfo);
		if (extras == null) {
			if (callback != null)
				callback.onPrepareFinish();
			return;
		}
		String userName = extras.getString("user_name");
		String nationCode = extras.getString("nation_code");
		// A non-empty user name wins even when a token is present; if neither is set, onPrePrepare
		// has fired but no request is made and onPrepareFinish is never called.
		if (!TextUtils.isEmpty(userName)) {
			loginByUserName(userName, nationCode, callback);
			return;
		}
		String token = extras.getString("token");
		boolean bind = extras.getBoolean("bind");
		if (!TextUtils.isEmpty(token))
			loginByToken(token, bind, callback);
	}

	@Override
	public void startLogin(Bundle extras, LoginCallback callback) {
		// Stored before the super call so that a prepare reached from there reads this bundle.
		this.extras = extras;
		super.startLogin(extras, callback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 根据手机号码登录
	 */
	public final void loginByUserName(String userName, String nationCode, final LoginCallback callback) {
		LoginApi loginApi = new LoginApi(host.getContext());

		RequestCallback<Account2> requestCallback = new RequestCallback<Account2>() {
			@Override
			public void onStart() {
				if (callback != null) {
					callback.onPreLogin(appInfo);
				}
			}

			@Override
			public void onSuccess(Account2 data) {
				// Unlike the token and refresh routes, a user-name result is only kept in memory
				// here and is not saved.
				account = data;
				if (callback != null) {
					callback.onPrepareFinish();
					callback.onLoginSuccess(data);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				if (callback != null) {
					callback.onPrepareFinish();
					callback.onLoginFailed(errorCode, errorMessage);
				}
			}

			@Override
			public void onFinish() {
			}
		};
		loginApi.loginByPhoneAlt(userName, appInfo, "1", nationCode, requestCallback);
	}

	/**
	 * 根据token登录
	 */
	public final void loginByToken(String token, final boolean bind, final LoginCallback callback) {
		LoginApi loginApi = new LoginApi(host.getContext());

		RequestCallback<Account2> requestCallback = new RequestCallback<Account2>() {
			@Override
			public void onStart() {
				if (callback != null) {
					callback.onPreLogin(appInfo);
				}
			}

			@Override
			public void onSuccess(Account2 data) {
				// When binding, the result goes to the callback without being saved.
				if (!bind) {
					data.save(host.getContext(), true);
				}
				if (callback != null) {
					callback.onPrepareFinish();
					callback.onLoginSuccess(data);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				if (callback != null) {
					callback.onPrepareFinish();
					callback.onLoginFailed(errorCode, errorMessage);
				}
			}

			@Override
			public void onFinish() {
			}
		};

		loginApi.loginWithToken(token, bind, appInfo, "1", requestCallback);
	}

	@Override
	public void loginWithSupaNo(String supaNo, final LoginCallback callback) {
		// Refreshes without binding, so a successful result is saved.
		loginWithAccount(supaNo, false, callback);
	}

	@Override
	public void onDestroy() {
		this.account = null;
	}

	public void loginWithAccount(String supaNo, final boolean bind, final LoginCallback callback) {
		if (callback != null)
			callback.onPrePrepare(appInfo);
		// The stored current account is loaded only when nothing is cached, so an account from an
		// earlier user-name login takes precedence.
		if (account == null)
			account = AccountManager.getCurrentAccount(host.getContext());
		LoginApi loginApi = new LoginApi(host.getContext());

		RequestCallback<Account2> requestCallback = new RequestCallback<Account2>() {
			@Override
			public void onStart() {
				if (callback != null) {
					callback.onPreLogin(appInfo);
				}
			}

			@Override
			public void onSuccess(Account2 data) {
				if (!bind) {
					data.save(host.getContext(), true);
				}
				if (callback != null) {
					callback.onPrepareFinish();
					callback.onLoginSuccess(data);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				if (callback != null) {
					callback.onPrepareFinish();
					callback.onLoginFailed(errorCode, errorMessage);
				}
			}

			@Override
			public void onFinish() {
			}
		};

		loginApi.refreshUserInfo(account, supaNo, bind, appInfo, requestCallback);
	}

}
