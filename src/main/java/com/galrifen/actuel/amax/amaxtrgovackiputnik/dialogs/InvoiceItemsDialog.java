/*
 * Shows a full-screen, non-cancellable dialog listing the items of one pre-invoice, chosen by the
 * ID passed to the constructor. The constructor copies komitent, bruto, datumFakt, adresa and ID
 * into fields and calls InitializationDialog. That method starts an InvoiceAsync load for the ID,
 * then builds and shows the dialog with header labels made from those strings. When the load
 * reports back through onTaskComplete(PreInvoiceDTO), the callback finds the RecyclerView inside
 * the already-built dialog and fills it with the pre-invoice's items. In this class only the exit
 * button dismisses the dialog, because back presses are swallowed and the dialog is not
 * cancelable.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.dialogs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.MainActivity;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.R;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.adapter.InvoiceItemsAdapter;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.async.InvoiceAsync;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.PreInvoiceDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.ProductDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteL;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteListener;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InvoiceItemsDialog implements AsyncTaskCompleteL
{
    private Context context;
    private int ID;
    /**
     * Starts as an empty PreInvoiceDTO and is replaced by the loaded pre-invoice when InvoiceAsync
     * completes.
     */
    private PreInvoiceDTO invoice = new PreInvoiceDTO();
    Date datum = null;

    private Activity activity;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    InvoiceItemsAdapter invoiceItemsAdapter;
    GridLayoutManager gridLayoutManager;
    RecyclerView recyclerView;
    DatePickerDialog datePickerDialog;

    int globalPosition;
    private Dialog dialog;
    String komitent;
    String bruto;
    String datumFakt;
    String adresa;



    /**
     * The Integer ID is unboxed into the int field, so a null ID throws NullPointerException
     * before any dialog is built.
     */
    public InvoiceItemsDialog(Context context, String komitent, String bruto, String datumFakt, Integer ID, String adresa)
    {
        this.context = context;
        // context must be an Activity or this cast throws ClassCastException; the Activity is what
        // InvoiceAsync and the preferences lookup receive.
        activity = (Activity)context;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        this.ID = ID;
        this.komitent = komitent;
        this.bruto = bruto;
        this.datumFakt = datumFakt;
        this.adresa = adresa;




        // Runs last because InitializationDialog reads every field assigned above.
        InitializationDialog();
    }

    /**
     * Replaces the invoice field only; a later load result in InitializationDialog's callback
     * overwrites it again, and the adapter is built from that loaded value.
     */
    public void setAlCustomer(PreInvoiceDTO invoice) {
        this.invoice = invoice;
    }
    private void InitializationDialog() {

        // The load starts before the dialog below exists, and its only request argument is ID as a
        // string (42 becomes "42"); the callback reads the dialog field when the task reports
        // back.
        new InvoiceAsync(activity, new AsyncTaskCompleteListener<PreInvoiceDTO>() {

            public void onTaskComplete(List<ProductDTO> items, Float VP) { }

            @Override
            public void onTaskComplete(PreInvoiceDTO preInvoiceDTO, Float VP) { }

            @Override
            public void onTaskComplete(PreInvoiceDTO preInvoiceDTO) {


                // items_rv is looked up in the invoiceitemsp layout that is set as the dialog's
                // content further down.
                recyclerView = dialog.findViewById(R.id.items_rv);
                // A span count of 1 makes the grid a single column, one row per item.
                gridLayoutManager = new GridLayoutManager(MainActivity.MainActivityINS,1);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(gridLayoutManager);

                // The adapter is built from this loaded value, not from anything passed in earlier
                // through setAlCustomer.
                invoice = preInvoiceDTO;
                invoiceItemsAdapter = new InvoiceItemsAdapter(invoice.getPreInvoiceItems(),1);
                recyclerView.setAdapter(invoiceItemsAdapter);



            }
        }).execute(String.valueOf(ID));


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.invoiceitemsp);
        Button btnIzlaz = dialog.findViewById(R.id.btnIzlazIP);
        TextView kom = dialog.findViewById(R.id.txtKomitent1P);
        TextView tez = dialog.findViewById(R.id.TezinaP);
        TextView dat = dialog.findViewById(R.id.txtDatumFaktP);
        TextView adr = dialog.findViewById(R.id.AdresaP);


        // Each label is a fixed prefix plus a constructor string; by Java string concatenation a
        // null value shows as "null" after the prefix.
        kom.setText("Komitnet: "+komitent);
        tez.setText("Tezina : "+ bruto);
        dat.setText("Datum : "+ datumFakt);
        adr.setText(adresa);


        btnIzlaz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key, together with setCancelable(false) below, keeps the
                // dialog open until the exit button is pressed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        dialog.setCancelable(false);
        dialog.show();
        // The window is resized after show() to the full display width and height in pixels; if
        // getWindow returns null the default size is kept.
        Window window = dialog.getWindow();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        if (window != null) window.setLayout(width,height);

    }

    /**
     * Returns the current date and time formatted with the given SimpleDateFormat pattern; an
     * empty pattern falls back to "dd.MM.yyyy HH:mm:ss", and "yyyy-MM-dd" yields a ten-character
     * year-month-day string. A null format throws NullPointerException at equals.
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
     * These AsyncTaskCompleteL callbacks have empty bodies; the load result is handled by the
     * anonymous listener in InitializationDialog.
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
