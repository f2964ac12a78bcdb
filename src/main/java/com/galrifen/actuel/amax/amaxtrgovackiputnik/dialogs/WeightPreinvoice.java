/*
 * Shows, in a full-screen non-cancellable dialog, a list of OverWeightCustomers fetched by
 * WeightPAsync for today's date, a user and a pravac. InitializationDialog starts the fetch, then
 * builds the dialog around weightAdapterGlobal, which starts empty and is refilled when the fetch
 * reports back. linije mirrors the adapter's rows so a tapped position can be resolved to its
 * entry. Tapping a row's name opens an InvoiceDialog for that entry, and closing that dialog
 * fetches the list again so it reflects any change.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.R;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.adapter.WeightPAdapter;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.async.WeightPAsync;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.OverWeightCustomers;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces.OnTapListener2;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteL;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteListener;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeightPreinvoice implements AsyncTaskCompleteL
{
    private Context context;
    private int user;
    private int pravac;
    /**
     * Rows from the last completed fetch, in the adapter's order, so onTapName can use
     * linije.get(position); empty until the first fetch returns.
     */
    private List<OverWeightCustomers> linije = new ArrayList<>();

    private Activity activity;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    int globalPosition;
    private Dialog dialog;

    /**
     * Created with an empty list so the RecyclerView can be attached before data arrives; both
     * fetch callbacks refill it through updateList.
     */
    WeightPAdapter weightAdapterGlobal = new WeightPAdapter(new ArrayList<>());

    /**
     * WeightsDialog uses this to attach its reload-on-dismiss listener before showing the dialog.
     */
    public Dialog getDialog() {
        return dialog;
    }
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Replaces linije only; the adapter's list is left unchanged, so tap positions then index into
     * this list.
     */
    public void setAlCustomer(List<OverWeightCustomers> linije) {
        this.linije = linije;
    }

    /**
     * userID is not stored. user is sent with the request. The dialog is built but
     * not shown here: the caller calls getDialog().show() after attaching any dismiss listener.
     */
    public WeightPreinvoice(Context context, int userID, int user, int pravac)
    {
        this.context = context;
        activity = (Activity)context;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        this.user = user;
        this.pravac = pravac;


        InitializationDialog();
    }

    private void InitializationDialog() {

        // The fetch arguments are today's date as yyyy-MM-dd, then user and pravac as strings; for
        // example, user 7 and pravac 3 are sent as "7" and "3".
        new WeightPAsync(activity, new AsyncTaskCompleteListener<List<OverWeightCustomers>>() {
            @Override
            public void onTaskComplete(List<OverWeightCustomers> addCustomersDTOList, Float VP) {
                // The adapter and linije are updated together, so a position in the visible list
                // and the same index in linije name the same row.
                weightAdapterGlobal.updateList(addCustomersDTOList);
                linije = addCustomersDTOList;
            }

            @Override
            public void onTaskComplete(List<OverWeightCustomers> customersDTOList) {

            }
        }).execute(getTomorowDateAndTime("yyyy-MM-dd"),String.valueOf(user),String.valueOf(pravac));


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.weightpreinvoice);

        RecyclerView rv = dialog.findViewById(R.id.dialog_weightP);
        WeightPAdapter cfa = new WeightPAdapter(linije);
        Button btnIzlaz = dialog.findViewById(R.id.btnIzlazP);

        btnIzlaz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back presses are swallowed, so with setCancelable(false) the exit button is the
                // control that closes this dialog, which fires any dismiss listener the owner
                // attached.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        rv.setHasFixedSize(true);




        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(weightAdapterGlobal);

        weightAdapterGlobal.setOnTapListener2(new OnTapListener2() {
            @Override
            public void onTapView(int position) {


            }

            @Override
            public void onTapName(int position) {
                globalPosition = position;
                // Opens InvoiceDialog for the tapped row, passing its name, its getTezina and
                // getDatum values converted with String.valueOf, its idpred and its address.
                InvoiceDialog pv = new InvoiceDialog(activity,linije.get(position).getName(), String.valueOf(linije.get(position).getTezina()),String.valueOf(linije.get(position).getDatum()),linije.get(position).getIdpred(),linije.get(position).getAdresa());

                // The listener is attached before show(), so closing the invoice dialog starts a
                // fresh fetch with the same date, user and pravac and refreshes both the adapter
                // and linije.
                pv.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        new WeightPAsync(activity, new AsyncTaskCompleteListener<List<OverWeightCustomers>>() {
                            @Override
                            public void onTaskComplete(List<OverWeightCustomers> addCustomersDTOList, Float VP) {
                                weightAdapterGlobal.updateList(addCustomersDTOList);
                                linije = addCustomersDTOList;
                            }

                            @Override
                            public void onTaskComplete(List<OverWeightCustomers> customersDTOList) {

                            }
                        }).execute(getTomorowDateAndTime("yyyy-MM-dd"),String.valueOf(user),String.valueOf(pravac));

                    }
                });
                pv.getDialog().show();

            }
        });
        dialog.setCancelable(false);

        // The window is sized to the full display width and height in pixels before the dialog is
        // shown; a null window keeps its default size.
        Window window = dialog.getWindow();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        if (window != null) window.setLayout(width,height);


    }

    /**
     * Formats the current date and time with the given SimpleDateFormat pattern, defaulting to
     * "dd.MM.yyyy HH:mm:ss" when the pattern is empty; both fetches here ask for "yyyy-MM-dd".
     */
    public String getTomorowDateAndTime(String format) {
        if(format.equals("")){
            format="dd.MM.yyyy HH:mm:ss";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(c.getTime());
    }

    /**
     * These AsyncTaskCompleteL callbacks have empty bodies; fetch results arrive through the
     * anonymous WeightPAsync listeners instead.
     */
    @Override
    public void onTaskComplete(Float aFloat, Float aFloat2, String msg) {

    }

    @Override
    public void onTaskComplete(String aString) {

    }

    @Override
    public void onTaskComplete(BigDecimal bigDecimal, BigDecimal bigDecimal2, String msg) {

    }
}
