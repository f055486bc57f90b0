/*
 * Callback that receives the new on/off state after a toggle.
 */
package com.evderel.tophot.listener;

public interface OnToggleListener {

    void onToggle(boolean state);
}
