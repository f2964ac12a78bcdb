/*
 * Deletes one pre-invoice on the server in the background and reports the outcome to the user with
 * a centred toast. onPreExecute shows a blocking progress dialog. doInBackground reads the stored
 * user token, builds the delete URL from the id in params[0] and sends the request. It turns the
 * outcome into a string code, and onPostExecute reads that code to pick the message.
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
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DeleteInvoiceAsync extends AsyncTask<String, String, String>{

	private PreInvoiceDTO linije=new PreInvoiceDTO();
	private Activity activity;
	public ProgressDialog dialog_login;
	private AsyncTaskCompleteL callback;	
	private PreInvoiceDTO linijesve=new PreInvoiceDTO();
	String linija;
	String tezina;
	SharedPreferences sharedPrefs;
	double van_valute;
	CustomerLinesDTO obj;
	public Socket socket;
	
	public DeleteInvoiceAsync(Activity activity,AsyncTaskCompleteL callback) {
		this.activity=activity;
		this.callback=callback;
	}
	@Override
	protected void onPreExecute() {
		// The dialog is indeterminate and, once setCancelable(false) runs, cannot be dismissed by
		// the user, so the screen stays blocked until onPostExecute dismisses it.
		dialog_login = ProgressDialog.show(activity, "Promena datuma",
				"...Molimo vas sačekajte", true);
		dialog_login.setCancelable(false);
		dialog_login.show();
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(String... params) {
		// Result code: 0 means no usable response, 1 means the server answered with a non-empty
		// body, and 2 means an exception was thrown somewhere in the request.
		int i=0;
		try{
			sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
			String _token="";
			try {
                // A missing token falls back to an empty string, and a read failure is only
                // printed, so the request is still sent, just without a token value.
                _token =sharedPrefs.getString(SettingItems.user_token_key, "");
            } catch (Exception e) {e.printStackTrace();}

	
			
			Reqest rq=new Reqest(MainActivity.host_r, String.valueOf(MainActivity.port));
			JsonParser2 jParser = new JsonParser2();
			// params[0] must be an integer string; a missing or non-numeric id throws inside the
			// outer try and is reported as code 2, the same as an unreachable server.
			String getURL=rq.deletePreinvoice(Integer.valueOf(params[0]));
			// The delete is sent with an empty body; the id travels only in the URL that
			// deletePreinvoice builds.
			String json = jParser.getJSONFromUrl(getURL, "",_token);
			// Any non-empty body counts as success, whatever its content; a null or empty body
			// leaves the code at 0.
			if(json != null && !"".equals(json))
				i=1;
		} catch(Exception e){
			i=2;
		}
			return String.valueOf(i);
	}
	protected void onPostExecute(String result) { 		
		// The dialog is dismissed before any branch runs, so it closes whichever code came back.
		dialog_login.dismiss();
		super.onPostExecute(result);
	if ((result.compareTo("1") == 0)) {
			Toast toastStop = Toast.makeText(activity, "Obrisana faktura." , Toast.LENGTH_LONG);
			toastStop.setGravity(Gravity.CENTER, 0, 0);
			toastStop.show();
		} else if ("2".equals(result)) {
			Toast toastStop = Toast.makeText(activity, "Server trenutno nije dostupan", Toast.LENGTH_LONG);
			toastStop.setGravity(Gravity.CENTER, 0, 0);
			toastStop.show();
		}else {
			Toast toastStop = Toast.makeText(activity, "Greška prilikom provere zaduženja." , Toast.LENGTH_LONG);
			toastStop.setGravity(Gravity.CENTER, 0, 0);
			toastStop.show();
		}	
	}

	
	/**
	 * Parses an eight-digit year-month-day string into a java.sql.Date, returning null when
	 * parsing fails; any characters after the parsed digits are ignored.
	 */
	public java.sql.Date pareseStringToDate(String oldPostingDate) {

		java.sql.Date newPostingDate1 = null;
		SimpleDateFormat newdf = new SimpleDateFormat("yyyyMMdd");

		try {

			java.util.Date newDatum1 = newdf.parse(oldPostingDate);
			newPostingDate1 = new java.sql.Date(newDatum1.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return newPostingDate1;
	}

}
