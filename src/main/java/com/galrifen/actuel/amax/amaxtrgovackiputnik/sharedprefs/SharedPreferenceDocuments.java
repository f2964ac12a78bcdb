/*
 * Persists document entries as one Gson JSON string under MainActivity.FAVORITES_DOC in the
 * private preferences file MainActivity.PREFS_NAME_DOC. Raw server JSON enters through
 * storeFavoritesJson, which parses it with Jackson and rewrites it with Gson. A ready list enters
 * through storeFavorites. The add, remove and change helpers all reload the stored list, change
 * one entry and store the whole list again with a synchronous commit.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.MainActivity;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.DokumentiItems;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreferenceDocuments {

    public SharedPreferenceDocuments() {
        super();
    }


    public void storeFavorites(Context context, List<DokumentiItems> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_DOC,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);
        editor.putString(MainActivity.FAVORITES_DOC, jsonFavorites);

        editor.commit();
    }

    public void storeFavoritesJson(Context context, String jsonContent) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        ObjectMapper mapper = new ObjectMapper();
        List<DokumentiItems> items = null;
        // A Jackson parse error is printed and the method returns early, so a bad payload never
        // replaces the stored documents.
        try {
            DokumentiItems[] itemsJson = mapper.readValue(jsonContent, DokumentiItems[].class);
            items = Arrays.asList(itemsJson);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_DOC,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        // Gson output here matches the format that loadFavorites decodes.
        String jsonFavorites = gson.toJson(items);
        editor.putString(MainActivity.FAVORITES_DOC, jsonFavorites);

        editor.commit();
    }

    /**
     * Clears every key in the document preferences file.
     */
    public void clearFavorites(Context context)
    {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_DOC,
                Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.clear();
        editor.commit();
    }



    public ArrayList<DokumentiItems>  loadFavorites(Context context) {
        SharedPreferences settings;
        List<DokumentiItems> favorites;

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_DOC,
                Context.MODE_PRIVATE);

        // The key can exist and still decode to null with Gson. Both that case and a missing key
        // return null, so callers must handle null rather than an empty list.
        if (settings.contains(MainActivity.FAVORITES_DOC)) {
            String jsonFavorites = settings.getString(MainActivity.FAVORITES_DOC,
                    null);
            Gson gson = new Gson();
            DokumentiItems[] favoriteItems = gson.fromJson(jsonFavorites,
                    DokumentiItems[].class);
            if(favoriteItems!=null){
                favorites = Arrays.asList(favoriteItems);
                // The ArrayList copy makes the result resizable, unlike the fixed-size
                // Arrays.asList view.
                ArrayList favoritesArray = new ArrayList(favorites);
                return  favoritesArray;
            }
        }
        return null;
    }

    public void addFavorite(Context context, DokumentiItems doc) {
        ArrayList<DokumentiItems> favorites = loadFavorites(context);
        if (favorites == null)
            favorites = new ArrayList<DokumentiItems>();
        // No duplicate check is made, so adding a stored document again lists it twice.
        favorites.add(doc);
        storeFavorites(context, favorites);
    }

    public void removeFavorite(Context context, DokumentiItems doc,int position) {
        ArrayList<DokumentiItems> favorites = loadFavorites(context);
        if (favorites != null) {
            // The index alone picks the entry, and a position outside the list throws
            // IndexOutOfBoundsException.
            favorites.remove(position);
            storeFavorites(context, favorites);
        }
    }


    /**
     * The edited document ends up last: position 2 of [A, B, C] with C2 gives [A, B, C2], and
     * position 0 gives [B, C, C2].
     */
    public void changeFavorite(Context context, DokumentiItems doc,int position){
        removeFavorite(context,doc,position);
        addFavorite(context,doc);
    }

    public DokumentiItems findSameObject(Long id,ArrayList<DokumentiItems> items){
        if(items==null){
            return null;
        }
        for (int i=0; i<items.size();i++){
            // Matches by numeric value through id.longValue(). A null id throws once the list has
            // any entry, and a null or empty list returns null.
            if(items.get(i).getId()==id.longValue()){
                return items.get(i);
            }
        }
        return null;
    }
}
