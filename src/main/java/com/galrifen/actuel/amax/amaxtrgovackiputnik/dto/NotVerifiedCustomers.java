package com.galrifen.actuel.amax.amaxtrgovackiputnik.dto;

import java.util.Date;

/**
 * One unverified order of the worker. id is the order's id, which the verify calls send back.
 */
public class NotVerifiedCustomers {

    private Integer id;
    private String customerName;
    private Date datum;
    private Float posnovi;
    private Float posnovi_KATEG;

    public Integer getId() {
        return id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public Date getDatum() {
        return datum;
    }

    public Float getPosnovi() {
        return posnovi;
    }

    public Float getPOSNOVI_KATEG() {
        return posnovi_KATEG;
    }
}
