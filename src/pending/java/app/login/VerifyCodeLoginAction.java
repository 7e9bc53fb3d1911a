/*
 * Logs in with a verification code from the start bundle by sending it to LoginApi.verifyToken and
 * forwarding the outcome to the LoginCallback. The order is prepare start, then request start,
 * then prepare finish followed by success or the server's own error. A successful account is saved
 * before the callback is told, and prepare and onDestroy do nothing.
 */
package app.login;

import android.os.Bundle;

import app.account.userinfo.Account2;
import app.account.sdk.core.login.BaseLoginAction;
import app.account.sdk.core.login.LoginCallback;
import app.account.sdk.core.login.LoginHost;
import app.account.sdk.net.callback.RequestCallback;

public class VerifyCodeLoginAction extends BaseLoginAction {

	public VerifyCodeLoginAction(LoginHost host, int appInfo) {
		super(host, appInfo);
	}

	@Override
	public void prepare(LoginCallback callback) {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void startLogin(Bundle extras, final LoginCallback callback) {
		if (callback != null) {
			callback.onPrePrepare(appInfo);
		}
		// Missing extras end the prepare phase at once, and no request is sent.
		if (extras == null) {
			if (callback != null) {
				callback.onPrepareFinish();
			}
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
					callback.onLoginFailed(errorCode, errorMessage);
				}
			}

			@Override
			public void onFinish() {
			}
		};
		loginApi.verifyToken(code, 9, requestCallback);
	}

}
