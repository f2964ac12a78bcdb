/*
 * Keeps a list of PreInvoiceDTO objects in a private SharedPreferences file as one Gson JSON array
 * under a single key. addFavorite and removeFavorite each load the whole list through
 * loadFavorites, change it in memory and write the whole list back through storeFavorites. A
 * missing key makes loadFavorites return null, which addFavorite treats as an empty list and
 * removeFavorite treats as nothing to remove.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.MainActivity;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.PreInvoiceDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreferenceHead {

    public void storeFavorites(Context context, List<PreInvoiceDTO> headList) {
        SharedPreferences prefs = context.getSharedPreferences(MainActivity.PREFS_NAME_HEAD, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(headList);
        editor.putString(MainActivity.FAVORITES_HEAD, jsonFavorites);
        // commit writes synchronously before returning, so a loadFavorites call made right after
        // sees the new list.
        editor.commit();
    }

    public void clearFavorites(Context context, List<PreInvoiceDTO> headList) {
        SharedPreferences prefs = context.getSharedPreferences(MainActivity.PREFS_NAME_HEAD, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // clear removes every key in the PREFS_NAME_HEAD file, not only FAVORITES_HEAD.
        editor.clear();
        editor.commit();
    }

    public void clearFavoritesAll(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MainActivity.PREFS_NAME_HEAD, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    public ArrayList<PreInvoiceDTO> loadFavorites(Context context) {

        List<PreInvoiceDTO> headList;
        Gson gson;

        SharedPreferences prefs = context.getSharedPreferences(MainActivity.PREFS_NAME_HEAD, Context.MODE_PRIVATE);
        if (prefs.contains(MainActivity.FAVORITES_HEAD)) {
            String jsonFavorites = prefs.getString(MainActivity.FAVORITES_HEAD, null);
            gson = new Gson();
            PreInvoiceDTO[] pi = gson.fromJson(jsonFavorites, PreInvoiceDTO[].class);
            headList = Arrays.asList(pi);
            // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList; that lets
            // add and remove change its size and lets the cast at the return succeed.
            headList = new ArrayList<PreInvoiceDTO>(headList);
        } else
            return null;

        return (ArrayList<PreInvoiceDTO>) headList;
    }

    public void addFavorite(Context context, PreInvoiceDTO invoiceDTO) {
        List<PreInvoiceDTO> headList = loadFavorites(context);
        if (headList == null)
            headList = new ArrayList<PreInvoiceDTO>();
        headList.add(invoiceDTO);
        storeFavorites(context, headList);
    }

    public void removeFavorite(Context context, PreInvoiceDTO invoiceDTO, int index) {
        ArrayList<PreInvoiceDTO> headList = loadFavorites(context);
        if (headList != null) {

            // index is a position in stored order, for example 0 for the first item added; an
            // index outside the list throws IndexOutOfBoundsException before anything is written.
            headList.remove(index);
            storeFavorites(context, headList);
        }
    }
}
