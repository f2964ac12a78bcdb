/*
 * Downloads the lines of one customer and delivers them to an AsyncTaskCompleteListener as a list
 * of CustomerLinesDTO. doInBackground reads the stored token and requests /customer/line/ plus
 * params[1] from the host and port kept in MainActivity. It then parses the JSON array reply with
 * Jackson. onPostExecute closes the progress dialog and either calls the listener with the list
 * and -1f or shows a server-unavailable toast.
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
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.SettingItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.json.JsonParserGet;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteListener;

import java.net.Socket;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomerLinesAsync extends AsyncTask<String, String, String> {

    /**
     * Replaced in doInBackground and read in onPostExecute; AsyncTask makes the background write
     * visible on the UI thread.
     */
    private List<CustomerLinesDTO> lines = new ArrayList<CustomerLinesDTO>();
    private Activity activity;
    private AsyncTaskCompleteListener callback;
    private List<CustomerLinesDTO> linesall = new ArrayList<CustomerLinesDTO>();
    public Socket socket;

    double van_valute;

    String linija;
    String tezina;
    CustomerLinesDTO obj;
    SharedPreferences sharedPrefs;
    public ProgressDialog dialog_login;

    public CustomerLinesAsync(Activity activity, AsyncTaskCompleteListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        dialog_login = ProgressDialog.show(activity, "Preuzimanje kolicine po liniji",
				"...Molimo vas sačekajte", true);
        dialog_login.setCancelable(false);
        dialog_login.show();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // Starts at 2, so a null reply and any exception both end as 2. Only a fully parsed array
        // sets it to 1.
        int ret = 2;
		try {

            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
            String token = "";
            try {
                token = sharedPrefs.getString(SettingItems.user_token_key, "");
            } catch (Exception e) {
                e.printStackTrace();
            }

			ObjectMapper mapper = new ObjectMapper();
			JsonParserGet jParser = new JsonParserGet();
			// Only params[1] is used and is appended to the path as is, so params {x, "42"}
			// requests /customer/line/42.
			String json = jParser.getJSONFromUrl("http://" + MainActivity.host_r + ":" + MainActivity.port + "/customer/line/" + params[1], "", token);


            if (json!=null) {
                lines = new ArrayList<>();
                mapper = new ObjectMapper();
                // Reply fields that CustomerLinesDTO lacks are skipped instead of failing the
                // parse.
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                // Arrays.asList returns a fixed-size list backed by the array, so the listener
                // cannot add or remove elements. An empty JSON array gives an empty list and still
                // counts as success. Malformed JSON throws and is reported as 2.
                lines = Arrays.asList(mapper.readValue(json, CustomerLinesDTO[].class));
                // linesall refers to the same list object, not a copy.
                linesall = lines;
                ret = 1;
            }

        } catch (Exception e) {
            ret = 2;
        }

        return String.valueOf(ret);
    }

    @Override
    protected void onPostExecute(String ret) {
        dialog_login.dismiss();
        super.onPostExecute(ret);
        if(ret.compareTo("1")==0){
            // The second argument is -1f on every successful call.
            callback.onTaskComplete(lines, -1f);
        }else if("2".equals(ret)){
            Toast toast1 = Toast.makeText(activity, "Server trenutno nije dostupan", Toast.LENGTH_LONG);
            toast1.setGravity(Gravity.CENTER, 0, 0);
            toast1.show();
        }else{
            Toast toast1 = Toast.makeText(activity, "Greška prilikom provere zaduženja.", Toast.LENGTH_LONG);
            toast1.setGravity(Gravity.CENTER, 0, 0);
            toast1.show();
        }

    }



    /**
     * Parses a yyyyMMdd string into a java.sql.Date at midnight in the default time zone. It logs
     * and returns null on a ParseException. Lenient parsing lets an out-of-range day or month roll
     * forward rather than fail.
     */
    public Date pareseStringToDate(String datum) {
        DateFormat formatter;
        Date sqlDate = null;
        java.util.Date utilDate;
        formatter = new SimpleDateFormat("yyyyMMdd");
        try {
            utilDate = formatter.parse(datum);
            sqlDate = new java.sql.Date(utilDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sqlDate;
    }

}
