/*
 * Holds only the KEY_STOCK constant, which MainActivity passes when it opens the cart.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.dto;

public class ProductPricelistRequestDTO {

    public static final String KEY_STOCK = "stock";
}
