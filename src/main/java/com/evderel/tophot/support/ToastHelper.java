/*
 * Lazily built singleton that inflates a custom toast layout once and reuses the same Toast,
 * placed at the top of the screen 300 pixels down, for every message.
 */
package com.evderel.tophot.support;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evderel.tophot.R;

public class ToastHelper {
    private static Toast toast;
    private static ToastHelper _instance;
    TextView messageView;

    /**
     * Not synchronized, and the Context from the first call is the one the view and Toast keep;
     * later contexts are ignored.
     */
    public static ToastHelper getInstance(Context context) {
        if (_instance == null)
            _instance = new ToastHelper(context);
        return _instance;
    }

    public ToastHelper(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.layout_toast, null);
        messageView = (TextView) layout.findViewById(R.id.myTextViewMessage);

        toast = new Toast(context);
        toast.setGravity(Gravity.TOP, 0, 300);
        toast.setView(layout);
    }

    public void show(String message) {
        messageView.setText(message);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
