/*
 * Callback run after list data changes, given one int position.
 */
package com.evderel.tophot.listener;

public interface OnDataChangedListener {
    void onDataChanged(int largestSelectedPosition);
}
