/*
 * Logs the user in against the server and, on success, downloads and caches reference data, saves
 * the session in SharedPreferences and opens the main menu. One constructor takes the login form's
 * fields and reads their text at once. The other serves automatic login: it reads the stored user
 * name and password and leaves all view references null. doInBackground posts the credentials,
 * stores the returned token data, fetches categories, customers, lines and documents with that
 * token, and returns a status code. onPostExecute acts on that code on the UI thread.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.MainActivity;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dialogs.DialogLogin;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dialogs.MyMenuDialog;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.CategoryDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.auth.LoginDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.auth.UserTokenDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.CustomerItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.DokumentiItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.SettingItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.json.JsonParser2;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.json.JsonParserGet;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.requests.Reqest;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreferenceCategory;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreferenceCustomer;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreferenceDocuments;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreferenceLines;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreferenceUser;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class LoginAsync extends AsyncTask<String, String, String> {
    private EditText pwd, usr;
    private Button btlogin;
    private boolean auto_login;
    private SharedPreferences.Editor editor;
    private ProgressDialog dialog_login = null;
    private String pw, pwhashed, user;
    String name, user_token;
    private DialogLogin dialogLogin;
    int id;
    private String putanja_slike;

    /**
     * sifra_mesta falls back to -21 when the form constructor is used or when nothing is stored.
     */
    private int counter, sifra_mesta;
    boolean customerNeedStatus;
    Activity activity;
    private SharedPreferences sharedPreferences;
    boolean checkWeight;
    List<CustomerItems> alCustomer;
    DokumentiItems[] dokumentiItemse;
    CustomerItems[] customerItemse;
    List<DokumentiItems> dokumentiList;
    List<CategoryDTO> alCategory;
    SharedPreferenceDocuments sharedPreferenceDocuments;
    SharedPreferenceCustomer sharedPreferenceCustomer;
    SharedPreferenceCategory sharedPreferenceCategory;
    SharedPreferenceLines sharedPreferenceLines;
    SharedPreferenceUser sharedPreferenceUser;

    /**
     * User name and password text are read now, so edits made while the task runs do not change
     * the request; onPostExecute reads the password field again before saving it.
     */
    public LoginAsync(Activity activity, EditText pw, EditText us,
                      Button bt, DialogLogin dialogLogin, boolean auto, SharedPreferences sp) {
        this.activity = activity;
        this.usr = us;
        this.pwd = pw;
        this.btlogin = bt;
        this.user = us.getText().toString();
        this.dialogLogin = dialogLogin;
        this.auto_login = auto;
        this.sharedPreferences= sp;
        this.pw = pw.getText().toString();
        this.sifra_mesta = -21;

    }

    /**
     * Automatic-login path: credentials come from the stored preferences, with empty strings when
     * absent. The view fields stay null, and onPostExecute checks for that before touching them.
     */
    public LoginAsync(Activity activity, SharedPreferences sp) {
        this.activity = activity;
        this.auto_login = true;
        this.sharedPreferences= sp;
        this.user = sharedPreferences.getString(SettingItems.user_key, "");
        this.pw = sharedPreferences.getString(SettingItems.pw_key, "");
        this.sifra_mesta = sharedPreferences.getInt(SettingItems.sifra_mesta_key, -21);
    }

    @Override
    protected void onPreExecute() {
        // Indeterminate and not cancelable, so the user cannot leave the dialog while the login
        // and the four downloads run.
        dialog_login = ProgressDialog.show(activity, "Logovanje..", "Molim vas sačekajte...", true, false);
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        int success = 2;
        sharedPreferenceUser = new SharedPreferenceUser();
        sharedPreferenceCustomer = new SharedPreferenceCustomer();
        sharedPreferenceDocuments = new SharedPreferenceDocuments();
        sharedPreferenceCategory = new SharedPreferenceCategory();
        sharedPreferenceLines = new SharedPreferenceLines();
        alCustomer = new ArrayList<>();
        dokumentiList = new ArrayList<>();

        Reqest request = new Reqest(MainActivity.host_r, String.valueOf(MainActivity.port));
        // clearFavorites runs on these three stores before any network call, whatever the outcome
        // of the login.
        sharedPreferenceDocuments.clearFavorites(activity);
        sharedPreferenceCustomer.clearFavorites(activity);
        sharedPreferenceCategory.clearFavorites(activity);

        try {
            ObjectMapper objectMapper = new ObjectMapper();
            ObjectWriter ow = objectMapper.writer().withDefaultPrettyPrinter();
            JsonParser2 jParser = new JsonParser2();
            // The device id is sent empty and the platform is fixed. The body is the
            // pretty-printed JSON of this object, and the login call carries no token.
            LoginDTO param = new LoginDTO();
            param.setUsername(user);
            param.setPassword(pw);
            param.setDeviceId("");
            param.setPlatform("android");

            String jsonInString = jParser.getJSONFromUrl(request.login(), ow.writeValueAsString(param), "");
            // A null response means no answer (status 0) and an empty one means rejected
            // credentials (status 3); only a non-empty body is parsed as a UserTokenDTO.
            if (jsonInString != null) {
                if (!"".equals(jsonInString)) {
                     ObjectMapper mapper = new ObjectMapper();
                     mapper.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, true);
                     UserTokenDTO dTO= mapper.readValue(jsonInString, UserTokenDTO.class);
                    // The static preference names gain the password as a suffix, and they keep
                    // that value for the rest of the process.
                    MainActivity.PREFS_NAME_USER = MainActivity.PREFS_NAME_USER + pw;
                    MainActivity.FAVORITES_USER = MainActivity.FAVORITES_USER + pw;
                    sharedPreferenceUser.clearFavorites(activity,null);
                    sharedPreferenceUser.addFavorite(activity, dTO);
                    user_token= dTO.getToken();
                    name= dTO.getUser().getFirstAndLastName();
                    id = dTO.getUser().getId();
                    customerNeedStatus= dTO.isCustomerNeedStatus();
                    checkWeight= dTO.isCheckWeight();
                    // Each of the four downloads uses the new token and is cached only when the
                    // body is not the empty string. A null body is not equal to "", so it is
                    // handed to the store as well.
                    JsonParserGet jParserGet = new JsonParserGet();
                    String jsonInStringCategory = jParserGet.getJSONFromUrl(request.categories(), "GET", user_token);
                    if (!"".equals(jsonInStringCategory)) {
                        sharedPreferenceCategory.storeFavoritesJson(activity, jsonInStringCategory);
                    }
                    jsonInStringCategory = jParserGet.getJSONFromUrl(request.customer(), "GET", user_token);
                    if (!"".equals(jsonInStringCategory)) {
                        sharedPreferenceCustomer.storeFavoritesJson(activity,jsonInStringCategory);
                    }
                    jsonInStringCategory = jParserGet.getJSONFromUrl(request.lines(), "GET", user_token);
                    if (!"".equals(jsonInStringCategory)) {
                        sharedPreferenceLines.storeFavoritesJson(activity,jsonInStringCategory);
                    }
                    jsonInStringCategory = new JsonParserGet().getJSONFromUrl(request.document(), "GET", user_token);
                    if (!"".equals(jsonInStringCategory )) {
                        sharedPreferenceDocuments.storeFavoritesJson(activity, jsonInStringCategory);
                    }
                    // Status 1 is reached only after all four downloads return. An IOException in
                    // any of them leaves the status at 2, even though addFavorite on the user
                    // store has already run.
                    success=1;
                }else{
                    success = 3;
                }
                    /*
                    succes = 1 - uspesno povlacenje
                    succes = 3 - pogresan username ili password (brise polja za unos, kada je counter jednak 0 radi disable buttona)
                    succes = 0 - server nije vratio odgovor
                    succes = 2 - nema komunikacije sa serverom
                     */
            } else {
                success = 0;
            }
        } catch (UnknownHostException e) {
            Log.e("ServerSock", "I couldn't resolve the host you've provided!");
        } catch (SocketTimeoutException e) {
            Log.e("ServerSock", "After a reasonable amount of time, I'm not able to connect, Server is probably down!");
        } catch (IOException e) {
            Log.e("ServerSock", "Hmmm... Sudden disconnection, probably you should start again!");
        }

        return String.valueOf(success);
    }

    @Override
    protected void onPostExecute(String result) {
        dialog_login.dismiss();
        super.onPostExecute(result);
        if (result.compareTo("1") == 0) { //uspesno sve postavljeno
            // With the form constructor the password is read from the field again; with automatic
            // login it keeps the stored value.
            if (pwd != null) pw = pwd.getText().toString();

            editor = sharedPreferences.edit();
            editor.putString(SettingItems.user_key, user);
            editor.putString(SettingItems.pw_key, pw);
            editor.putBoolean(SettingItems.auto_key, auto_login);
            editor.putString(SettingItems.user_token_key, user_token);
            editor.putString(SettingItems.name_key, name);
            editor.putInt(SettingItems.sifra_ranika_key, id);
            editor.putBoolean(SettingItems.customer_need_status_key, customerNeedStatus);
            editor.putBoolean(SettingItems.check_weight, checkWeight);
            // apply makes the values visible in memory at once but writes them to disk
            // asynchronously.
            editor.apply();
            // Only the form path has a login dialog to close; the menu dialog is then created with
            // the same preferences on both paths.
            if (dialogLogin != null) {
                dialogLogin.dialog.dismiss();
            }
            new MyMenuDialog(activity, sharedPreferences);

        } else if ("2".equals(result) || "0".equals(result)) { // nema komnikacije sa serverom
            Toast toast = Toast.makeText(activity, "Server trenutno nije dostupan", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if ("3".equals(result)) { //pogresan username ili password
            // Only the form path has fields to clear; automatic login shows just the toast.
            if (usr != null && pwd != null) {
                usr.setText("");
                pwd.setText("");
                counter--;
                if (counter == 0) btlogin.setEnabled(false);
            }
            Toast toast = Toast.makeText(activity, "Username ili password nije ispravno unesen", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
