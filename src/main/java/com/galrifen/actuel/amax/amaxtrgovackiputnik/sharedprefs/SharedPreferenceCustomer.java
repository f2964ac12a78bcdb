/*
 * Stores customer entries as a single Gson JSON string under MainActivity.FAVORITES_CUSTOMER in
 * the private preferences file MainActivity.PREFS_NAME_CUSTOMER. storeFavoritesJson takes raw JSON
 * text, parses it with Jackson and saves it in Gson form. The add, remove and change helpers load
 * the full list, edit it in memory and rewrite it through storeFavorites. Writes use commit, so
 * they finish before the call returns.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.MainActivity;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.CustomerItems;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreferenceCustomer {

    public SharedPreferenceCustomer() {
        super();
    }


    public void storeFavorites(Context context, List<CustomerItems> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_CUSTOMER,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);
        editor.putString(MainActivity.FAVORITES_CUSTOMER, jsonFavorites);

        editor.commit();
    }

    public void storeFavoritesJson(Context context, String jsonContent) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        ObjectMapper mapper = new ObjectMapper();
        List<CustomerItems> items = null;
        // If parsing fails, the stack trace is printed and nothing is written, so the earlier
        // customer list stays in place.
        try {
            CustomerItems[] itemsJson = mapper.readValue(jsonContent, CustomerItems[].class);
            items = Arrays.asList(itemsJson);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_CUSTOMER,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        // Saved through Gson so that loadFavorites, which decodes with Gson, reads the same
        // format.
        String jsonFavorites = gson.toJson(items);
        editor.putString(MainActivity.FAVORITES_CUSTOMER, jsonFavorites);

        editor.commit();
    }

    /**
     * Removes all keys in the customer preferences file, not only the list.
     */
    public void clearFavorites(Context context)
    {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_CUSTOMER,
                Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.clear();
        editor.commit();
    }



    public ArrayList<CustomerItems>  loadFavorites(Context context) {
        SharedPreferences settings;
        List<CustomerItems> favorites;

        settings = context.getSharedPreferences(MainActivity.PREFS_NAME_CUSTOMER,
                Context.MODE_PRIVATE);

        // A missing key and a stored value that Gson decodes to null both give a null result
        // rather than an empty list.
        if (settings.contains(MainActivity.FAVORITES_CUSTOMER)) {
            String jsonFavorites = settings.getString(MainActivity.FAVORITES_CUSTOMER,
                    null);
            Gson gson = new Gson();
            CustomerItems[] favoriteItems = gson.fromJson(jsonFavorites,
                    CustomerItems[].class);
            if(favoriteItems!=null){
                favorites = Arrays.asList(favoriteItems);
                // Copied into a resizable ArrayList so that callers and the helpers below can add
                // and remove entries.
                ArrayList favoritesArray = new ArrayList(favorites);
                return  favoritesArray;
            }

        }
        return null;
    }

    public void addFavorite(Context context, CustomerItems customer) {
        ArrayList<CustomerItems> favorites = loadFavorites(context);
        if (favorites == null)
            favorites = new ArrayList<CustomerItems>();
        // Appended at the end with no duplicate check, so the same customer can appear twice.
        favorites.add(customer);
        storeFavorites(context, favorites);
    }

    public void removeFavorite(Context context, CustomerItems customer,int position) {
        ArrayList<CustomerItems> favorites = loadFavorites(context);
        if (favorites != null) {
            // The entry is chosen by index only, and a position past the end throws
            // IndexOutOfBoundsException.
            favorites.remove(position);
            storeFavorites(context, favorites);
        }
    }


    /**
     * Removal then append: editing the customer at position 0 of [A, B] leaves [B, A2].
     */
    public void changeFavorite(Context context, CustomerItems customer,int position){
        removeFavorite(context,customer,position);
        addFavorite(context,customer);
    }

    public CustomerItems findSameObject(Long id,ArrayList<CustomerItems> items){
        if(items==null){
            return null;
        }
        for (int i=0; i<items.size();i++){
            // Compares numeric values through id.longValue(). With a non-empty list, a null id
            // throws NullPointerException, while a null or empty list returns null before the id
            // is touched.
            if(items.get(i).getId()==id.longValue()){
                return items.get(i);
            }
        }
        return null;
    }
}
