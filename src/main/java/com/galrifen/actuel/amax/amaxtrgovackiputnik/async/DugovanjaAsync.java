/*
 * Fetches the debt records of one customer and passes them to a completion listener, or shows a
 * toast when the fetch fails. The customer id arrives in params[0] and is appended to the debt URL
 * together with the stored user token. The JSON array in the reply becomes a list held in a field.
 * onPostExecute then hands that list to the callback only when the background step returned code
 * "1".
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
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.TDugKomitenata;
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

public class DugovanjaAsync extends AsyncTask<String, String, String>{


	/**
	 * Filled on the background thread and read in onPostExecute; AsyncTask orders these, so the
	 * callback sees the finished list.
	 */
	private List<TDugKomitenata> dugovanja =new ArrayList<TDugKomitenata>();;
	private Activity activity;
	public ProgressDialog dialog_login;
	private AsyncTaskCompleteListener callback;	
	private List<TDugKomitenata> dugovanjasve=new ArrayList<TDugKomitenata>();
	String linija;
	String tezina;
	SharedPreferences sharedPrefs;
	double van_valute;
	CustomerLinesDTO obj;
	public Socket socket;
	
	public DugovanjaAsync(Activity activity,AsyncTaskCompleteListener callback) {
		this.activity=activity;
		this.callback=callback;
	}
	@Override
	protected void onPreExecute() {
		dialog_login = ProgressDialog.show(activity, "Preuzimanje dugovanja komitenata",
				"...Molimo vas sačekajte", true);
		dialog_login.setCancelable(false);
		dialog_login.show();
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(String... params) {
		int i=0;
		try{

			sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
            String _token="";
            try {
                _token =sharedPrefs.getString(SettingItems.user_token_key, "");
            } catch (Exception e) {e.printStackTrace();}

	
	
			// The code is set to 2 before the request, so a null reply reports "server
			// unavailable" rather than a generic error.
			i=2;
			// Host and port come from static MainActivity fields, and params[0] is concatenated
			// unencoded as the last path segment.
			String url="http://"+MainActivity.host_r+":"+MainActivity.port+"/customer/debt/"+params[0];
			JsonParserGet jParser = new JsonParserGet();
		    // get JSON data from URL
		    String json = jParser.getJSONFromUrl(url,"GET",_token);
		    if (json != null) {	

			    ObjectMapper mapper = new ObjectMapper();
				// Unknown JSON properties are ignored, so extra fields sent by the server do not
				// make the whole parse fail.
				mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				dugovanja=new ArrayList<TDugKomitenata>();
				
				TDugKomitenata [] dd = mapper.readValue(json, TDugKomitenata[].class);
				// Arrays.asList gives a fixed-size list backed by the parsed array, so a listener
				// that tries to add or remove items gets UnsupportedOperationException.
				dugovanja=Arrays.asList(dd);

				// Both fields now point to the same list instance; no copy is made.
				dugovanjasve=dugovanja;
				i=1;
			}
		} catch(Exception e){
			// Any failure, including malformed JSON or a missing params[0], ends as code 2.
			i=2;
		}
			return String.valueOf(i);
	}
	protected void onPostExecute(String result) { 		
		dialog_login.dismiss();
		super.onPostExecute(result);
	if ((result.compareTo("1") == 0)) {

			// The listener receives the parsed list plus -1f as its second argument.
			callback.onTaskComplete(dugovanja, -1f);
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
	 * Parses an eight-digit year-month-day string into a java.sql.Date, returning null if the text
	 * cannot be parsed.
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
