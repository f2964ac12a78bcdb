/*
 * Holds an Activity and a ProductDTO list that is empty when the object is created.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.adapter;

import android.app.Activity;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.ProductDTO;

import java.util.ArrayList;
import java.util.List;

public class getAsyncs {
    Activity activity;
    List<ProductDTO> productPricelistDTO;

    public getAsyncs(Activity activity){
        this.activity=activity;
        productPricelistDTO = new ArrayList<>();
    }

    /**
     * Returns that same list instance whatever npid is given.
     */
    public List<ProductDTO> getStoc(String npid) {
        return productPricelistDTO;
    }
}
