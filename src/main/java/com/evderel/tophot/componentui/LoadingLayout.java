/*
 * Builds in code a centred column holding a spinner and a message inside a full-size FrameLayout,
 * used as a loading and retry cover. The shown state is kept in a field for isLoading, and
 * setOnclick hands the given listener to RetryClick together with this layout. A new layout starts
 * in the loading state.
 */
package com.evderel.tophot.componentui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evderel.tophot.R;

/**
 * Loading / error overlay: a spinner while loading, otherwise a message; a tap while not
 * loading goes to the listener given to setOnclick (the retry).
 */
public class LoadingLayout extends FrameLayout {
    private final ProgressBar progressBar;
    private final TextView messageView;
    private boolean loading;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        box.addView(progressBar);
        box.addView(messageView);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Clickable so taps on the cover are consumed here instead of reaching the views beneath.
        setClickable(true);
        setLoading(true);
    }

    /** Sets the listener that a tap fires while no loading is shown. */
    public void setOnclick(OnClickListener listener) {
        setOnClickListener(new RetryClick(this, listener));
    }

    /** true shows the spinner alone; false shows the "tap to retry" message. */
    public void setLoading(boolean loading) {
        // Loading passes an empty message, which showMessage hides, so only the spinner remains.
        showMessage(loading ? "" : getContext().getString(R.string.tap_to_retry), loading);
    }

    /** Shows msg, with the spinner only when loading. */
    public void showMessage(String msg, boolean loading) {
        // Stored together with the view changes so isLoading matches what is on screen.
        this.loading = loading;
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        messageView.setText(msg);
        // A null or empty msg hides the text, so showMessage("", false) leaves the cover blank.
        messageView.setVisibility(msg == null || msg.length() == 0 ? View.GONE : View.VISIBLE);
    }

    boolean isLoading() {
        return loading;
    }
}
