/*
 * Carries one customer: id, name, address, phone, line id, newCheck value and minimum amount,
 * through getters only.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.items;

public class CustomerItems {

    private int id;
    private String firstAndLastName;
    private String address;
    private String phone;
    /**
     * lineId and newCheck are boxed and can be null, and unboxing either of them into an int then
     * throws NullPointerException.
     */
    private Integer lineId;
    private Integer newCheck;
    /**
     * A primitive float, so it is 0 when unset and never null.
     */
    private float minAmount;

    public int getId() {
        return id;
    }

    public String getFirstAndLastName() {
        return firstAndLastName;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getLineId() {
        return lineId;
    }

    public Integer getNewCheck() {
        return newCheck;
    }

    public float getMinAmount() {
        return minAmount;
    }
}
