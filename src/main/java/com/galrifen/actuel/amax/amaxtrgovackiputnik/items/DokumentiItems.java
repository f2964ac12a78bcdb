/*
 * Carries a document entry's id and name, through getters only.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.items;

public class DokumentiItems {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
