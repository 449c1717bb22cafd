package app.ui.listener;

import android.view.View;

public class ClickHandler {
    // Always throws a NullPointerException.
    public void onClick(View v) {
        throw null;
    }

    // Always throws a NullPointerException.
    public boolean onLongClick(View v) {
        throw null;
    }
}
