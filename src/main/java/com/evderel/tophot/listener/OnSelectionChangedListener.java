/*
 * Callback run when a selection changes, given the current selection count.
 */
package com.evderel.tophot.listener;

public interface OnSelectionChangedListener {
    void onSelectionChanged(int selectionCount);
}
