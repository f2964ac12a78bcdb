/*
 * Persists a product list as one Gson JSON string under MainActivity.FAVORITES_ITEM in the private
 * preferences file MainActivity.PREFS_NAME_ITEM. Every change is a full round trip: loadFavorites
 * decodes the whole list, one entry is added or removed, and storeFavorites writes the whole list
 * back. Entries are addressed by index, and nothing checks for duplicates.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.MainActivity;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.ProductDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class SharedPreference {

    public SharedPreference() {
        super();
    }


    public void storeFavorites(Context context, List<ProductDTO> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_ITEM,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);
        editor.putString(MainActivity.FAVORITES_ITEM, jsonFavorites);

        // commit() writes before returning, so a loadFavorites call right afterwards sees the new
        // list.
        editor.commit();
    }

    /**
     * Empties the whole preferences file, every key in it, whatever list is passed. The result is
     * the same as clearFavoritesAll.
     */
    public void clearFavorites(Context context, List<ProductDTO> favorites)
    {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_ITEM,
                Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.clear();
        editor.commit();
    }

    public void clearFavoritesAll(Context context){
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_ITEM,
                Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.clear();
        editor.commit();
    }


    /**
     * Returns null rather than an empty list when nothing has been stored, so callers must check
     * for null.
     */
    public ArrayList<ProductDTO>  loadFavorites(Context context) {
        SharedPreferences settings;
        List<ProductDTO> favorites;

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_ITEM,
                Context.MODE_PRIVATE);

        if (settings.contains(MainActivity.FAVORITES_ITEM)) {
            String jsonFavorites = settings.getString(MainActivity.FAVORITES_ITEM,
                    null);
            Gson gson = new Gson();
            ProductDTO[] favoriteItems = gson.fromJson(jsonFavorites,
                    ProductDTO[].class);

            favorites = Arrays.asList(favoriteItems);
            // The list is copied into an ArrayList because the Arrays.asList view has a fixed
            // size, and add and remove would throw on it.
            ArrayList favoritesArray = new ArrayList(favorites);
            return  favoritesArray;
        }   else
            return null;
    }

    public void addFavorite(Context context, ProductDTO product) {
        ArrayList<ProductDTO> favorites = loadFavorites(context);
        if (favorites == null)
            favorites = new ArrayList<ProductDTO>();
        favorites.add(product);
        storeFavorites(context, favorites);
    }

    public void removeFavorite(Context context, ProductDTO product,int position) {
        ArrayList<ProductDTO> favorites = loadFavorites(context);
        if (favorites != null) {
            // The entry is picked by position alone. An index outside the stored list throws
            // IndexOutOfBoundsException, and nothing happens when no list is stored.
            favorites.remove(position);
            storeFavorites(context, favorites);
        }
    }


    /**
     * Example: with [A, B, C] stored, changeFavorite(ctx, B2, 1) removes B and appends B2, giving
     * [A, C, B2]. The edited item therefore moves to the end.
     */
    public void changeFavorite(Context context, ProductDTO product,int position){
        removeFavorite(context,product,position);
        addFavorite(context,product);
    }

    /**
     * Linear scan that returns the first item whose id equals the given one. Objects.equals lets a
     * null id match an item whose id is null.
     */
    public ProductDTO findSameObject(Long id,ArrayList<ProductDTO> items){
        if(items==null){
            return null;
        }
        for (int i=0; i<items.size();i++){
            if(Objects.equals(items.get(i).getId(), id)){
                return items.get(i);
            }
        }
        return null;
    }
}
