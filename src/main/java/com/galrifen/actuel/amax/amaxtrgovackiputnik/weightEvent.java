/*
 * Holds a line number and a weight. The weight is stored as a primitive float, so setTezina(null)
 * throws a NullPointerException when unboxing.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik;

public class weightEvent  {

    private int linija;
    private float tezina;



    public weightEvent() {

    }


    public int getLinija() {
        return linija;
    }


    public void setLinija(int refreshType) {
        this.linija = refreshType;
    }

    public Float getTezina() {
        return tezina;
    }

    public void setTezina(Float tezina) {
        this.tezina = tezina;
    }

}
