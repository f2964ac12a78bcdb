/*
 * Fetches preview data from the server, or sends customer updates to it, on a background thread
 * while a progress dialog blocks the screen. The first execute argument picks the request. "Update
 * finished.\n" serializes the single customers object and sends it to the "finish" update URL
 * through JsonParser2. "Update finished all.\n" does the same with the list and the "updateAll"
 * URL. Any other value becomes a preview path segment fetched with GET. The raw response text goes
 * to the callback, and a null response becomes STATE_ERROR and a toast.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.MainActivity;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.NotVerifiedCustomers;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.SettingItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.json.JsonParser2;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.json.JsonParserGet;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.requests.Reqest;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreferenceUser;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteL;

import java.util.List;

public class PreviewAsync extends AsyncTask<String, String, String> {
    /**
     * doInBackground returns this when the parser gives back null; onPostExecute matches against
     * it to show the server-unavailable toast instead of calling the callback.
     */
    private static final String STATE_ERROR = "WRONG!!!";


    String articalId;

    private Activity activity;
    private ProgressDialog dialog_login;
    private AsyncTaskCompleteL callback;
    private Integer workerId;

    SharedPreferences sharedPrefs;

    /**
     * Body for the "Update finished.\n" branch; only the NotVerifiedCustomers constructor fills
     * it, so it is null with the other constructors.
     */
    NotVerifiedCustomers customers;
    /**
     * Body for the "Update finished all.\n" branch; only the list constructor fills it.
     */
    List<NotVerifiedCustomers> list;

    public PreviewAsync(Activity activity, Integer workerId, String articalId, AsyncTaskCompleteL callback) {
        this.activity = activity;
        this.callback = callback;
        this.articalId = articalId;
        this.workerId = workerId;
    }

    public PreviewAsync(Activity activity, Integer workerId, AsyncTaskCompleteL callback) {
        this.activity = activity;
        this.callback = callback;


        this.workerId = workerId;
    }

    public PreviewAsync(Activity activity, List<NotVerifiedCustomers> list, AsyncTaskCompleteL callback) {
        this.activity = activity;
        this.callback = callback;

        this.list = list;
    }

    public PreviewAsync(Activity activity, NotVerifiedCustomers customers, AsyncTaskCompleteL callback) {
        this.activity = activity;
        this.callback = callback;

        this.customers = customers;
    }

    @Override
    protected void onPreExecute() {
        // ProgressDialog.show already displays an indeterminate dialog; making it non-cancellable
        // keeps the screen blocked until onPostExecute dismisses it.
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
            // Falls back to an empty token when the key is absent or the read throws, so the
            // request is still sent.
            token = sharedPrefs.getString(SettingItems.user_token_key, "");
        } catch (Exception e) {
            e.printStackTrace();

        }


        JsonParserGet jParser = new JsonParserGet();
        JsonParser2 jParser2 = new JsonParser2();
        ObjectMapper mapper = new ObjectMapper();
        ObjectWriter ow;
        ow = mapper.writer().withDefaultPrettyPrinter();


        // The argument must match exactly, trailing newline included; any other text falls through
        // to the preview branch.
        if (strings[0].equals("Update finished.\n")) {

            String json = null;
            try {
                json = ow.writeValueAsString(customers);
            } catch (JsonProcessingException e) {
                // The exception text becomes the result; it differs from STATE_ERROR, so
                // onPostExecute hands it to the callback like a server response.
                return e.toString();
            }


            // The user id comes from the first entry of the stored favorites; an empty list throws
            // here, outside any try.
            String url = reqest.update(user.loadFavorites(MainActivity.MainActivityINS).get(0).getUser().getId(), "finish");

            // JsonParser2 sends the serialized JSON with the token; a null return means no usable
            // response and becomes STATE_ERROR below.
            ret = jParser2.getJSONFromUrl(url, json, token);

        } else if (strings[0].equals("Update finished all.\n")) {
            String json = null;
            try {
                json = ow.writeValueAsString(list);
            } catch (JsonProcessingException e) {
                return e.toString();
            }


            String url = reqest.update(user.loadFavorites(MainActivity.MainActivityINS).get(0).getUser().getId(), "updateAll");

            ret = jParser2.getJSONFromUrl(url, json, token);
        } else {
            // Preview branch: the argument itself goes into the URL that Reqest builds and is
            // fetched with GET.
            String url = reqest.preview(user.loadFavorites(MainActivity.MainActivityINS).get(0).getUser().getId(), strings[0]);

            ret = jParser.getJSONFromUrl(url, "GET", token);
        }


        if (ret != null) {

            return ret;
        } else {

            return STATE_ERROR;
        }

    }


    @Override
    protected void onPostExecute(String result) {

        // Dismissed before branching so the dialog closes on both the success and failure paths.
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
