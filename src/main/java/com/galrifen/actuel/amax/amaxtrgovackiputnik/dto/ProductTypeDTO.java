/*
 * Carries a product type's short name through a single getter.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.dto;

public class ProductTypeDTO {

    private String shortName;

    public String getShortName() {
        return shortName;
    }
}
