/*
 * Shows a full-screen, searchable list of customers and walks the user from a tapped customer to
 * starting an order screen through `MainActivity.startFLager`. For `documetType` 1, a tap starts a
 * `CustomerAsync` check. `onTaskComplete` then passes the returned message to
 * `ShowDialogCustomerCondition`, which either opens the document list or shows the customer's
 * status with continue, call and cancel buttons. For `documetType` 2, the check is skipped and a
 * single "POVRAT GP" document is offered. The customer's name, id, phone, `lineId`, `newCheck`,
 * list position and adapter are saved in fields at tap time and read by every later dialog and
 * callback. Before the order screen starts, the chosen document id and customer id are written to
 * the default `SharedPreferences`.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.dialogs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.MainActivity;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.R;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.adapter.CustomerAdapter;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.async.CustomerAsync;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.CategoryDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.ProductPricelistRequestDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces.OnTapListener2;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.CustomerItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.DokumentiItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.SettingItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreferenceCategory;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreferenceCustomer;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreferenceDocuments;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteL;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the async completion callback so that `CustomerAsync` can hand its check result back
 * to this dialog; only the `String` variant does any work.
 */
public class CustomerDialog implements AsyncTaskCompleteL {
    /**
     * Category names shown by `ShowDialogType`, rebuilt from `alCategory` each time a document is
     * chosen, so index `i` here matches `alCategory.get(i)`.
     */
    private CharSequence[] articalsType;
    private Activity activity;
    private Context context;
    private Dialog dialog;
    private DokumentiItems[] dokumentiItemse;
    private CustomerItems[] customerItemse;
    private SharedPreferences sharedPreferences;
    private SharedPreferenceCustomer sharedPreferenceCustomer;
    private SharedPreferenceDocuments sharedPreferenceDocuments;
    private SharedPreferenceCategory sharedPreferenceCategory;
    private SharedPreferences.Editor editor;
    /**
     * Starts as "" and is set either to the picked document's name or to "POVRAT GP"; once it
     * holds "POVRAT GP", the document dialogs no longer overwrite it.
     */
    private String documentName;
    /**
     * 1 lists every stored document and checks the customer first; 2 offers only "POVRAT GP" and
     * skips the check.
     */
    private int documetType;

    /**
     * These describe the most recently tapped customer; `onTapName` sets them, and the async
     * callback and the later dialogs read them.
     */
    private int id_acitive_customer;
    private String active_customer;
    /**
     * Starts empty, so `InitializationDialog` always fills it from the saved customer list when
     * the constructor runs.
     */
    private List<CustomerItems> alCustomer = new ArrayList<>();
    private List<DokumentiItems> dokumentiList = new ArrayList<>();
    List<CategoryDTO> alCategory = new ArrayList<>();
    /**
     * Holds an empty placeholder adapter until the first tap, when the list's own adapter replaces
     * it so `onTaskComplete` can read the tapped row.
     */
    CustomerAdapter customerAdapterGlobal = new CustomerAdapter(new ArrayList<CustomerItems>());
    /**
     * Labels for the document dialog; for `documetType` 2 this is a one-element array holding
     * "POVRAT GP".
     */
    CharSequence[] documentsNames;
    int globalPosition;
    private String phone;
    private int lineId;
    private int newCheck;

    /**
     * Called by the search watcher with the adapter's filtered list, keeping this field in step
     * with what the list shows.
     */
    public void setAlCustomer(List<CustomerItems> alCustomer) {
        this.alCustomer = alCustomer;
    }

    /**
     * The `context` must be an `Activity`, because the cast below throws `ClassCastException`
     * otherwise; constructing the object builds and shows the dialog at once.
     */
    public CustomerDialog(final Context context, final int documetType) {
        this.context = context;
        activity = (Activity) context;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

        sharedPreferenceCustomer = new SharedPreferenceCustomer();
        sharedPreferenceDocuments = new SharedPreferenceDocuments();
        sharedPreferenceCategory = new SharedPreferenceCategory();

        documentName = "";
        this.documetType = documetType;

        InitializationDialog();

    }

    /**
     * Builds the customer list dialog, fills it from shared preferences, wires search, back key
     * and tap handling, then shows it sized to the whole screen.
     */
    private void InitializationDialog() {
        LinearLayoutManager linearLayoutManager;
        CustomerAdapter customerAdapter;

        linearLayoutManager = new LinearLayoutManager(activity);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_customer_rv);

        RecyclerView recyclerView = dialog.findViewById(R.id.customer_dialog_rv);

        // Field initializers run before the constructor body, so on this path both lists are empty
        // and are always loaded from stored preferences.
        if (alCustomer.isEmpty()) {
            alCustomer = sharedPreferenceCustomer.loadFavorites(context);
        }
        if (dokumentiList.isEmpty()) {
            dokumentiList = sharedPreferenceDocuments.loadFavorites(context);
        }


        // The adapter gets the same list object; filtering happens inside the adapter through
        // `customSearch`.
        customerAdapter = new CustomerAdapter(alCustomer);

        final EditText editText = dialog.findViewById(R.id.editText4);
        // The dialog is not cancelable, so this listener is the only way to leave it with the back
        // key: it cancels the dialog and asks the running `MainActivity` instance to reload its
        // menu.
        dialog.setOnKeyListener(new Dialog.OnKeyListener(){

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Returning true for back consumes the event; any other key returns false and gets
                // normal handling.
                if(keyCode==KeyEvent.KEYCODE_BACK){
                    arg0.cancel();
                    ((MainActivity) MainActivity.MainActivityINS).loadMyMenu();
                    return true;
                }
                else{
                    return false;
                }
            }});
        // Each text change re-filters the adapter with the full current text `s`, not only the
        // typed characters.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                customerAdapter.customSearch(s);
                setAlCustomer(customerAdapter.getAlCustomer());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Rows do not change the list's size, so fixed-size layout is allowed.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(customerAdapter);

        // Tapping a customer name starts the selection flow; tapping elsewhere on the row does
        // nothing.
        customerAdapter.setOnTapListener2(new OnTapListener2() {

            @Override
            public void onTapName(int pos) {

                // Sizes the labels before filling: one slot for the return document, otherwise one
                // slot per stored document.
                if(documetType == 2){
                    documentsNames = new CharSequence[1];
                }
                else {
                    documentsNames = new CharSequence[dokumentiList.size()];
                }

                // Positions refer to the adapter's current, possibly filtered, rows, so the values
                // are read from the adapter rather than from `alCustomer`.
                active_customer = customerAdapter.getFirstAndLastName(pos);
                id_acitive_customer = customerAdapter.getId(pos);
                phone = customerAdapter.getPhone(pos);

                // A customer without a line id (the getter's null throws when unboxed) gets 0.
                try {
                    lineId = customerAdapter.getLineID(pos);
                }
                catch (Exception e){ lineId = 0; }

                // A customer without a newCheck value gets 0.
                try {
                    newCheck = customerAdapter.getNewCheck(pos);
                }
                catch (Exception e){ newCheck = 0; }

                // With type 1, labels mirror `dokumentiList` in order, so a click index in
                // `showDialog` maps straight back to `dokumentiList.get(which)`.
                if(documetType == 1){
                    for (int i = 0; i < dokumentiList.size(); i++) {
                        documentsNames[i] = dokumentiList.get(i).getName();
                    }
                }
                else {
                    documentsNames[0] = "POVRAT GP";
                    documentName = "POVRAT GP";
                }


                // Saved because the async check answers later through `onTaskComplete`, which has
                // no position argument of its own.
                customerAdapterGlobal = customerAdapter;
                globalPosition = pos;

                // The "allow\n" message takes the same path as a passing check, so type 2 goes
                // straight to the document choice.
                if (documetType == 2) {// povrat gp
                    ShowDialogCustomerCondition("allow\n", active_customer, documentsNames, customerAdapterGlobal, pos);
                }else {
                    // Runs the customer check for this customer id; the result string comes back
                    // through `onTaskComplete(String)`.
                    new CustomerAsync(activity, String.valueOf(id_acitive_customer), CustomerDialog.this).execute("all");
                }
            }

            @Override
            public void onTapView(int pos) {
            }

        });

        // Blocks back and outside-touch dismissal, leaving the key listener above in control.
        dialog.setCancelable(false);
        dialog.show();

        Window window = dialog.getWindow();

        // Full display width and height in pixels, applied to the window after `show()` so that
        // the shown dialog fills the screen.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        if (window != null) {
            window.setLayout(width, height);
        }
    }

    /**
     * Lists the documents (payment methods) for the chosen customer; picking one stores the
     * document and customer codes and moves on to category choice, or, for the return document,
     * starts the order screen directly.
     */
    private void showDialog(final Context context,final CharSequence[] documentsNames, final List<DokumentiItems> alDokumetn, final Dialog thisdialog, final int sifra_komitenta) {
        new AlertDialog.Builder(context).
                setCancelable(false).
                setTitle(active_customer + " ( način plaćanja ).").
                setItems(documentsNames, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Keeps "POVRAT GP" once set; otherwise takes the name of the clicked
                        // document, whose index matches the label order.
                        if (!documentName.equals("POVRAT GP")) {
                            documentName = alDokumetn.get(which).getName();
                        }
                        // Categories are reloaded from stored preferences on every pick, so
                        // `articalsType` and `alCategory` share the same indices.
                        alCategory = new ArrayList<>();
                        alCategory = sharedPreferenceCategory.loadFavorites(context);
                        boolean isRPZOtpremnica = false;
                        if (documentName.toUpperCase().equals("Otpremnica RPZ".toUpperCase())) {
                            isRPZOtpremnica = true;
                        }

                        articalsType = new CharSequence[alCategory.size()];

                        for (int i = 0; i < alCategory.size(); i++) {
                            articalsType[i] = alCategory.get(i).getName();
                        }

                        // `apply()` writes asynchronously; the two codes identify the selected
                        // document and customer for the order that follows.
                        editor = sharedPreferences.edit();
                        editor.putInt(SettingItems.sifra_dokumenta_key, alDokumetn.get(which).getId());
                        editor.putInt(SettingItems.sifra_komitenta_key, sifra_komitenta);
                        editor.apply();

                        // For the return path there is only one label, so `which` is 0: the first
                        // stored document's id is saved and the first category is used, with zero
                        // price allowed.
                        if (documetType == 2) {
                            ((MainActivity) MainActivity.MainActivityINS).startFLager(id_acitive_customer, ProductPricelistRequestDTO.KEY_STOCK, active_customer, documentName, alCategory.get(which).getId(), true, documetType, phone, newCheck, lineId);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            if (thisdialog != null) {
                                thisdialog.dismiss();
                            }
                        } else

                        {
                            // Zero price is allowed only when the name equals "Otpremnica RPZ"
                            // with exact case; the dialogs opened next close this one as well.
                            ShowDialogType(articalsType, thisdialog, dialog, documentName.equals("Otpremnica RPZ"));
                        }

                    }
                }).

                setPositiveButton("Nazad", new DialogInterface.OnClickListener() {
                    // Closes only this list; the customer dialog stays open behind it.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).

                show();

    }

    /**
     * Works like `showDialog`, with the same storing and branching, but shows a different title.
     */
    private void showDialogPlaces(final Context context,final CharSequence[] documentsNames, final List<DokumentiItems> alDokumetn, final Dialog thisdialog, final int sifra_komitenta) {
        new AlertDialog.Builder(context).
                setCancelable(false).
                setTitle(active_customer + " ( Mesta isporuje ).").
                setItems(documentsNames, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (!documentName.equals("POVRAT GP")) {
                            documentName = alDokumetn.get(which).getName();
                        }
                        alCategory = new ArrayList<>();
                        alCategory = sharedPreferenceCategory.loadFavorites(context);
                        boolean isRPZOtpremnica = false;

                        if (documentName.toUpperCase().equals("Otpremnica RPZ".toUpperCase())) {
                            isRPZOtpremnica = true;
                        }

                        articalsType = new CharSequence[alCategory.size()];

                        for (int i = 0; i < alCategory.size(); i++) {
                            articalsType[i] = alCategory.get(i).getName();
                        }

                        editor = sharedPreferences.edit();
                        editor.putInt(SettingItems.sifra_dokumenta_key, alDokumetn.get(which).getId());
                        editor.putInt(SettingItems.sifra_komitenta_key, sifra_komitenta);
                        editor.apply();

                        if (documetType == 2) {
                            ((MainActivity) MainActivity.MainActivityINS).startFLager(id_acitive_customer, ProductPricelistRequestDTO.KEY_STOCK, active_customer, documentName, alCategory.get(which).getId(), true, documetType, phone, newCheck, lineId);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            if (thisdialog != null) {
                                thisdialog.dismiss();
                            }
                        } else

                        {
                            ShowDialogType(articalsType, thisdialog, dialog, documentName.equals("Otpremnica RPZ"));
                        }

                    }
                }).

                setPositiveButton("Nazad", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).

                show();

    }



    /**
     * Lets the user pick an article category and then opens the order screen. On a pick it closes
     * the category list, `thisdialog` and `previusDialog`, skipping any that is null.
     */
    private void ShowDialogType(final CharSequence[] articalsType, final Dialog thisdialog, final DialogInterface previusDialog, final boolean allowZeroPrice) {
        new AlertDialog.Builder(context).
                setCancelable(false).
                setTitle("Kategorija artikla.").
                setItems(articalsType, new DialogInterface.OnClickListener() {
                    // The zero-price flag is `allowZeroPrice` OR an exact match of the category
                    // name "Vp Mlekara " with its trailing space. For example, a false
                    // `allowZeroPrice` with that category still passes true, while "Vp Mlekara"
                    // without the space passes false.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) MainActivity.MainActivityINS).startFLager(id_acitive_customer, ProductPricelistRequestDTO.KEY_STOCK, active_customer, documentName,
                                alCategory.get(which).getId(), allowZeroPrice || alCategory.get(which).getName().equals("Vp Mlekara "), documetType, phone, newCheck, lineId);

                        // Dismissing all three returns the user past the customer list to whatever
                        // `MainActivity` shows next.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (thisdialog != null) {
                            thisdialog.dismiss();
                        }
                        if (previusDialog != null) {
                            previusDialog.dismiss();
                        }
                    }
                }).

                setPositiveButton("Nazad", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).

                show();
    }



    /**
     * Picks the next dialog from the check message: exact "allow\n" or "Customer dont need
     * checking!!!" goes to the document list; text containing "Blokiran je." shows a blocked
     * alert; text containing "Nema definisanu liniju." shows only a message; any other text shows
     * the status with continue, call and cancel options.
     */
    private void ShowDialogCustomerCondition(String message, final String customerName, final CharSequence[] documentsNames, final CustomerAdapter customerAdapter, final int pos) {
        if (message.equals("allow\n")) {

            showDialog(activity, documentsNames, dokumentiList, dialog, customerAdapter.getId(pos));
        }
        else if (message.equals("Customer dont need checking!!!")) {

            showDialog(activity, documentsNames, dokumentiList, dialog, customerAdapter.getId(pos));
        }

        else if (message.contains("Blokiran je.")) {
            // Alert for a blocked customer, with the server message as its body and the options to
            // continue with the first stored document, call the customer or cancel.
            new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle("Stanje za komitenta :\n" + customerName)
                    .setMessage(message)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    })

                    .setPositiveButton("Nastavi sa placanjem(Otpremnica RPZ)", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Skips the document list and uses the first stored document, then the
                            // same category step as a normal pick.
                            documentName = dokumentiList.get(0).getName();
                            alCategory = new ArrayList<>();
                            alCategory = sharedPreferenceCategory.loadFavorites(context);
                            boolean isRPZOtpremnica = false;

                            if (documentName.toUpperCase().equals("Otpremnica RPZ".toUpperCase())) {
                                isRPZOtpremnica = true;
                            }

                            articalsType = new CharSequence[alCategory.size()];

                            for (int i = 0; i < alCategory.size(); i++) {
                                articalsType[i] = alCategory.get(i).getName();
                            }
                            editor = sharedPreferences.edit();
                            editor.putInt(SettingItems.sifra_dokumenta_key, dokumentiList.get(0).getId());
                            editor.putInt(SettingItems.sifra_komitenta_key, customerAdapter.getId(pos));
                            editor.apply();
                            // The customer dialog is passed as both the container and the previous
                            // dialog, so choosing a category closes it; zero price is always
                            // allowed here.
                            ShowDialogType(articalsType, CustomerDialog.this.dialog, CustomerDialog.this.dialog, true);

                        }
                    })


                    .setNegativeButton("Pozovi komitenta", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // An empty phone string makes the call button do nothing except close
                            // the alert through the default button handling.
                            if(!customerAdapter.getPhone(pos).equals("")) {

                                // From API 23 on, `CALL_PHONE` is a runtime permission and is
                                // checked before dialing.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

                                    if (ActivityCompat.checkSelfPermission(activity,
                                            android.Manifest.permission.CALL_PHONE)
                                            != PackageManager.PERMISSION_GRANTED) {

                                        // Asks for the permission with request code 101 and stops
                                        // here; the user has to tap call again after granting it.
                                        ActivityCompat.requestPermissions(activity,
                                                new String[]{Manifest.permission.CALL_PHONE}, 101);
                                        return;
                                    }

                                    Intent intent = new Intent(Intent.ACTION_CALL);

                                    // Strips separators from the stored phone before dialing. For
                                    // example, "Kontakt: (011) 555-123" becomes "011 555123";
                                    // spaces inside the number are left in place.
                                    intent.setData(Uri.parse("tel:" + customerAdapter.getPhone(pos).trim().replace("-", "").replace("/", "").replace("Kontakt: ", "")
                                            .replace("(", "")
                                            .replace(")", "")));
                                    context.startActivity(intent);
                                    dialog.dismiss();

                                } else {
                                    Intent intent = new Intent(Intent.ACTION_CALL);

                                    intent.setData(Uri.parse("tel:" + customerAdapter.getPhone(pos).trim().replace("-", "").replace("/", "").replace("Kontakt: ", "")
                                            .replace("(", "")
                                            .replace(")", "")));


                                    context.startActivity(intent);
                                    dialog.dismiss();
                                }
                            }

                        }
                    })


                    .setNeutralButton("Odustani", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    })

                    .show();
        }
        else if (message.contains("Nema definisanu liniju.")) {
            // A customer without a defined line can only acknowledge the message; no document can
            // be started from here.
            new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle("Stanje za komitenta :\n" + customerName)
                    .setMessage(message)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    })

                    .show();
        }
        else {
            // Any other status text, such as a balance warning, still allows continuing with the
            // first stored document or calling the customer.
            new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle("Stanje za komitenta :\n" + customerName)
                    .setMessage(message)
                    .setPositiveButton("Nastavi sa placanjem(Otpremnica RPZ)", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            documentName = dokumentiList.get(0).getName();
                            alCategory = new ArrayList<>();
                            alCategory = sharedPreferenceCategory.loadFavorites(context);
                            boolean isRPZOtpremnica = false;

                            if (documentName.toUpperCase().equals("Otpremnica RPZ".toUpperCase())) {
                                isRPZOtpremnica = true;
                            }

                            articalsType = new CharSequence[alCategory.size()];

                            for (int i = 0; i < alCategory.size(); i++) {
                                articalsType[i] = alCategory.get(i).getName();
                            }
                            editor = sharedPreferences.edit();
                            editor.putInt(SettingItems.sifra_dokumenta_key, dokumentiList.get(0).getId());
                            editor.putInt(SettingItems.sifra_komitenta_key, customerAdapter.getId(pos));
                            editor.apply();

                            ShowDialogType(articalsType, CustomerDialog.this.dialog, CustomerDialog.this.dialog, true);

                        }
                    })
                    .setNegativeButton("Pozovi komitenta", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if(!customerAdapter.getPhone(pos).equals("")) {

                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

                                    if (ActivityCompat.checkSelfPermission(activity,
                                            android.Manifest.permission.CALL_PHONE)
                                            != PackageManager.PERMISSION_GRANTED) {

                                        ActivityCompat.requestPermissions(activity,
                                                new String[]{Manifest.permission.CALL_PHONE}, 101);
                                        return;
                                    }

                                    Intent intent = new Intent(Intent.ACTION_CALL);

                                    intent.setData(Uri.parse("tel:" + customerAdapter.getPhone(pos).trim().replace("-", "").replace("/", "").replace("Kontakt: ", "")
                                            .replace("(", "")
                                            .replace(")", "")));

                                    context.startActivity(intent);
                                    dialog.dismiss();

                                } else {
                                    Intent intent = new Intent(Intent.ACTION_CALL);

                                    intent.setData(Uri.parse("tel:" + customerAdapter.getPhone(pos).trim().replace("-", "").replace("/", "").replace("Kontakt: ", "")
                                            .replace("(", "")
                                            .replace(")", "")));

                                    context.startActivity(intent);
                                    dialog.dismiss();
                                }
                            }
                        }
                    })
                    .setNeutralButton("Odustani", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    })

                    .show();
        }
    }

    /**
     * Receives the check message from `CustomerAsync` and resumes the flow for the customer saved
     * by the last tap.
     */
    @Override
    public void onTaskComplete(String result) {
        ShowDialogCustomerCondition(result, active_customer, documentsNames, customerAdapterGlobal, globalPosition);
    }

    /**
     * Numeric results are not used by this dialog.
     */
    @Override
    public void onTaskComplete(Float value1, Float value2, String msg) {
    }

    @Override
    public void onTaskComplete(BigDecimal value1, BigDecimal value2, String msg) {
    }
}
