/*
 * Carries one line's id and name together with four quantities (maxKol, serverKol, amaksKol and
 * ukupnoKol), through getters only. The Float ones can be null.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.dto;

public class Lines {

    private int id;
    private String naziv;
    private Float maxKol;
    private Float serverKol;
    private Float amaksKol;
    private Float ukupnoKol;

    public int getId() {
        return id;
    }

    public String getNaziv() {
        return naziv;
    }

    public Float getMaxKol() {
        return maxKol;
    }

    public Float getServerKol() {
        return serverKol;
    }

    public Float getAmaksKol() {
        return amaksKol;
    }

    public Float getUkupnoKol() {
        return ukupnoKol;
    }
}
