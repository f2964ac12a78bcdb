/*
 * Callback for a tap on a row's button, handing over position, quantity, its input field and
 * product.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces;

import android.widget.EditText;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.ProductDTO;

public interface OnTapListenerButton {
    void onTapButton(int position, float quantity, EditText quantityEditText, ProductDTO product);
}
