/*
 * Asks the server for a summed quantity for two path values in the background behind a
 * non-cancelable progress dialog and passes it to the caller's listener. doInBackground builds the
 * URL from MainActivity's host and port, sends the stored user token and keeps the raw response
 * text. onPostExecute parses that text as a float for the two-argument listener, or shows a toast
 * when the status is "2".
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
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.CustomerLinesDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.SettingItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.json.JsonParserGet;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteListener;

import java.net.Socket;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LineWeightAsync extends AsyncTask<String, String, String> {
    public Socket socket;
    private Activity activity;
    private AsyncTaskCompleteListener callback;
    private List<CustomerLinesDTO> lines = new ArrayList<>();
    private List<CustomerLinesDTO> linesall = new ArrayList<>();
    public ProgressDialog dialog_login;
    SharedPreferences sharedPrefs;
    CustomerLinesDTO obj;
    String tezina;
    String linija;
    double van_valute;

    public LineWeightAsync(Activity activity, AsyncTaskCompleteListener cb) {
        this.activity = activity;
        callback = cb;

    }

    @Override
    protected void onPreExecute() {
        dialog_login = ProgressDialog.show(activity, "Preuzimanje kolicine po liniji", "...Molimo vas sačekajte", true);
        dialog_login.setCancelable(false);
        dialog_login.show();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... param) {
        int succes = 2;
        String token = "";
        try {
            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
            try {
                token = sharedPrefs.getString(SettingItems.user_token_key, "");
            } catch (Exception e) {
                e.printStackTrace();

            }
            JsonParserGet jParser = new JsonParserGet();

            // param[0] and param[1] go into the path unescaped, so execute needs at least two
            // parameters; the method argument passed here is an empty string.
            String jsonInString = jParser.getJSONFromUrl("http://" + MainActivity.host_r + ":" + MainActivity.port + "/pre-invoice/suma/" + param[0] + "/linija/" + param[1],
                    "", token

            );
            // Any non-empty body counts as success; it is kept as text and parsed only in
            // onPostExecute.
            if (jsonInString != null && !"".equals(jsonInString)) {
                tezina = jsonInString;
                succes = 1;
            }
            lines = new ArrayList<>();

        } catch (Exception ex) {
            // Every exception, including a missing parameter element, becomes status 2 and the
            // server-unavailable toast.
            succes = 2;
        }
        /*
        Succes vrednost 1 - sve ok uspesno preuzeti podaci , 2 - ne komunicira sa serverom
         */
        return String.valueOf(succes);
    }

    @Override
    protected void onPostExecute(String result) {
        dialog_login.dismiss();
        super.onPostExecute(result);
        if (result.compareTo("1") == 0) { //uspesno sve postavljeno

            // The body must be a bare decimal number: "12.5" reaches the listener as 12.5f, while
            // other text makes parseFloat throw NumberFormatException on the UI thread. The list
            // argument is the empty list created in doInBackground.
            callback.onTaskComplete(lines, Float.parseFloat(tezina));
        } else if ("2".equals(result)) { // nema komnikacije sa serverom
            Toast toast = Toast.makeText(activity, "Server trenutno nije dostupan", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else { //doslo je do greske prilikom povlacenja dokumenta
            Toast toast = Toast.makeText(activity, "Greška prilikom provere zaduženja.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public Date pareseStringToDate(String date){
        // Parses eight digits in year, month, day order into a java.sql.Date at local midnight.
        // Unparsable text prints the stack trace and returns null, and lenient parsing rolls
        // out-of-range months or days over.
        SimpleDateFormat dt = new SimpleDateFormat("yyyyMMdd");
        Date datef = null;
        try {
            java.util.Date p = dt.parse(date);
            datef = new Date(p.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return datef;
    }

}
