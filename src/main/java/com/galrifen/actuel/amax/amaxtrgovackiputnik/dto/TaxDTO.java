/*
 * Carries a tax's id and its rate1 value, through getters only.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.dto;

public class TaxDTO {

    private Long id;
    private Float rate1;

    public Long getId() {
        return id;
    }

    public Float getRate1() {
        return rate1;
    }
}
