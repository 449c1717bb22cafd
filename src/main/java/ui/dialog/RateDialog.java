/*
 * Five-star rating prompt. Each construction increments a show counter and records the show time
 * in preferences. Stars 1–3 report through the listener and close at once. Stars 4–5 turn off
 * future prompts, wait 500 ms, close the dialog and open the store page. Back and the star taps
 * all call listener.finish(true).
 */
package ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.stat.StatisticsManager;
import app.prefs.AppPrefs;
import com.jalmezo.luckydog.rewards.R;
import com.jalmezo.luckydog.rewards.base.listener.RateDialogListener;
import com.jalmezo.luckydog.rewards.base.stat.util.DisplayUtils;
import com.jalmezo.luckydog.rewards.base.stat.util.PackageUtil;
import com.jalmezo.luckydog.rewards.base.util.ToastUtils;

import java.lang.ref.WeakReference;

public class RateDialog extends BaseLayoutDialog implements View.OnClickListener {

    public ImageView star1;
    public ImageView star2;
    public ImageView star3;
    public ImageView star4;
    public ImageView star5;

    public RateDialogListener listener;

    public RateDialogHandler handler;

    /**
     * Message codes recognised by RateDialogHandler.handleMessage.
     */
    private static final int GET_GOOGLE_PLAY = 1;
    private static final int CLOSE_DIALOG = 2;

    public RateDialog(Context context) {
        super(context);
    }

    public RateDialog(Context context, RateDialogListener listener) {
        this(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_rate;
    }

    @Override
    public void initViews() {
        setCanceledOnTouchOutside(false);
        ConstraintLayout clBody = findViewById(R.id.clBody);
        final int screenWidth = DisplayUtils.getScreenWidth(context);
        // The cast assumes clBody's parent is a FrameLayout; with any other parent it throws
        // ClassCastException. The size is set to 252 by 176 dp by changing these existing params.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) clBody.getLayoutParams();
        params.width = DisplayUtils.dip2px(context, 252);
        params.height = DisplayUtils.dip2px(context, 176);

        star1 = findViewById(R.id.star1);
        star2 = findViewById(R.id.star2);
        star3 = findViewById(R.id.star3);
        star4 = findViewById(R.id.star4);
        star5 = findViewById(R.id.star5);
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);

        // The no-argument Handler constructor binds to the Looper of the thread that builds the
        // dialog.
        handler = new RateDialogHandler(this);

        // Runs during construction, so the counter and timestamp change when the dialog is
        // created, even if it is never shown.
        int showTimes = AppPrefs.getInstance().getInt("key_rate_show_times", 0);
        AppPrefs.getInstance().putInt("key_rate_show_times", showTimes + 1);
        AppPrefs.getInstance().putLong("key_rate_pre_show_time", System.currentTimeMillis());

        StatisticsManager.trackSimple("rate_dialog_show");
    }

    public final void onLowRateClick() {
        StatisticsManager.trackSimple("rate_low_click");
        if (this.listener != null) {
            // A low rating reports true, the same value as the high-rating and back paths.
            this.listener.finish(true);
        }
        dismiss();
    }

    public final void onHighRateClick() {
        StatisticsManager.trackSimple("rate_high_show");
        // handler is assigned in initViews, so it is always set once the dialog has been
        // constructed.
        if (handler == null) {
            return;
        }
        //此时不再弹出此弹框
        AppPrefs.getInstance().putBoolean("key_rate_should_show", false);
        // The 500 ms pause keeps the highlighted stars visible before the dialog closes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A repeated tap or the back key within the pause has already closed the dialog.
                if (!isShowing()) {
                    return;
                }
                if (listener != null) {
                    listener.finish(true);
                }
                dismiss();
                // The market URI is tried first and the https URL second; the toast appears only
                // when the helper returns true.
                if (PackageUtil.goToMarketOrBrowser(context,
                        "market://details?id=" + context.getPackageName(),
                        "https://play.google.com/store/apps/details?id=" + context.getPackageName())) {
                    ToastUtils.showBottomShortToast(R.string.super_cash_like_app);
                }
            }
        }, 500);
    }

    /**
     * Fills stars cumulatively: selected=3 fills star1 to star3. Stars above the selection keep
     * their current image and are never reset.
     */
    public final void highlightStars(int selected) {
        if(selected > 0) star1.setImageResource(R.drawable.rate);
        if(selected > 1) star2.setImageResource(R.drawable.rate);
        if(selected > 2) star3.setImageResource(R.drawable.rate);
        if(selected > 3) star4.setImageResource(R.drawable.rate);
        if(selected > 4) star5.setImageResource(R.drawable.rate);
    }

    @Override
    public void onClick(View v) {
        // Stars 1–3 go to onLowRateClick and stars 4–5 go to onHighRateClick.
        int viewId = v.getId();
        if(viewId == R.id.star1) {
            highlightStars(1);
            onLowRateClick();

        }else if(viewId == R.id.star2) {
            highlightStars(2);
            onLowRateClick();

        }else if(viewId == R.id.star3) {
            highlightStars(3);
            onLowRateClick();

        }else if(viewId == R.id.star4) {
            highlightStars(4);
            onHighRateClick();
        }else if(viewId == R.id.star5) {
            highlightStars(5);
            onHighRateClick();

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(listener != null){
                listener.finish(true);
            }
            dismiss();
            // Unlike LoadingDialog, this returns false after dismissing, so the key is reported as
            // not consumed.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class RateDialogHandler extends Handler {
        /**
         * A weak reference, so pending messages do not keep the dialog reachable.
         */
        public WeakReference<RateDialog> dialogRef;

        public RateDialogHandler(RateDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_GOOGLE_PLAY:
                    if(dialogRef != null) {
                        dialogRef.get();
                    }
                    break;
                case CLOSE_DIALOG:
                    if(dialogRef != null) {
                        dialogRef.get();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the listener field, which is null when the one-argument constructor was used.
     */
    public static RateDialogListener getListener(RateDialog dialog) {
        return dialog.listener;
    }
}
