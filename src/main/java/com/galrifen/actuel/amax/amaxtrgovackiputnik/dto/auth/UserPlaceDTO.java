/*
 * Carries a place's id and its default warehouse id as plain ints, each 0 when unset.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.auth;

public class UserPlaceDTO {

    private int id;
    private int defaultWarehouse;

    public int getId() {
        return id;
    }

    public int getDefaultWarehouse() {
        return defaultWarehouse;
    }
}
