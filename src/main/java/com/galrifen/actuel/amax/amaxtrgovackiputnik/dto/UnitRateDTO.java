/*
 * Carries one boxed rate through a getter; the rate can be null.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.dto;

public class UnitRateDTO {

    private Float rate;

    public Float getRate() {
        return rate;
    }
}
