/*
 * Carries one customer entry with its name, address, weight, date and idpred, through getters
 * only. The boxed weight and idpred can be null.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.dto;

import java.util.Date;

public class OverWeightCustomers {

    private String name;
    private String adresa;
    private Float tezina;
    private Date datum;
    private Integer idpred;

    public String getName() {
        return name;
    }

    public String getAdresa() {
        return adresa;
    }

    public Float getTezina() {
        return tezina;
    }

    public Date getDatum() {
        return datum;
    }

    public Integer getIdpred() {
        return idpred;
    }
}
