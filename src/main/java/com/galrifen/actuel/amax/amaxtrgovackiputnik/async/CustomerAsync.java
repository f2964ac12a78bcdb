/*
 * Fetches one customer status check from the server in the background and hands the raw reply to
 * the caller's callback. doInBackground chooses the request from the key in params[0]. It contacts
 * the server only when the stored customer-check preference is on or the key is
 * "KHasConditionPLU"; otherwise it returns DONT_CHECK_CUSTOMER without any request. A null reply
 * becomes STATE_ERROR, which onPostExecute shows as a server-unavailable toast. Every other
 * result, the sentinel included, goes to onTaskComplete.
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
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.SettingItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.json.JsonParserGet;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.requests.Reqest;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteL;

public class CustomerAsync extends AsyncTask<String, String, String> {

    String customerId;

    private Activity activity;

    private ProgressDialog dialog_login;

    private AsyncTaskCompleteL callback;
    SharedPreferences sharedPrefs;
    /**
     * Private marker for a null reply; onPostExecute shows a toast for it instead of calling back.
     */
    private static final String STATE_ERROR = "WRONG!!!";
    public static final String HAS_LINE = "Nema definisanu liniju.";
    public static final String IS_BLOCKED = "Blokiran je.";
    /**
     * Returned when no check is made, so a callback must compare against this constant before
     * treating the string as JSON.
     */
    public static final String DONT_CHECK_CUSTOMER = "Customer dont need checking!!!";

    String articalId;

    /**
     * The article sent with KHasConditionPLU comes from params[1], not from the articalId given
     * here.
     */
    public CustomerAsync(Activity activity, String customerId, String articalId, AsyncTaskCompleteL callback) {
        this.activity = activity;
        this.callback = callback;
        this.articalId = articalId;
        this.customerId = customerId;
    }

    /**
     * Leaves articalId null.
     */
    public CustomerAsync(Activity activity, String customerId, AsyncTaskCompleteL callback) {
        this.activity = activity;
        this.callback = callback;
        this.customerId = customerId;
    }

    @Override
    protected void onPreExecute() {
        dialog_login = ProgressDialog.show(activity, "Provera stanje komitenta",
                "...Molimo vas sačekajte", true);
        dialog_login.setCancelable(false);
        dialog_login.show();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        String webMessage="";

        Reqest r = new Reqest(MainActivity.host_r, String.valueOf(MainActivity.port));
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String token = "";
        // Defaults to false, so a missing preference or a failed read skips the check for every
        // key except KHasConditionPLU.
        boolean mCheckCustomer = false;

        try {
            token = sharedPrefs.getString(SettingItems.user_token_key, "");
            mCheckCustomer = sharedPrefs.getBoolean(SettingItems.customer_need_status_key, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // params must hold at least the key, and KHasConditionPLU also needs params[1].
        if (mCheckCustomer || params[0].equals("KHasConditionPLU")) {
            JsonParserGet jParser = new JsonParserGet();

            String json = null;
            if (params[0].equals("KHasConditionPLU")) {
                json = jParser.getJSONFromUrl(r.customerConditionForArtical(customerId, params[0], params[1]), "GET", token);
            } else if (params[0].equals("KGetDebt")) {
                json = jParser.getJSONFromUrl(r.KGetDebt(customerId), "GET", token);
            } else if (params[0].equals("KIsBlocked")) {
                // Passes the key itself and an empty string as the extra request arguments.
                json = jParser.getJSONFromUrl(r.KGetBlocked(customerId, params[0], ""), "GET", token);
            } else {
                // Any other key is forwarded as the condition name of the generic customer
                // condition request.
                json = jParser.getJSONFromUrl(r.customerCondition(customerId, params[0]), "GET", token);
            }

            // An empty-string reply is not treated as an error and reaches the callback unchanged.
            if (json != null) {
                webMessage = json;
            } else {
                webMessage = STATE_ERROR;
            }
            return webMessage;
        } else {

            return DONT_CHECK_CUSTOMER;

        }
    }

    @Override
    protected void onPostExecute(String webMessage) {
        dialog_login.dismiss();
        super.onPostExecute(webMessage);
        // Only the private marker is blocked, so the callback also receives DONT_CHECK_CUSTOMER
        // and server text alike.
        if (!webMessage.equals(STATE_ERROR)) {
            callback.onTaskComplete(webMessage);
        } else {
            Toast toast1 = Toast.makeText(activity, "Server trenutno nije dostupan", Toast.LENGTH_LONG);
            toast1.setGravity(Gravity.CENTER, 0, 0);
            toast1.show();
        }

    }
}
