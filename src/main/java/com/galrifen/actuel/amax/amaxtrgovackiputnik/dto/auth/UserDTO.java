/*
 * Carries a user's id, full name, price list id and list of places, through getters only. The ints
 * default to 0, and the list can be null.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.auth;

import java.util.List;

public class UserDTO {

    private int id;
    private String firstAndLastName;
    private int pricelistId;
    private List<UserPlaceDTO> userPlace;

    public int getId() {
        return id;
    }

    public String getFirstAndLastName() {
        return firstAndLastName;
    }

    public int getPricelistId() {
        return pricelistId;
    }

    public List<UserPlaceDTO> getUserPlace() {
        return userPlace;
    }
}
