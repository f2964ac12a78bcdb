/*
 * Carries a token string, its user and the two flags customerNeedStatus and checkWeight, through
 * getters only. The flags default to false.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.auth;

public class UserTokenDTO {

    private String token;
    private UserDTO user;
    private boolean customerNeedStatus;
    private boolean checkWeight;

    public String getToken() {
        return token;
    }

    public UserDTO getUser() {
        return user;
    }

    public boolean isCustomerNeedStatus() {
        return customerNeedStatus;
    }

    public boolean isCheckWeight() {
        return checkWeight;
    }
}
