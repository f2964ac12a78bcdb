/*
 * Callbacks for a tap on a name or on a view, each given a position.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces;

public interface OnTapListener2 {
    void onTapName(int position);

    void onTapView(int position);
}
