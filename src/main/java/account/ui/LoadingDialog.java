/*
 * Progress dialog using the account dialog style and the cd_loading_progress layout, which a touch
 * outside never dismisses. setMessage writes into that layout's content TextView, so the layout
 * must contain it.
 */
package account.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fenvilor.video.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, boolean cancelable) {
        super(context, R.style.AccountCoreDialog);
        setContentView(R.layout.cd_loading_progress);
        getWindow().setFlags(131072, 131072);
        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);
        getWindow().setLayout(-1, -1);
    }

    public void setMessage(String str) {
        ((TextView) findViewById(R.id.content)).setText(str);
    }
}
