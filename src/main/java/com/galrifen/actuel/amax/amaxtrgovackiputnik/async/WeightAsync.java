/*
 * Downloads weight lines for a pre-invoice on a background thread while a progress dialog blocks
 * the screen. The two execute arguments fill the sumak and komec segments of a GET URL built from
 * MainActivity's host and port. The JSON array is parsed into Lines objects, and a status string
 * tells onPostExecute whether to pass them to the callback or to show a toast. Every failure
 * inside doInBackground, parse errors included, becomes status "2".
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Toast;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.MainActivity;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.CustomerLinesDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.Lines;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.SettingItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.json.JsonParserGet;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteListener;

import java.net.Socket;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WeightAsync extends AsyncTask<String, String, String> {
    double van_valute;
    String linija;
    String tezina;

    /**
     * Holds the parsed response after a successful call and is what the callback receives; it
     * stays an empty list otherwise.
     */
    private List<Lines> linije = new ArrayList<>();
    private List<Lines> linijesve = new ArrayList<>();
    private Activity activity;
    public ProgressDialog dialog_login;
    private AsyncTaskCompleteListener callback;
    public Socket socket;
    CustomerLinesDTO obj;
    SharedPreferences sharedPrefs;

    public WeightAsync(Activity activity, AsyncTaskCompleteListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        // ProgressDialog.show already displays the dialog; making it non-cancellable keeps it up
        // until onPostExecute dismisses it.
        dialog_login = ProgressDialog.show(activity, "Preuzimanje tezina predracuna", "...Molimo vas sačekajte", true);
        dialog_login.setCancelable(false);
        this.dialog_login.show();
        super.onPreExecute();

    }


    @Override
    protected String doInBackground(String... strings) {
        String token = "";
        // Status codes are returned as strings, and onPostExecute compares the same literals "1"
        // and "2".
        final String STATE_OK = "1";
        final String STATE_ERROR = "2";


        try {

            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);

            try {
                token = sharedPrefs.getString(SettingItems.user_token_key, "");
            } catch (Exception e) {
                e.printStackTrace();

            }
            JsonParserGet jParser = new JsonParserGet();

            // Index 0 goes after sumak and index 1 after komec; with fewer than two arguments the
            // index error is caught below and reported as "2".
            String json = jParser.getJSONFromUrl("http://" + MainActivity.host_r + ":" + MainActivity.port + "/pre-invoice/sumak/" + strings[0]+"/komec/"+ strings[1], "GET",token);

            if (json != null) {
                linije = new ArrayList<>();
                ObjectMapper mapper2 = new ObjectMapper();
                // Unknown JSON fields are ignored, so extra properties from the server do not make
                // parsing fail.
                mapper2.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                // Both fields end up sharing one fixed-size list backed by the array, so add or
                // remove on it throws UnsupportedOperationException.
                linije = linijesve = Arrays.asList(mapper2.readValue(json, Lines[].class));
            }
            return json != null ? STATE_OK : STATE_ERROR;
        } catch (Exception e) {
            // Malformed JSON and any other exception are reported the same way as an unreachable
            // server.
            return STATE_ERROR;
        }
    }


    @Override
    protected void onPostExecute(String result) {


        dialog_login.dismiss();
        super.onPostExecute(result);
        if (result.compareTo("1") == 0) {


            // The parsed lines go to the callback along with -1 as the float argument.
            callback.onTaskComplete(this.linije, Float.valueOf(-1));


        } else if ("2".equals(result)) {

            Toast toast = Toast.makeText(activity, "Server trenutno nije dostupan", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // Reached only for a result other than "1" or "2".
            Toast toast = Toast.makeText(activity, "Greška prilikom provere zaduženja.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        }


    }





    /**
     * Parses a year-month-day string of the form yyyyMMdd into java.sql.Date. The default
     * formatter is lenient, so an out-of-range month or day rolls over instead of failing, and
     * trailing text after the date is ignored. It returns null when parsing throws ParseException.
     */
    public Date pareseStringToDate(String date) {
        Date d2 = null;

        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat("yyyyMMdd");
        try {
            java.util.Date d1 = formatter.parse(date);
            //this is java.util.Date
            d2 = new Date(d1.getTime());
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return d2;

    }


}
