/*
 * Logs in with a code taken from the start bundle and reports progress to a LoginCallback. The
 * order is prepare start, then request start, then prepare finish followed by success or failure.
 * On success the returned account is saved before the callback is told. Activity results are also
 * passed on to an optional resultHandler.
 */
package app.login;

import android.content.Intent;
import android.os.Bundle;

import app.account.userinfo.Account2;
import app.account.sdk.core.login.BaseLoginAction;
import app.account.sdk.core.login.LoginCallback;
import app.account.sdk.core.login.LoginHost;
import app.account.sdk.net.callback.RequestCallback;

public class CodeLoginAction extends BaseLoginAction {

	public ActivityResultListener resultHandler;

	public CodeLoginAction(LoginHost host, int appInfo) {
		super(host, appInfo);
	}

	@Override
	public void prepare(LoginCallback callback) {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultHandler != null) {
			resultHandler.handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void startLogin(Bundle extras, final LoginCallback callback) {
		if (callback != null)
			callback.onPrePrepare(appInfo);
		// Without extras there is nothing to send, so the prepare phase is closed and no request
		// is made.
		if (extras == null) {
			if (callback != null)
				callback.onPrepareFinish();
			return;
		}
		String code = extras.getString("code");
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
				data.save(host.getContext(), true);
				if (callback != null) {
					callback.onPrepareFinish();
					callback.onLoginSuccess(data);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				if (callback != null) {
					callback.onPrepareFinish();
					// The server's error code and message are dropped, and the caller always gets
					// -1 with a fixed message.
					callback.onLoginFailed(-1, "\u767b\u5f55\u5931\u8d25");
				}
			}

			@Override
			public void onFinish() {
			}
		};

		loginApi.loginByPassword(code, "1", requestCallback);
	}

}
