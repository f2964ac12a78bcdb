/*
 * Asks the server for a customer's account state over a date range and passes the returned sum to
 * the callback. doInBackground builds a CustomerStateRequestDTO from the params and the fixed
 * conto 204000. It sends that request as JSON to /customer/state with the stored token and parses
 * the reply into CustomerStateDTO, kept in obj. onPostExecute closes the dialog. It calls back
 * only for code 1; code 2 (network or parse failure) and code 0 (null reply) each show their own
 * toast.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.MainActivity;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.CustomerStateDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.CustomerStateRequestDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.SettingItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.json.JsonParser2;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteL;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DebitAsync extends AsyncTask<String, String, String> {

    private Activity activity;
    private AsyncTaskCompleteL callback;
    public Socket socket;
    double van_valute;
    double stanje;
    /**
     * Set only after a successful parse and read in onPostExecute. AsyncTask makes this background
     * write visible there, and it is read only on the code 1 path.
     */
    CustomerStateDTO obj;
    SharedPreferences sharedPrefs;
    public ProgressDialog dialog_login;

    public DebitAsync(Activity activity, AsyncTaskCompleteL callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        dialog_login = ProgressDialog.show(activity, "Provera zaduženja",
				"...Molimo vas sačekajte", true);
        dialog_login.setCancelable(false);
        dialog_login.show();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // Stays 2 when one of the caught IOExceptions interrupts the try block.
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
			// The pretty-printed JSON of the request is the payload passed as the second argument
			// below.
			ObjectWriter ow = mapper.writer().withDefaultPrettyPrinter();
			CustomerStateRequestDTO csr = new CustomerStateRequestDTO();
			// params[0] must be a decimal integer customer id.
			csr.setCustomerId(Integer.valueOf(params[0]));
			// params[1] is the end date and params[2] the start date, both yyyyMMdd. A string that
			// will not parse leaves that date null instead of stopping the request.
			csr.setDateTo(pareseStringToDate(params[1]));
            csr.setDateFrom(pareseStringToDate(params[2]));
            csr.setConto(204000);
			JsonParser2 jParser = new JsonParser2();

            String json = jParser.getJSONFromUrl("http://" + MainActivity.host_r + ":" + MainActivity.port + "/customer/state", ow.writeValueAsString(csr), token);
			// Code 0 means the call returned null rather than throwing.
			if(json!=null) {
			    mapper = new ObjectMapper();
                // Closes the underlying source once the value has been read.
                mapper.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, true);
                obj = mapper.readValue(json, CustomerStateDTO.class);
                ret = 1;
			} else ret=0;
						
		} catch (UnknownHostException e) {
			Log.e("ServerSock", "I couldn't resolve the host you've provided!");
		} catch (SocketTimeoutException e) {
			Log.e("ServerSock", "After a reasonable amount of time, I'm not able to connect, Server is probably down!");
		} catch (IOException e) {
			Log.e("ServerSock", "Hmmm... Sudden disconnection, probably you should start again!");
		}

        return String.valueOf(ret);
    }

    @Override
    protected void onPostExecute(String ret) {
        dialog_login.dismiss();
        super.onPostExecute(ret);
        if(ret.compareTo("1")==0){
            // The callback receives the same sum twice, plus an empty string.
            callback.onTaskComplete(obj.getSum(), obj.getSum(), "");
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
     * Converts a yyyyMMdd string into a java.sql.Date at local midnight for the request DTO. It
     * returns null after logging a ParseException. Because SimpleDateFormat is lenient, an
     * impossible day such as 32 carries into the next month instead of failing.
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
