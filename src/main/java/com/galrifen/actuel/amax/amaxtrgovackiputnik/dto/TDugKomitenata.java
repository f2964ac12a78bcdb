package com.galrifen.actuel.amax.amaxtrgovackiputnik.dto;

public class TDugKomitenata {

    private String komitent;
    // open debt today
    private Double dugD;
    // the part older than the asked number of days, null when no days were asked
    private Double dugR;

    public String getkomitent() {
        return komitent;
    }

    public Double getdugD() {
        return dugD;
    }

    public Double getdugR() {
        return dugR;
    }
}
