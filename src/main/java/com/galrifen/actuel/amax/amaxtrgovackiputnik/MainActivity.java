/*
 * Runs every screen in one container and keeps the values that the screens, dialogs and tasks
 * share in static fields that onCreate fills. onCreate reads the server setting into host_r and
 * port, starts the notification service, shows the login dialog and, when auto login is on, starts
 * the login task right away. Screens are swapped through showFragment, and Back shows the main
 * menu again once the last one is gone. The cart action opens the cart with the category of the
 * last product list that startFLager opened. The search field filters only an open product list.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.async.LoginAsync;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dialogs.DialogLogin;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dialogs.MyMenuDialog;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.ProductPricelistRequestDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.fragments.KorpaFV;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.fragments.LagerFV;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.fragments.PreviewRFV;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.fragments.PreviewWFV;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.SettingItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.notification.NotificationService;

/**
 * The app's only activity: it holds the screens (fragments) in its container, the cart and search
 * actions of the action bar, and what the dialogs and tasks share through MainActivityINS.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Overwritten by each new instance in onCreate, so after a recreation it refers to the newest
     * activity.
     */
    public static Activity MainActivityINS;
    /**
     * Both are empty (null and 0) until onCreate has parsed the server setting.
     */
    public static String host_r;
    public static int port;

    // Files and keys of the stored lists; LoginAsync appends the password to the user ones.
    public static String PREFS_NAME_ITEM = "PREFS_ITEM";
    public static String FAVORITES_ITEM = "FAVORITES_ITEM";
    public static String PREFS_NAME_HEAD = "PREFS_HEAD";
    public static String FAVORITES_HEAD = "FAVORITES_HEAD";
    public static String PREFS_NAME_CUSTOMER = "PREFS_CUSTOMER";
    public static String FAVORITES_CUSTOMER = "FAVORITES_CUSTOMER";
    public static String PREFS_NAME_CATEGORY = "PREFS_CATEGORY";
    public static String FAVORITES_CATEGORY = "FAVORITES_CATEGORY";
    public static String PREFS_NAME_DOC = "PREFS_DOC";
    public static String FAVORITES_DOC = "FAVORITES_DOC";
    public static String PREFS_NAME_LINES = "PREFS_LINES";
    public static String FAVORITES_LINES = "FAVORITES_LINES";
    public static String PREFS_NAME_USER = "PREFS_USER";
    public static String FAVORITES_USER = "FAVORITES_USER";

    private SharedPreferences sharedPreferences;
    private String brojTrebovanja = "";
    private int id_linija;
    private Float tezina;
    // category of the open product list, which the cart's minimum amount rule reads
    private Long articalType = 0L;
    /**
     * Kept even before the menu exists, so that a count set early is shown once
     * onCreateOptionsMenu runs.
     */
    private int bucketCount;
    /**
     * Null until onCreateOptionsMenu has run, which is why onIncrementBucketCount checks it.
     */
    private MenuItem cartItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MainActivityINS = this;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The server is a setting, "host:port".
        String[] server = sharedPreferences.getString(SettingItems.host_r_key, "localhost:8080").split(":");
        // The setting is split on ':'. For example, "localhost:8080" gives host "localhost" and
        // port 8080. A value without ':' leaves one element, so server[1] throws
        // ArrayIndexOutOfBoundsException, and a port that is not a number throws
        // NumberFormatException.
        host_r = server[0];
        port = Integer.parseInt(server[1]);

        // Calling startService on a service that is already running creates no second instance; it
        // only delivers another start command.
        startService(new Intent(this, NotificationService.class));

        // The dialog is shown on every start. With auto login on, the task is started at once
        // after it, so the dialog does not gate the login.
        new DialogLogin(this, true).customDialog(sharedPreferences);
        if (sharedPreferences.getBoolean(SettingItems.auto_key, false)) {
            new LoginAsync(this, sharedPreferences).execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        cartItem = menu.findItem(R.id.action_cart);
        // Applies the count stored so far, now that cartItem exists.
        onIncrementBucketCount(bucketCount);

        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves a submit to the SearchView's default handling, because
                // filtering already happens on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
                // Only a product list filters. On any other screen the text is reported as handled
                // and has no effect.
                if (fragment instanceof LagerFV) {
                    ((LagerFV) fragment).filterAdapter(newText);
                }
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_cart) {
            // Passes -21 when no place is stored in the settings, together with the category of
            // the last product list, which is 0 before any has been opened.
            showFragment(KorpaFV.newInstance(sharedPreferences.getInt(SettingItems.sifra_mesta_key, -21),
                    ProductPricelistRequestDTO.KEY_STOCK, articalType));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaving the last screen brings the main menu back.
     */
    @Override
    public void onBackPressed() {
        // This must be counted before super.onBackPressed pops the entry. If that entry was the
        // only one, the pop leaves none of these screens, and the menu dialog is shown again.
        boolean lastScreen = getFragmentManager().getBackStackEntryCount() == 1;
        super.onBackPressed();
        if (lastScreen) {
            loadMyMenu();
        }
    }

    public void loadMyMenu() {
        new MyMenuDialog(this, sharedPreferences);
    }

    /**
     * Stores the count and, once the menu exists, shows it as the cart's title; for example, 3
     * gives "KORPA 3".
     */
    public void onIncrementBucketCount(int count) {
        bucketCount = count;
        if (cartItem != null) {
            cartItem.setTitle("KORPA " + count);
        }
    }

    public void startFLager(int sifra_komitenta, String type, String customerName, String documentName, Long articalType,
                            boolean allowSelling, int documentType, String phone, int newCheck, int lineId) {
        // Stored so that a later tap on the cart passes the same category to the cart screen.
        this.articalType = articalType;
        showFragment(LagerFV.newInstance(sifra_komitenta, type, documentName, articalType, allowSelling, documentType,
                phone, newCheck, lineId));
    }

    public void startFragmentPreview(Activity activity, String param) {
        showFragment(PreviewRFV.newInstance(param));
    }

    public void startFragmentPreviewW(Activity activity, String param) {
        showFragment(PreviewWFV.newInstance(param));
    }

    /**
     * Every screen replaces the one in the container and is pushed on the back stack, so Back
     * returns to the previous screen, and onBackPressed can count the entries.
     */
    private void showFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    /**
     * Starts as an empty string, not null.
     */
    public String getBrojTrebovanja() {
        return brojTrebovanja;
    }

    public void setBrojTrebovanja(String brojTrebovanja) {
        this.brojTrebovanja = brojTrebovanja;
    }

    public void setId_linija(int id_linija) {
        this.id_linija = id_linija;
    }

    public void setTezina(Float tezina) {
        this.tezina = tezina;
    }
}
