/*
 * Base screen for the account pages. onCreate applies the shared locale, fixes the orientation,
 * makes the window translucent when asked, and records the _page_from extra. setContentView(int)
 * then runs the subclass hooks in the order data, views, listeners. Each activity reuses one
 * LoadingDialog across show calls and drops it on dismiss.
 */
package account.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.account.sdk.parts.AccountParts;

public abstract class BaseAccountActivity extends FragmentActivity {
    /**
     * Created lazily by showLoadingWithCancel and reused across calls. It is null after
     * dismissLoading, so the next show builds a fresh dialog.
     */
    public LoadingDialog loadingDialog;
    public String pageFrom;

    public void dismissLoading() {
        DialogUtils.dismiss(this.loadingDialog);
        this.loadingDialog = null;
    }

    public void initData() {

    }

    public void initListeners() {

    }

    public void initViews() {

    }

    public boolean isTranslucent() {
        return AccountParts.get().windowIsTranslucent();
    }

    public void readPageFrom(Intent intent) {
        this.pageFrom = intent.getStringExtra("_page_from");
    }

    public void showLoading(String str) {
        showLoadingWithCancel(str, false);
    }

    /**
     * The dialog is built cancelable and then set on every call, so one instance can switch
     * between modes. In the cancelable case the key listener is cleared so that the back-key
     * handler from an earlier non-cancelable call does not linger.
     */
    public void showLoadingWithCancel(String msg, boolean cancelable) {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this, true);
        }
        this.loadingDialog.setMessage(msg);
        this.loadingDialog.setCancelable(cancelable);
        if (cancelable) {
            this.loadingDialog.setOnKeyListener(null);
        } else {
            this.loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // swallow the release of the back key so the dialog stays open
                    if (keyCode != 4 || keyEvent.getAction() != 1) {
                        return false;
                    }
                    return true;
                }
            });
        }
        DialogUtils.show(this.loadingDialog);
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        AccountParts.get().checkLocaleAndUpdate(getResources());
        setRequestedOrientation(1);
        if (isTranslucent()) {
            int sdkInt = Build.VERSION.SDK_INT;
            getWindow().addFlags(sdkInt >= 19 ? 67178240 : 69376);
        }
        readPageFrom(getIntent());
    }

    @Override // android.app.Activity
    public void setContentView(@LayoutRes int layoutResID) {
        // The hooks run only through this overload; a subclass that sets its content with a View
        // skips initData, initViews and initListeners.
        super.setContentView(layoutResID);
        initData();
        initViews();
        initListeners();
    }
}
