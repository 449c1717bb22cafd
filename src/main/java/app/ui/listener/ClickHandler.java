package app.ui.listener;

import android.view.View;

public class ClickHandler {
    // Does nothing unless overridden.
    public void onClick(View v) {
    }

    // Does not consume the long click unless overridden.
    public boolean onLongClick(View v) {
        return false;
    }
}
