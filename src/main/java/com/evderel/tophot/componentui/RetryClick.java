/*
 * A click listener tied to a LoadingLayout that passes taps on to the wrapped retry listener. Both
 * references are final and set once in the constructor.
 */
package com.evderel.tophot.componentui;

import android.view.View;

class RetryClick implements View.OnClickListener {
    final LoadingLayout owner;
    final View.OnClickListener listener;
    RetryClick(LoadingLayout o, View.OnClickListener l){ owner = o; listener = l; }
    @Override
    public void onClick(View v) {
        // Taps during loading are ignored; otherwise the retry listener runs.
        if (!owner.isLoading() && listener != null) listener.onClick(v);
    }
}
