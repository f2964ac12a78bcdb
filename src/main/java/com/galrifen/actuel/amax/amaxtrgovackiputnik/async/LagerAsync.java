/*
 * Fetches the product list from the server in the background behind a non-cancelable progress
 * dialog and hands the parsed ProductDTO list to the caller's listener on the UI thread. The
 * constructor fixes the price-list id, article type and listener. doInBackground reads the token
 * and a document code from the default SharedPreferences and chooses one of two request URLs from
 * the execute parameters. It returns "1" for parsed data or "2" for anything else, which
 * onPostExecute turns into the callback or a toast.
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
import com.galrifen.actuel.amax.amaxtrgovackiputnik.MainActivity;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.ProductDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.SettingItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.json.JsonParserGet;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.requests.Reqest;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteListener;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class LagerAsync extends AsyncTask<String, String, String> {
    public Socket socket;
    private Activity activity;
    private AsyncTaskCompleteListener<List<ProductDTO>> callback;
    /**
     * On success this becomes the fixed-size list from Arrays.asList, so the listener gets a list
     * whose add and remove throw UnsupportedOperationException.
     */
    private List<ProductDTO> alLager = new ArrayList<>();
    private List<ProductDTO> alLagerAll = new ArrayList<>();
    private int id_cenovnika;
    public ProgressDialog dialog_login;
    SharedPreferences sharedPrefs;
    private Long articalType;

    public LagerAsync(Activity activity, int id_cenovnika, Long vrstaArticla, AsyncTaskCompleteListener<List<ProductDTO>> cb) {
        this.activity = activity;
        this.id_cenovnika = id_cenovnika;
        this.callback = cb;
        this.articalType= vrstaArticla;
    }

    @Override
    protected void onPreExecute() {
        dialog_login = ProgressDialog.show(activity, "Povlačenje lagera...", "...Molimo vas sačekajte", true);
        dialog_login.setCancelable(false);
        dialog_login.show();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... param) {
        int succes = 2;
        String token="";
        Reqest request = new Reqest(MainActivity.host_r, String.valueOf(MainActivity.port));
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        Integer vrstaCene= null;
        // If reading the preferences throws, the token stays empty and the price type stays null,
        // which String.valueOf turns into the text "null".
        try {
            token=sharedPrefs.getString(SettingItems.user_token_key, "");
           vrstaCene = sharedPrefs.getInt(SettingItems.sifra_dokumenta_key,-1);
            // Maps the stored document code to the price type sent with the request: 1 becomes 2,
            // and any other value becomes 1, including the -1 default when nothing is stored.
            vrstaCene = vrstaCene==1 ? 2 : 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JsonParserGet jParser = new JsonParserGet();
            String jsonInString= "";
            // param[2] equal to 2 selects the return-product request and any other number the
            // plain product one. param[1] and the article type feed both, and param[3] equal to 1
            // becomes the boolean flag. Both must be integer text, since parseInt's
            // NumberFormatException is not among the exceptions caught here.
            if(Integer.parseInt(param[2])==2){
                jsonInString = jParser.getJSONFromUrl(request.productReturn(param[1],articalType,Integer.parseInt(param[3])==1,String.valueOf(vrstaCene)), "GET",token);
            }else{
                jsonInString = jParser.getJSONFromUrl(request.product(param[1],articalType,Integer.parseInt(param[3])==1,String.valueOf(vrstaCene)), "GET",token);
            }

            // A null or empty body leaves the status at 2, the same result as a network failure.
            if (jsonInString != null && !"".equals(jsonInString)) {
                alLager= new ArrayList<>();
                ObjectMapper mapper = new ObjectMapper();
                // Fields the server adds that ProductDTO lacks are skipped rather than failing the
                // parse.
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                ProductDTO[] dtos = mapper.readValue(jsonInString, ProductDTO[].class);
                alLager = Arrays.asList(dtos);
                alLagerAll= alLager;
                succes = 1;
            }
        }catch (UnknownHostException e) {
            Log.e("ServerSock", "I couldn't resolve the host you've provided!");
        } catch (SocketTimeoutException e) {
            Log.e("ServerSock",  "After a reasonable amount of time, I'm not able to connect, Server is probably down!");
        } catch (IOException e) {
            // Jackson parse errors are IOExceptions as well, so malformed JSON also ends here with
            // status 2.
            Log.e("ServerSock", "Hmmm... Sudden disconnection, probably you should start again!");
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
        if (result.compareTo("1") == 0) { //uspesno povlacenje lagera

            callback.onTaskComplete(alLager);
        } else if ("2".equals(result)) { // nema komnikacije sa serverom
            Toast toast = Toast.makeText(activity, "Server trenutno nije dostupan", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }else{ //nije našao lagera
            Toast toast = Toast.makeText(activity, "Greška prilikom preuzimanja lagera.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public String getTodayDateAndTime(String timeFormat) {
        // An empty pattern falls back to day.month.year with 24-hour time to the second. A null
        // pattern throws NullPointerException, and an invalid one makes SimpleDateFormat throw
        // IllegalArgumentException.
        if (timeFormat.equals("")) timeFormat = "dd.MM.yyyy HH:mm:ss";
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        return sdf.format(cal.getTime());
    }
}
