/*
 * Carries a unit's name through a single getter.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.dto;

public class UnitDTO {

    private String name;

    public String getName() {
        return name;
    }
}
