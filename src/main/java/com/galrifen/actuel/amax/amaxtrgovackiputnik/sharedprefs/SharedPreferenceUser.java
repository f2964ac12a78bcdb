/*
 * Keeps a list of UserTokenDTO objects in a private SharedPreferences file as one Gson JSON array
 * under a single key. addFavorite and removeFavorite each load the full list, change it in memory
 * and write it all back through storeFavorites. A missing key makes loadFavorites return null.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.MainActivity;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.auth.UserTokenDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreferenceUser {

    public void storeFavorites(Context context, List<UserTokenDTO> headList) {
        SharedPreferences prefs = context.getSharedPreferences(MainActivity.PREFS_NAME_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(headList);
        editor.putString(MainActivity.FAVORITES_USER, jsonFavorites);
        editor.commit();
    }

    public void clearFavorites(Context context, List<UserTokenDTO> headList) {
        SharedPreferences prefs = context.getSharedPreferences(MainActivity.PREFS_NAME_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // clear removes every key in the PREFS_NAME_USER file, not only FAVORITES_USER.
        editor.clear();
        editor.commit();
    }

    public ArrayList<UserTokenDTO> loadFavorites(Context context) {

        List<UserTokenDTO> headList;
        Gson gson;

        SharedPreferences prefs = context.getSharedPreferences(MainActivity.PREFS_NAME_USER, Context.MODE_PRIVATE);
        if (prefs.contains(MainActivity.FAVORITES_USER)) {
            String jsonFavorites = prefs.getString(MainActivity.FAVORITES_USER, null);
            gson = new Gson();
            UserTokenDTO[] pi = gson.fromJson(jsonFavorites, UserTokenDTO[].class);
            headList = Arrays.asList(pi);
            // The fixed-size view from Arrays.asList is copied into an ArrayList so add and remove
            // can change its size, and so the cast at the return succeeds.
            headList = new ArrayList<UserTokenDTO>(headList);
        } else
            return null;

        return (ArrayList<UserTokenDTO>) headList;
    }

    public void addFavorite(Context context, UserTokenDTO userTokenDTO) {
        List<UserTokenDTO> headList = loadFavorites(context);
        if (headList == null)
            headList = new ArrayList<UserTokenDTO>();
        headList.add(userTokenDTO);
        storeFavorites(context, headList);
    }

    public void removeFavorite(Context context, UserTokenDTO userTokenDTO, int index) {
        ArrayList<UserTokenDTO> headList = loadFavorites(context);
        if (headList != null) {
            // An index outside the loaded list throws IndexOutOfBoundsException before
            // storeFavorites runs, so storage is left as it was.
            headList.remove(index);
            storeFavorites(context, headList);
        }
    }
}
