/*
 * Callback for a click on a menu entry, given the entry and its position.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.MyMenuItems;

public interface OnRecycleViewClickMM {
    void onItemClick(MyMenuItems items, int globalPosition);
}
