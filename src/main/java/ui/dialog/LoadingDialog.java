/*
 * Non-cancelable loading dialog. The back key notifies the optional listener and closes the
 * dialog. The progress bar ID comes from the imported library R class, while the layout ID comes
 * from the app's own R.
 */
package ui.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.mintegral.msdk.playercommon.R;
import com.jalmezo.luckydog.rewards.base.listener.LoadingDialogListener;

public class LoadingDialog extends BaseLayoutDialog {

    /**
     * Assigned only after the base constructor has finished, so initViews never sees it.
     */
    public LoadingDialogListener listener;

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, LoadingDialogListener listener) {
        this(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return com.jalmezo.luckydog.rewards.R.layout.super_cash_dialog_loading;
    }

    @Override
    public void initViews() {
        setCanceledOnTouchOutside(false);
        ProgressBar pb = findViewById(R.id.progressBar);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back notifies the listener before dismissing and returns true, which consumes the key.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(listener != null){
                listener.finish();
            }
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
