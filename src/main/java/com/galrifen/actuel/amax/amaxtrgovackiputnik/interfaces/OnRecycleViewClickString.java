/*
 * Callback that receives one message string when an item is clicked.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces;

public interface OnRecycleViewClickString {
    void onItemClick(String message);
}
