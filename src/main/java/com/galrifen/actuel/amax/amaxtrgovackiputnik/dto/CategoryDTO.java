/*
 * Carries a product category's id and name, through getters only.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.dto;

public class CategoryDTO {

    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
