/*
 * Keeps a category list as one Gson JSON string under MainActivity.FAVORITES_CATEGORY in the
 * private preferences file MainActivity.PREFS_NAME_CATEGORY. Data arrives either as a list through
 * storeFavorites or as raw server JSON through storeFavoritesJson. Every edit reloads the whole
 * list, changes one entry and writes everything back with a synchronous commit. loadFavorites
 * yields null when nothing usable is stored.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.MainActivity;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.CategoryDTO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class SharedPreferenceCategory {

    public SharedPreferenceCategory() {
        super();
    }


    public void storeFavorites(Context context, List<CategoryDTO> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_CATEGORY,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);
        editor.putString(MainActivity.FAVORITES_CATEGORY, jsonFavorites);

        editor.commit();
    }

    public void storeFavoritesJson(Context context, String jsonContent) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        ObjectMapper mapper = new ObjectMapper();
        List<CategoryDTO> products = null;
        // The raw text is parsed with Jackson first. If parsing fails, the method returns before
        // opening the preferences, so the stored list stays as it was.
        try {
            CategoryDTO[] productsJson = mapper.readValue(jsonContent, CategoryDTO[].class);
            products = Arrays.asList(productsJson);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_CATEGORY,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        // Re-encoding with Gson keeps the stored form the same as what storeFavorites writes and
        // what loadFavorites reads back with Gson.
        String jsonFavorites = gson.toJson(products);
        editor.putString(MainActivity.FAVORITES_CATEGORY, jsonFavorites);

        editor.commit();
    }

    /**
     * Clears every key in the category preferences file, not only the list.
     */
    public void clearFavorites(Context context)
    {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_CATEGORY,
                Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.clear();
        editor.commit();
    }



    public ArrayList<CategoryDTO>  loadFavorites(Context context) {
        SharedPreferences settings;
        List<CategoryDTO> favorites;

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_CATEGORY,
                Context.MODE_PRIVATE);

        if (settings.contains(MainActivity.FAVORITES_CATEGORY)) {
            String jsonFavorites = settings.getString(MainActivity.FAVORITES_CATEGORY,
                    null);
            Gson gson = new Gson();
            CategoryDTO[] favoriteItems = gson.fromJson(jsonFavorites,
                    CategoryDTO[].class);
            // Gson yields null for a stored JSON null or an empty string. This check turns that
            // case into a null result before Arrays.asList is reached.
            if(favoriteItems!=null){
                favorites = Arrays.asList(favoriteItems);
                // A mutable copy, since the Arrays.asList view cannot grow or shrink.
                ArrayList favoritesArray = new ArrayList(favorites);
                return  favoritesArray;
            }
        }
        return null;
    }

    public void addFavorite(Context context, CategoryDTO category) {
        ArrayList<CategoryDTO> favorites = loadFavorites(context);
        if (favorites == null)
            favorites = new ArrayList<CategoryDTO>();
        // With no duplicate check, adding a category that is already present stores it twice.
        favorites.add(category);
        storeFavorites(context, favorites);
    }

    public void removeFavorite(Context context, CategoryDTO product,int position) {
        ArrayList<CategoryDTO> favorites = loadFavorites(context);
        if (favorites != null) {
            // Removal goes by index, not by the category argument, and an out-of-range position
            // throws IndexOutOfBoundsException.
            favorites.remove(position);
            storeFavorites(context, favorites);
        }
    }


    /**
     * Moves the edited category to the end: with position 1, [A, B, C] and B2 become [A, C, B2].
     */
    public void changeFavorite(Context context, CategoryDTO product,int position){
        removeFavorite(context,product,position);
        addFavorite(context,product);
    }

    public CategoryDTO findSameObject(Long id,ArrayList<CategoryDTO> items){
        if(items==null){
            return null;
        }
        for (int i=0; i<items.size();i++){
            // The first match wins. Objects.equals compares the boxed ids by value and treats two
            // nulls as equal.
            if(Objects.equals(items.get(i).getId(), id)){
                return items.get(i);
            }
        }
        return null;
    }
}
