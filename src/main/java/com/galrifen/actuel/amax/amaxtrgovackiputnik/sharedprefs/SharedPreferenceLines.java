/*
 * Keeps a list of DokumentiItems in a private SharedPreferences file as one Gson JSON array under
 * a single key. Edits follow a load, change and store cycle: loadFavorites turns the array into a
 * mutable ArrayList, the caller changes it, and storeFavorites writes the whole list back.
 * storeFavoritesJson replaces the list from a JSON string, and findSameObject searches a list that
 * was already loaded by id without touching storage.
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

public class SharedPreferenceLines {

    public void storeFavorites(Context context, List<DokumentiItems> lineList) {
        SharedPreferences prefs = context.getSharedPreferences(MainActivity.PREFS_NAME_LINES, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(lineList);
        editor.putString(MainActivity.FAVORITES_LINES, jsonFavorites);
        // commit writes synchronously before returning, so the next loadFavorites sees this list.
        editor.commit();
    }

    /**
     * Replaces the whole stored list with the given JSON array rather than merging it into what is
     * already stored. JSON that can't be read leaves the stored list as it was.
     */
    public void storeFavoritesJson(Context context, String jsonList) {
        List<DokumentiItems> lineList = null;

        // Parse the incoming JSON with Jackson, then store it re-serialized by Gson
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            DokumentiItems[] dokumentiItems = objectMapper.readValue(jsonList, DokumentiItems[].class);
            lineList = Arrays.asList(dokumentiItems);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences(MainActivity.PREFS_NAME_LINES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(lineList);
        editor.putString(MainActivity.FAVORITES_LINES, jsonFavorites);
        editor.commit();
    }

    public void clearFavorites(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MainActivity.PREFS_NAME_LINES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // clear removes every key in the PREFS_NAME_LINES file, not only FAVORITES_LINES.
        editor.clear();
        editor.commit();
    }

    /**
     * Returns null when the key is absent or holds a JSON null, so callers must handle null apart
     * from an empty list.
     */
    public ArrayList<DokumentiItems> loadFavorites(Context context) {

        List<DokumentiItems> dokumentiItemsList;
        Gson gson;

        SharedPreferences prefs = context.getSharedPreferences(MainActivity.PREFS_NAME_LINES, Context.MODE_PRIVATE);
        if (prefs.contains(MainActivity.FAVORITES_LINES)) {
            String jsonFavorites = prefs.getString(MainActivity.FAVORITES_LINES, null);
            gson = new Gson();
            DokumentiItems[] di = gson.fromJson(jsonFavorites, DokumentiItems[].class);
            if (di == null)
                return null;
            dokumentiItemsList = Arrays.asList(di);
            // The fixed-size view from Arrays.asList is copied into an ArrayList so callers can
            // add and remove, and so the cast at the return succeeds.
            dokumentiItemsList = new ArrayList<DokumentiItems>(dokumentiItemsList);
        } else
            return null;

        return (ArrayList<DokumentiItems>) dokumentiItemsList;
    }

    public void addFavorite(Context context, DokumentiItems dokumentiItems) {
        List<DokumentiItems> lineList = loadFavorites(context);
        // A missing or JSON-null list starts as a new empty one, so the first add creates the key.
        if (lineList == null)
            lineList = new ArrayList<DokumentiItems>();
        lineList.add(dokumentiItems);
        storeFavorites(context, lineList);
    }

    public void removeFavorite(Context context, DokumentiItems dokumentiItems, int index) {
        ArrayList<DokumentiItems> lineList = loadFavorites(context);
        if (lineList != null) {
            // An index outside the loaded list throws IndexOutOfBoundsException, and nothing is
            // written in that case.
            lineList.remove(index);
            storeFavorites(context, lineList);
        }
    }

    public void changeFavorite(Context context, DokumentiItems dokumentiItems, int index) {
        // The item is removed at index and then appended, so it ends up last. With three items and
        // index 0, the replacement becomes index 2. Each step reads and writes storage on its own.
        removeFavorite(context, dokumentiItems, index);
        addFavorite(context, dokumentiItems);
    }

    public DokumentiItems findSameObject(Long id, ArrayList<DokumentiItems> list) {

        if (list == null)
            return null;

        // Linear scan that returns the first element whose getId matches; a null list or no match
        // gives null.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id)
                return list.get(i);
        }

        return null;
    }
}
