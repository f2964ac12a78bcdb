/*
 * Sends an order or a goods return to the server in two steps: first the header, then all of its
 * items. The header POST must come first, because the id the server returns for it is stamped onto
 * each item before the items are posted as one JSON array. The result code from doInBackground
 * decides what onPostExecute does. On success it clears the stored header and item data, resets
 * the basket counter, leaves the current fragment and reloads the menu. On failure it shows one of
 * two error toasts.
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

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.MainActivity;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.PreInvoiceDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.PreInvoiceItemDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.ProductDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.SettingItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.json.JsonParser2;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.requests.Reqest;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreference;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreferenceHead;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InsertDocumentAsync extends AsyncTask<String, String, String>{

	private Activity activity;
	public ProgressDialog dialog_login;
	SharedPreferences sharedPrefs;
	public Socket socket;
	private PreInvoiceDTO preInvoiceDTO;
	/**
	 * This is the list reference the caller passed in; doInBackground changes its elements in
	 * place, so the caller sees the new ids and delivery quantities.
	 */
	private List<PreInvoiceItemDTO> preInvoiceItemDTO;
	/**
	 * The success message is chosen before the network calls and shown only when the code is 1.
	 */
	private String msg;
    private ArrayList<PreInvoiceDTO> alHead = new ArrayList<PreInvoiceDTO>();
    /**
     * alItems and alHead start empty and are filled nowhere here; they are only passed to the
     * clear calls in onPostExecute.
     */
    private ArrayList<ProductDTO> alItems = new ArrayList<>();
	private int linija;
	private Float tezina;
	
	public InsertDocumentAsync(Activity activity,PreInvoiceDTO preInvoice,List<PreInvoiceItemDTO> preInvoiceItemDTO ) {
		this.activity=activity;
		this.preInvoiceDTO=preInvoice;
		this.preInvoiceItemDTO=preInvoiceItemDTO;
	}
	@Override
	protected void onPreExecute() {
		dialog_login = ProgressDialog.show(activity, "",
				"...Molimo vas sačekajte", true);
		dialog_login.setCancelable(false);
		dialog_login.show();
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(String... params) {
		// Starts at 2, so any of the caught network exceptions leaves "server unavailable" as the
		// result.
		int i=2;
		Reqest rq=new Reqest(MainActivity.host_r, String.valueOf(MainActivity.port));		
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
		String _token="";
		try {
			_token =sharedPrefs.getString(SettingItems.user_token_key, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// One pretty-printing writer serialises both request bodies, the header object and the
		// item list.
		ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();
		try {
		    
			// invoice
			JsonParser2 jParser = new JsonParser2();			
			// Document type 2 selects the returns message; any other type gets the order message.
			if(preInvoiceDTO.getDocumentType()==2) msg="Povrat robe je poslat na server.";
			else msg="Porudžbina je poslat na server.";
			String json = jParser.getJSONFromUrl(rq.I_pre_invoice(), ow.writeValueAsString(preInvoiceDTO),_token);
			// A null reply to the header POST yields code 0, and the items are never sent.
			if (json != null) {
				ObjectMapper mapper = new ObjectMapper();
				mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				// The reply is read as the saved header; its id is the one the items must
				// reference.
				PreInvoiceDTO hp3 = mapper.readValue(json, PreInvoiceDTO.class);
				
				// Each item gets the server's id and header object, and its delivery quantity is
				// set equal to its ordered quantity, so an item with quantity 5 is sent with
				// delivery quantity 5.
				for(int z=0;z<preInvoiceItemDTO.size();z++){
			    		preInvoiceItemDTO.get(z).setPreInvoiceId(hp3.getPreInvoiceId());
			    		preInvoiceItemDTO.get(z).setPreInvoice(hp3);
			    		preInvoiceItemDTO.get(z).setDeliveryQuantity(preInvoiceItemDTO.get(z).getQuantity());
			    }
				

			    // Stavke
			    JsonParser2 jParser2 = new JsonParser2();
			    // get JSON data from URL
			    String json2 = jParser2.getJSONFromUrl(rq.I_pre_invoice_items(), ow.writeValueAsString(preInvoiceItemDTO),_token);
			    // Only an empty reply counts as failure here; a non-empty reply is mapped to an
			    // item array before the code becomes 1.
			    if (!"".equals(json2)) {				    

				    ObjectMapper mapper2 = new ObjectMapper();
					mapper2.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					
					// A body that cannot be mapped throws a Jackson exception, which is an
					// IOException, so the last catch leaves the code at 2.
					PreInvoiceItemDTO [] pre = mapper2.readValue(json2, PreInvoiceItemDTO[].class);
					i=1;
				} else {
					i=0;
				}
			} else {
				i=0;
			}
				
		} catch (UnknownHostException e) {
		    Log.e("ServerSock", "I couldn't resolve the host you've provided!");
		} catch (SocketTimeoutException e) {
		    Log.e("ServerSock", "After a reasonable amount of time, I'm not able to connect, Server is probably down!");
		} catch (IOException e) {
		    Log.e("ServerSock", "Hmmm... Sudden disconnection, probably you should start again!");
		}
		return String.valueOf(i);
				
	}
	
	/**
	 * Formats the current moment, not a later day; an empty pattern falls back to day.month.year
	 * with 24-hour time.
	 */
	public String getTomorowDateAndTime(String time_format) {
		if(time_format.equals(""))
			time_format = "dd.MM.yyyy HH:mm:ss";
	
		Calendar c = Calendar.getInstance();
		c.setTime(new Date()); // Now use today date.
		SimpleDateFormat sdf = new SimpleDateFormat(time_format);
		return sdf.format(c.getTime());
	}
	protected void onPostExecute(String result) { 		
		dialog_login.dismiss();
		super.onPostExecute(result);
	// The stored data is cleared and the basket count set to 0 before the back stack is popped, so
	// the previous screen does not show the sent items.
	if ((result.compareTo("1") == 0)) {
            SharedPreference sp        = new SharedPreference();
            SharedPreferenceHead sph= new SharedPreferenceHead();
            sp.clearFavorites(activity, alItems);
            sph.clearFavorites(activity, alHead);
            ((MainActivity)MainActivity.MainActivityINS).onIncrementBucketCount(0);
            activity.getFragmentManager().popBackStack();
			Toast toastStop = Toast.makeText(activity, msg , Toast.LENGTH_LONG);
			toastStop.setGravity(Gravity.CENTER, 0, 0);
			toastStop.show();
            ((MainActivity)MainActivity.MainActivityINS).loadMyMenu();
		} else if("2".equals(result)) {
			Toast toastStop = Toast.makeText(activity, "Server trenutno nije dostupan", Toast.LENGTH_LONG);
			toastStop.setGravity(Gravity.CENTER, 0, 0);
			toastStop.show();
		}else {
			// This branch handles code 0, where the server replied but one of the two bodies was
			// missing or empty.
			Toast toastStop = Toast.makeText(activity, "Greška prilikom preuzimanja lagera." , Toast.LENGTH_LONG);
			toastStop.setGravity(Gravity.CENTER, 0, 0);
			toastStop.show();
		}		
	}

	
}
