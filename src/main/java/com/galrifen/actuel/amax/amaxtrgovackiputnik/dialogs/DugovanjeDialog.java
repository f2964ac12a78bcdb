/*
 * Shows a full-screen, non-cancelable dialog listing TDugKomitenata records fetched by
 * DugovanjaAsync, with a text filter and a day-count query. The constructor starts a fetch with
 * the argument "0" and builds the dialog at once. Each completed fetch pushes its list into the
 * shared dugovanjaAdapterGlobal, which the RecyclerView displays, and into alDugovanja. The
 * Pregled button refetches with the whole number typed in editKol, and typing in editKom filters
 * through the adapter's customSearch. Exit dismisses the dialog and calls loadMyMenu on
 * MainActivity's static instance.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.MainActivity;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.R;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.adapter.DugovanjaAdapter;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.async.DugovanjaAsync;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.TDugKomitenata;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces.OnTapListener2;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteL;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DugovanjeDialog implements AsyncTaskCompleteL {

    private Dialog dialog;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Activity activity;
    private Context context;
    private List<TDugKomitenata> alDugovanja = new ArrayList<TDugKomitenata>();

    /**
     * Created at field initialization, before the constructor body runs, so a fetch callback can
     * update it whether it arrives before or after the RecyclerView is attached.
     */
    DugovanjaAdapter dugovanjaAdapterGlobal = new DugovanjaAdapter(
            new ArrayList<TDugKomitenata>());

    /**
     * Last position reported by the adapter's onTapName.
     */
    int globalPosition;


    public void setAlCustomer(List<TDugKomitenata> alDugovanja) {
        this.alDugovanja = alDugovanja;
    }

    /**
     * The context must be an Activity or the cast throws; the dialog is built and shown from
     * within this constructor.
     */
    public DugovanjeDialog(Context context,int orderNo ) {
        this.context = context;
        this.activity = (Activity) context;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        InitializationDialog();
    }

    private void InitializationDialog(){
        // The fetch starts before any view exists; its two-argument callback carries the list
        // (ukDug is ignored here), updates the shared adapter and replaces alDugovanja.
        new DugovanjaAsync(activity, new AsyncTaskCompleteListener<List<TDugKomitenata>>() {
            @Override
            public void onTaskComplete(List<TDugKomitenata> alDugovanjaAsync, Float ukDug)
            {
                dugovanjaAdapterGlobal.updateList(alDugovanjaAsync);
                alDugovanja =alDugovanjaAsync;
            }

            @Override
            public void onTaskComplete(List<TDugKomitenata> result) {}

        }).execute("0");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dugovanja_dialog);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.dugovanja_dialog_rv);
        DugovanjaAdapter newDugovanjaAdapter = new DugovanjaAdapter(alDugovanja);
        final EditText editKom;
        final EditText editKol;
        Button btnExit;
        Button btnPregled;

        editKom =  (EditText)dialog.findViewById(R.id.editKom);
        editKol = (EditText)dialog.findViewById(R.id.editKol);
        btnPregled =  (Button) dialog.findViewById(R.id.btnPregled);
        btnExit =  (Button) dialog.findViewById(R.id.btnIzlaz);

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((MainActivity) MainActivity.MainActivityINS).loadMyMenu();
            }
        });



        btnPregled.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Empty input does nothing; any other text goes through Integer.parseInt before a
                // fetch starts.
                if (!editKol.getText().toString().equals("")){
                    try {
                        // Example: "30" becomes 30 and the task runs with "30"; "3a", or a number
                        // beyond int range, throws NumberFormatException and lands in the catch
                        // below.
                        int brojDana = Integer.parseInt(editKol.getText().toString());

                        new DugovanjaAsync(activity, new AsyncTaskCompleteListener<List<TDugKomitenata>>() {
                            @Override
                            public void onTaskComplete(List<TDugKomitenata> alDugovanjaAsync, Float ukDug)
                            {
                                dugovanjaAdapterGlobal.updateList(alDugovanjaAsync);
                                alDugovanja =alDugovanjaAsync;
                            }

                            @Override
                            public void onTaskComplete(List<TDugKomitenata> result) {}

                        }).execute(String.valueOf(brojDana));
                    }
                    catch(Exception exception){
                        // Reached by any exception in the try block, so a failure while creating
                        // or starting the task also shows this not-a-number alert; OK closes only
                        // the alert and leaves the list dialog open.
                        AlertDialog alertDialog = new AlertDialog.Builder(activity).setCancelable(false)
                                .setTitle("Uneta vrednost nije broj!")
                                .setPositiveButton("   OK   ",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int i) {
                                                dialog.dismiss();
                                            }
                                        })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.cancel();
                    ((MainActivity) MainActivity.MainActivityINS).loadMyMenu();
                    return true;
                }
                return false;
            }
        });

        editKom.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each keystroke filters the adapter, then alDugovanja is replaced by the
                // adapter's getAllDugovanja list so the two stay aligned.
                dugovanjaAdapterGlobal.customSearch(s);
                setAlCustomer(dugovanjaAdapterGlobal.getAllDugovanja());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        // The RecyclerView shows dugovanjaAdapterGlobal, the adapter that both fetch callbacks and
        // the filter update.
        recyclerView.setAdapter(dugovanjaAdapterGlobal);
        dugovanjaAdapterGlobal.setOnTapListener2(new OnTapListener2() {
            @Override
            public void onTapName(int position) {
                globalPosition = position;
            }

            @Override
            public void onTapView(int position) {
            }
        });
        dialog.setCancelable(false);
        // This call replaces the key listener set above, so from here on back is consumed with no
        // other effect and the dialog closes only through the exit button.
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
        // After show, the window is sized to the full display width and height in pixels;
        // getWindow can return null, hence the check.
        dialog.show();
        Window window = dialog.getWindow();
        int wid = context.getResources().getDisplayMetrics().widthPixels;
        int hid = context.getResources().getDisplayMetrics().heightPixels;
        if (window != null) {
            window.setLayout(wid,hid);
        }
    }



    /**
     * Empty implementations that satisfy AsyncTaskCompleteL; fetch results arrive through the
     * anonymous listeners instead.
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
