/*
 * Carries a customer line's id, name and maximum weight, through getters only.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.dto;

public class CustomerLinesDTO {

    private Long id;
    private String name;
    private Float max_Weight;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Float getMax_Weight() {
        return max_Weight;
    }
}
