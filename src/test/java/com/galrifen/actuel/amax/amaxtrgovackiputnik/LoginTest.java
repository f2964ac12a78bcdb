/*
 * Covers the login dialog and the main menu it opens. The static login helper is shared with other
 * test classes and always starts from whatever dialog is on top, so start must have shown the
 * login dialog first. Each test checks one outcome: the loads stored at login, back from the menu,
 * a saved user skipping the login, a wrong password, a missing network and stored lists facing an
 * unreadable answer.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.SettingItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreferenceCategory;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreferenceCustomer;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreferenceDocuments;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreferenceLines;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J2 login and J3 main menu. */
public class LoginTest extends AppTest {

    /** Logs in through the login dialog and returns the main menu's list. */
    static RecyclerView login(String user, String password, boolean saveUser) {
        // The login dialog is the one on top after start.
        Dialog login = latestDialog();
        type(login, R.id.eUser, user);
        type(login, R.id.ePassword, password);
        // Ticking cbSaveUser makes the next start log this user in without the dialog.
        if (saveUser) {
            click(login, R.id.cbSaveUser);
        }
        click(login, R.id.bLogin);
        RecyclerView menu = latestDialog().findViewById(R.id.mymenu_dialog_rv);
        // A RecyclerView creates no row views until measured and laid out; the fixed 1000×3000
        // size gives room for every menu row, so findViewHolderForAdapterPosition can return them.
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 3000);
        return menu;
    }

    @Test
    public void loginStoresTheLoadsAndOpensTheMenu() {
        MainActivity activity = start();
        RecyclerView menu = login("petar", "petar123", false);

        // Login stores categories, customers, lines and documents in their own stores, plus this
        // user's code, 7 for petar.
        assertEquals(3, new SharedPreferenceCategory().loadFavorites(activity).size());
        assertEquals(6, new SharedPreferenceCustomer().loadFavorites(activity).size());
        assertEquals(3, new SharedPreferenceLines().loadFavorites(activity).size());
        assertEquals("Otpremnica RPZ", new SharedPreferenceDocuments().loadFavorites(activity).get(1).getName());
        assertEquals(7, prefs.getInt(SettingItems.sifra_ranika_key, -1));
        assertTrue(prefs.getBoolean(SettingItems.customer_need_status_key, false));

        // Five entries, checked by position and title.
        String[] entries = {"PRODAJA", "POVRAĆAJ", "PROVERA RAČUNA", "PROVERA DUGOVANJA", "TEŽINE PO PRAVCIMA"};
        assertEquals(entries.length, menu.getAdapter().getItemCount());
        for (int i = 0; i < entries.length; i++) {
            RecyclerView.ViewHolder row = menu.findViewHolderForAdapterPosition(i);
            assertEquals(entries[i], ((android.widget.TextView) row.itemView.findViewById(R.id.txtTitle)).getText().toString());
        }
    }

    @Test
    public void backOnTheMenuReturnsToLogin() {
        start();
        login("petar", "petar123", false);
        Dialog menu = latestDialog();

        // Back on the menu closes it and shows a new login dialog, not the menu again.
        pressBack(menu);

        assertNotSame(menu, latestDialog());
        assertTrue(latestDialog().findViewById(R.id.bLogin) != null);
    }

    @Test
    public void savedUserLogsInAtTheNextStart() {
        start();
        login("marko", "marko123", true);

        // The second start logs marko in by itself, opens the menu and stores his code, 8.
        start();

        assertTrue(latestDialog().findViewById(R.id.mymenu_dialog_rv) != null);
        assertEquals(8, prefs.getInt(SettingItems.sifra_ranika_key, -1));
    }

    @Test
    public void wrongPasswordClearsTheFields() {
        start();
        Dialog login = latestDialog();
        type(login, R.id.eUser, "petar");
        type(login, R.id.ePassword, "wrong");
        click(login, R.id.bLogin);

        // A rejected password empties both fields and explains why in a toast.
        assertEquals("", ((EditText) login.findViewById(R.id.eUser)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.ePassword)).getText().toString());
        assertEquals("Username ili password nije ispravno unesen", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkStopsTheLogin() {
        MainActivity activity = start();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the login is stopped before any request, and the dialog stays
        // open.
        shadowOf(cm).setActiveNetworkInfo(null);
        Dialog login = latestDialog();
        type(login, R.id.eUser, "petar");
        type(login, R.id.ePassword, "petar123");
        click(login, R.id.bLogin);

        assertEquals("Morate da se konektujete na internet.", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isShowing());
    }

    @Test
    public void storedListsSurviveAnAnswerThatCannotBeRead() {
        MainActivity activity = start();
        login("petar", "petar123", false);

        // Neither answer is JSON, so each store keeps the three entries saved at login.
        new SharedPreferenceLines().storeFavoritesJson(activity, "<html>");
        new SharedPreferenceDocuments().storeFavoritesJson(activity, "<html>");
        assertEquals(3, new SharedPreferenceLines().loadFavorites(activity).size());
        assertEquals(3, new SharedPreferenceDocuments().loadFavorites(activity).size());

        // a JSON null left in the store reads as nothing stored
        activity.getSharedPreferences(MainActivity.PREFS_NAME_LINES, 0).edit().putString(MainActivity.FAVORITES_LINES, "null").commit();
        assertNull(new SharedPreferenceLines().loadFavorites(activity));
    }
}
