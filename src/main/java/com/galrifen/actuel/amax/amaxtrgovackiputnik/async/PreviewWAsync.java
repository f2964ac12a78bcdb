/*
 * Loads the overweight-customer preview from the server on a background thread while a
 * non-cancellable progress dialog is shown. The request does not change with the constructor used
 * or with the execute arguments. The URL comes from Reqest.previewW with the stored user's id and
 * the fixed action "getWeightoverload", and it is fetched with GET and the saved token. The raw
 * response text goes to the callback, and a null response is turned into STATE_ERROR and shown as
 * a toast.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Toast;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.MainActivity;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.OverWeightCustomers;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.SettingItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.json.JsonParserGet;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.requests.Reqest;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreferenceUser;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteL;

import java.util.List;

public class PreviewWAsync extends AsyncTask<String, String, String> {
    /**
     * Sentinel for a null response; onPostExecute compares the result with it to choose between
     * the callback and the toast.
     */
    private static final String STATE_ERROR = "WRONG!!!";


    String articalId;

    private Activity activity;
    private ProgressDialog dialog_login;
    private AsyncTaskCompleteL callback;
    private Integer workerId;

    SharedPreferences sharedPrefs;

    OverWeightCustomers customers;
    List<OverWeightCustomers> list;

    public PreviewWAsync(Activity activity, Integer workerId, String articalId, AsyncTaskCompleteL callback) {
        this.activity = activity;
        this.callback = callback;
        this.articalId = articalId;
        this.workerId = workerId;
    }

    public PreviewWAsync(Activity activity, Integer workerId, AsyncTaskCompleteL callback) {
        this.activity = activity;
        this.callback = callback;


        this.workerId = workerId;
    }

    public PreviewWAsync(Activity activity, List<OverWeightCustomers> list, AsyncTaskCompleteL callback) {
        this.activity = activity;
        this.callback = callback;

        this.list = list;
    }

    public PreviewWAsync(Activity activity, OverWeightCustomers customers, AsyncTaskCompleteL callback) {
        this.activity = activity;
        this.callback = callback;

        this.customers = customers;
    }

    @Override
    protected void onPreExecute() {
        // ProgressDialog.show already displays the dialog; it cannot be cancelled, so it stays
        // until onPostExecute runs.
        dialog_login = ProgressDialog.show(activity, "Pregled. . .", "...Molimo vas sačekajte", true);
        dialog_login.setCancelable(false);
        this.dialog_login.show();
        super.onPreExecute();

    }


    @Override
    protected String doInBackground(String... strings) {


        String token = "";
        String ret = null;

        Reqest reqest = new Reqest(MainActivity.host_r, String.valueOf(MainActivity.port));

        SharedPreferenceUser user = new SharedPreferenceUser();
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);

        try {
            // An empty token is used when the key is missing or reading fails, and the request
            // goes ahead anyway.
            token = sharedPrefs.getString(SettingItems.user_token_key, "");
        } catch (Exception e) {
            e.printStackTrace();

        }


        JsonParserGet jParser = new JsonParserGet();

        // The user id is taken from the first stored favorite, so an empty favorites list throws
        // here, since no try surrounds this line; only that id varies the URL.
        String url = reqest.previewW(user.loadFavorites(MainActivity.MainActivityINS).get(0).getUser().getId(), "getWeightoverload");
        ret = jParser.getJSONFromUrl(url, "GET", token);


        // JsonParserGet returns null when it gets no usable response, and that null becomes the
        // sentinel here.
        if (ret != null) {

            return ret;
        } else {

            return STATE_ERROR;
        }

    }


    @Override
    protected void onPostExecute(String result) {

        // Dismissing first closes the dialog whichever branch follows.
        dialog_login.dismiss();
        super.onPostExecute(result);
        if (!result.equals(STATE_ERROR)) {

            callback.onTaskComplete(result);
        } else {

            Toast toast = Toast.makeText(activity, "Server trenutno nije dostupan", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }


    }


}
