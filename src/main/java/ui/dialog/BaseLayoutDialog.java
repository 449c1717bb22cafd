/*
 * Base dialog that applies the app alert style, inflates the subclass layout and calls initViews,
 * all inside its constructor.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jalmezo.luckydog.rewards.R;

public abstract class BaseLayoutDialog extends Dialog {

    public Context context;

    public BaseLayoutDialog(Context context) {
        super(context, R.style.app_alert_dialog);
        this.context = context;
        setContentView(createContentView(LayoutInflater.from(context)));
        // initViews runs before the subclass constructor body, so any field that constructor
        // assigns, such as a listener, is still null at this point.
        initViews();
    }

    public final View createContentView(LayoutInflater inflater) {
        return inflater.inflate(getLayoutId(), null);
    }

    public abstract int getLayoutId();

    public abstract void initViews();
}
