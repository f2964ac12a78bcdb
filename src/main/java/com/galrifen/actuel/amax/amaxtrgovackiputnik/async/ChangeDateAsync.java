/*
 * Sends one preinvoice update to the server off the UI thread and reports the result with a
 * centered toast. onPreExecute opens a progress dialog. doInBackground reads the stored user
 * token, builds the request from the host and port held in MainActivity, and reduces the reply to
 * a result code. onPostExecute closes the dialog and picks the toast from that code: "1" for a
 * non-empty reply, "0" for a null or empty one, "2" for any exception.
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
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.PreInvoiceDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.SettingItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.json.JsonParser2;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.requests.Reqest;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteL;

import java.net.Socket;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ChangeDateAsync extends AsyncTask<String, String, String> {

    private PreInvoiceDTO linije = new PreInvoiceDTO();
    private Activity activity;
    private AsyncTaskCompleteL callback;
    private PreInvoiceDTO linijesve = new PreInvoiceDTO();
    public Socket socket;
    double van_valute;
    String linija;
    String tezina;
    CustomerLinesDTO obj;
    SharedPreferences sharedPrefs;
    public ProgressDialog dialog_login;

    public ChangeDateAsync(Activity activity, AsyncTaskCompleteL callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        dialog_login = ProgressDialog.show(activity, "Promena datuma",
				"...Molimo vas sačekajte", true);
        // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
        dialog_login.setCancelable(false);
        dialog_login.show();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // Passed to onPostExecute as a string: 1 means success, 0 means an empty reply, 2 means an
        // exception.
        int ret;
		try {

            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
            String token = "";
            // If the token cannot be read, the error is logged and the request still goes out with
            // an empty token.
            try {
                token = sharedPrefs.getString(SettingItems.user_token_key, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
			

            Reqest r = new Reqest(MainActivity.host_r, String.valueOf(MainActivity.port));
			JsonParser2 jParser = new JsonParser2();
			// params[0] must be a decimal integer and params[1] is passed through unchanged, so
			// params {"15", x} calls updatePreinvoice(15, x). A non-numeric or missing parameter
			// throws, and the outer catch turns that into code 2. The empty second argument sits
			// where DebitAsync passes its serialized request body.
			String json = jParser.getJSONFromUrl(r.updatePreinvoice(Integer.valueOf(params[0]), params[1]), "", token);

            // Any non-empty reply counts as success; its content is not inspected.
            if (json != null && !"".equals(json)) {
                ret = 1;
            } else {
                ret = 0;
            }

        } catch (Exception e) {
            // Network errors and bad params both end here, so the user sees the same
            // server-unavailable toast for either.
            ret = 2;
        }

        return String.valueOf(ret);
    }

    @Override
    protected void onPostExecute(String ret) {
        dialog_login.dismiss();
        super.onPostExecute(ret);
        if(ret.compareTo("1")==0){
            Toast toast1 = Toast.makeText(activity, "Uspešno promenjen datum fakture.", Toast.LENGTH_LONG);
            toast1.setGravity(Gravity.CENTER, 0, 0);
            toast1.show();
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
     * Parses an eight-digit year-month-day string into a java.sql.Date at midnight in the device's
     * default time zone. On a ParseException it logs the error and returns null. SimpleDateFormat
     * is lenient by default, so an out-of-range month or day rolls over instead of failing.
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
