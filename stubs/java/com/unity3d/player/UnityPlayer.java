// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer). No engine runs:
// the view takes what UnityPlayerActivity forwards and keeps the messages sent to Unity.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Every UnitySendMessage call, as {gameObject, method, message}, in order. */
    public static final List<String[]> sentMessages = new ArrayList<>();

    public UnityPlayer(Activity activity) {
        super(activity);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
        sentMessages.add(new String[]{gameObject, method, message});
    }

    public boolean injectEvent(KeyEvent event) {
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        return true;
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void newIntent(Intent intent) {
    }

    public void lowMemory() {
    }

    public void start() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void destroy() {
    }
}
