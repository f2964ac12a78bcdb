/*
 * Displays one invoice's header in a full-screen dialog: the customer, gross weight, invoice date
 * and address passed to the constructor. Its actions are keyed on the invoice ID. Deleting asks
 * for confirmation and then runs DeleteInvoiceAsync with the ID. Changing the date opens a
 * DatePickerDialog and sends the ID plus the picked date to ChangeDateAsync. Another button
 * constructs InvoiceItemsDialog with the same header data. Both server tasks receive
 * MainActivity's static instance and listeners that ignore their results.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.dialogs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.MainActivity;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.R;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.async.ChangeDateAsync;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.async.DeleteInvoiceAsync;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.PreInvoiceDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteL;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class InvoiceDialog  implements AsyncTaskCompleteL{

    private Dialog dialog;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Activity activity;
    private Context context;
    private int ID;
    String komitent;
    String bruto;
    String datumFakt;
    String adresa;
    Date datum = null;
    /**
     * The exit button dismisses whatever this field holds at click time, so a dialog set through
     * setDialog is the one it closes.
     */
    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    private PreInvoiceDTO linije = new PreInvoiceDTO();
    int globalPosition;
    DatePickerDialog datePickerDialog;


    /**
     * The id is unboxed into ID, so a null id throws NullPointerException; the context must be an
     * Activity for the cast.
     */
    public InvoiceDialog(Context context,String komit,String bruto,String datFakt,Integer id,String adresa) {
        this.context = context;
        this.activity = (Activity) context;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        ID = id;
        this.komitent = komit;
        this.bruto = bruto;
        this.datumFakt = datFakt;
        this.adresa = adresa;
        InitializationDialog();
    }

    public void setAlCustomer(PreInvoiceDTO linije) {
        this.linije = linije;
    }

    private void InitializationDialog(){
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.invoicep);
         Button btnExit,btnChange,btnDel,btnDateFakt;
        TextView txtKomitent;
        TextView txtTezina;


            btnExit =  (Button) dialog.findViewById(R.id.btnIzlazI);;
            btnChange =  (Button) dialog.findViewById(R.id.btnChangeDate1);
             txtKomitent =   (TextView) dialog.findViewById(R.id.txtKomitent1);
             txtTezina = (TextView) dialog.findViewById(R.id.Tezina);
        final TextView txtdatumfakt =   (TextView) dialog.findViewById(R.id.txtDatumFakt);
                btnDel=(Button ) dialog.findViewById(R.id.btnDeleteItem);
                btnDateFakt = (Button) dialog.findViewById(R.id.btnChangeItem);
            TextView adresaKomitenta = (TextView) dialog.findViewById(R.id.Adresa);




        // The date label set here is overwritten with the picked date once a new one is chosen.
        txtKomitent.setText("Komitnet: " + this.komitent);
        txtTezina.setText("Tezina : " + this.bruto);
        txtdatumfakt.setText("Datum : " + this.datumFakt);

        adresaKomitenta.setText(this.adresa);

        txtdatumfakt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btnDateFakt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new InvoiceItemsDialog receives the same header values and ID; no reference
                // to it is kept here.
                InvoiceItemsDialog dialog = new InvoiceItemsDialog(activity,komitent,bruto,datumFakt,ID,adresa);
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
      btnDel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
                       // The confirmation is not cancelable, so it closes only through one of its
                       // two buttons.
                       AlertDialog alertDialog = new AlertDialog.Builder(context).setCancelable(false)
                               .setTitle("Sigurno želiš da obrises fakturu ?")
                               .setPositiveButton("   DA   ",
                                       new DialogInterface.OnClickListener() {

                                           @Override
                                           public void onClick(DialogInterface dialog, int which) {
                                               // The ID is sent as its decimal string, and the
                                               // listener ignores every result, so this dialog
                                               // keeps showing the invoice after deletion until the
                                               // exit button is used.
                                               new DeleteInvoiceAsync(MainActivity.MainActivityINS, new AsyncTaskCompleteL() {
                                                   @Override
                                                   public void onTaskComplete(String result) {

                                                   }

                                                   @Override
                                                   public void onTaskComplete(Float result, Float result1, String result2) {

                                                   }

                                                   @Override
                                                   public void onTaskComplete(BigDecimal result1, BigDecimal result2, String result3) {

                                                   }
                                               }).execute(String.valueOf(ID));
                                               // Here dialog is the DialogInterface parameter, the
                                               // confirmation, not the field, so only the
                                               // confirmation closes.
                                               dialog.dismiss();
                                           }
                                       })
                               .setNegativeButton("   NE   ",
                                       new DialogInterface.OnClickListener() {
                                           public void onClick(DialogInterface dialog, int i) {
                                               dialog.dismiss();
                                           }
                                       })
                               .setIcon(android.R.drawable.ic_dialog_alert)
                               .show();
          }
      });


         btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // The picker opens on today's date; Calendar months are 0-based, as
                // DatePickerDialog expects, so they pass straight through.
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                   int monthOfYear, int dayOfMonth) {
                                // Example: picking day 5 of monthOfYear 2 shows Novi datum: 05.03
                                // followed by the year and sends year-03-05, since both formatters
                                // print months 1-based.
                                SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
                                Calendar calendar = Calendar.getInstance();
                                // set keeps the current time of day from getInstance, but neither
                                // pattern prints it.
                                calendar.set(year,monthOfYear,dayOfMonth);
                                txtdatumfakt.setText("Novi datum: "+format.format(calendar.getTime()));
                                datum = calendar.getTime();
                                if (datum != null){

                                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                    // The label and datum change before the server call, and the
                                    // success toast is shown right after execute without waiting
                                    // for the task's result.
                                    new ChangeDateAsync(MainActivity.MainActivityINS, new AsyncTaskCompleteL() {
                                        @Override
                                        public void onTaskComplete(String result) {

                                        }

                                        @Override
                                        public void onTaskComplete(Float result, Float result1, String result2) {

                                        }

                                        @Override
                                        public void onTaskComplete(BigDecimal result1, BigDecimal result2, String result3) {

                                        }
                                    }).execute(String.valueOf(ID),df.format(datum));


                            Toast toast1 = Toast.makeText(activity,
                                    "Datum fakturisanja je promenjen",
                                    Toast.LENGTH_LONG);
                            toast1.setGravity(Gravity.CENTER, 0, 0);
                            toast1.show();
                        } else {
                            Toast toast1 = Toast.makeText(activity,
                                    "Novi datum nije odabran",
                                    Toast.LENGTH_LONG);
                            toast1.setGravity(Gravity.CENTER, 0, 0);
                            toast1.show();
                        }
                    }}, mYear, mMonth, mDay);

                datePickerDialog.show();
            }
        });


        // Back is consumed with no effect and the dialog is not cancelable, so it closes only
        // through the exit button.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        dialog.setCancelable(false);

        // Sized to the full display in pixels; the null check guards getWindow.
        Window window = dialog.getWindow();
        int wid = context.getResources().getDisplayMetrics().widthPixels;
        int hid = context.getResources().getDisplayMetrics().heightPixels;
        if (window != null) {
            window.setLayout(wid,hid);
        }

    }

   /**
    * Formats the current moment, with no day added, using the given pattern or, for an empty one,
    * dd.MM.yyyy HH:mm:ss. A null pattern throws at equals, and an invalid one makes
    * SimpleDateFormat throw IllegalArgumentException.
    */
   public String getTomorowDateAndTime(String pattern) {
        String format = pattern.equals("")?"dd.MM.yyyy HH:mm:ss":pattern;
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        DateFormat df = new SimpleDateFormat(format);
        String outputString = df.format(cal.getTime());
        return outputString;
    }

    /**
     * Empty AsyncTaskCompleteL implementations; each task started here gets its own anonymous
     * listener instead.
     */
    @Override
    public void onTaskComplete(String result) {

    }

    @Override
    public void onTaskComplete(Float result, Float result1, String result2) {

    }

    @Override
    public void onTaskComplete(BigDecimal result1, BigDecimal result2, String result3) {

    }
}
