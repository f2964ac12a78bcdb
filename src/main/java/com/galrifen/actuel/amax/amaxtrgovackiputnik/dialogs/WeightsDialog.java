/*
 * Shows a full-screen, non-cancellable list of Lines fetched by WeightAsync for today's date and a
 * user, with a search box that filters the list as the text changes. InitializationDialog starts
 * the fetch, builds the dialog around weightAdapterGlobal, wires the search, exit and tap
 * handling, and shows it. linije is reset to the adapter's list after each fetch and each search,
 * so a tapped position can be looked up in it. Tapping a row's name opens a WeightPreinvoice for
 * that line's id, and closing it triggers a new fetch that refreshes this list.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.MainActivity;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.R;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.adapter.WeightAdapter;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.async.WeightAsync;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.Lines;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces.OnTapListener2;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreferenceUser;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteL;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteListener;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeightsDialog implements AsyncTaskCompleteL
{
    private Context context;
    private int user;
    /**
     * Rows the list currently shows; replaced by each fetch result and by the adapter's list after
     * each search, and read by position in onTapName.
     */
    private List<Lines> linije = new ArrayList<>();
    /**
     * Reads the stored user entries; onTapName takes the user id from the first one.
     */
    SharedPreferenceUser sharedPreferenceUser = new SharedPreferenceUser();

    private Activity activity;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    int globalPosition;
    private Dialog dialog;

    /**
     * Created empty so it can be attached to the RecyclerView before the first fetch returns; each
     * fetch callback refills it through updateList.
     */
    WeightAdapter weightAdapterGlobal = new WeightAdapter(new ArrayList<>());


    /**
     * Replaces linije without touching the adapter; the search watcher calls it to resync linije
     * with the adapter after filtering.
     */
    public void setAlCustomer(List<Lines> linije) {
        this.linije = linije;
    }

    /**
     * userID is not stored. user is sent with the request; MyMenuDialog passes the stored user's id
     * there. Built and shown from the constructor.
     */
    public WeightsDialog(Context context, int userID, int user)
    {
        this.context = context;
        activity = (Activity)context;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        this.user = user;


        InitializationDialog();
    }

    private void InitializationDialog() {

        // The fetch arguments are today's date as yyyy-MM-dd and user as a string; the result
        // fills the adapter and linije together.
        new WeightAsync(activity, new AsyncTaskCompleteListener<List<Lines>>() {
            @Override
            public void onTaskComplete(List<Lines> addCustomersDTOList, Float VP) {
                weightAdapterGlobal.updateList(addCustomersDTOList);
                linije = addCustomersDTOList;
            }

            @Override
            public void onTaskComplete(List<Lines> customersDTOList) {

            }
        }).execute(getTomorowDateAndTime("yyyy-MM-dd"),String.valueOf(user));


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_weight);

        RecyclerView rv = dialog.findViewById(R.id.dialog_weight);
        WeightAdapter cfa = new WeightAdapter(linije);
        EditText searchEdit = dialog.findViewById(R.id.editKom);
        Button btnIzlaz = dialog.findViewById(R.id.btnIzlaz);

        btnIzlaz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back presses are consumed, so with setCancelable(false) only the exit button in
                // this class closes the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // customSearch filters the adapter on every text change, then linije is set to the
                // adapter's getAllWeights, so later taps index the same list the adapter returns.
                weightAdapterGlobal.customSearch(s);
                setAlCustomer(weightAdapterGlobal.getAllWeights());
            }

            @Override
            public void afterTextChanged(Editable s)
            {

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

                // Opens the preinvoice list for the tapped line. WeightPreinvoice keeps only its
                // user and pravac values; user is the first stored entry's id and pravac is the
                // tapped line's id.
                WeightPreinvoice pv = new WeightPreinvoice(activity,1,sharedPreferenceUser.loadFavorites(MainActivity.MainActivityINS).get(0).getUser().getId(),linije.get(position).getId());
                // WeightPreinvoice does not show its own dialog, so the reload listener is
                // attached first and show() is called after; each close of that dialog then
                // refetches this list with the same date and user.
                pv.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        new WeightAsync(activity, new AsyncTaskCompleteListener<List<Lines>>() {
                            @Override
                            public void onTaskComplete(List<Lines> addCustomersDTOList, Float VP) {
                                weightAdapterGlobal.updateList(addCustomersDTOList);
                                linije = addCustomersDTOList;
                            }

                            @Override
                            public void onTaskComplete(List<Lines> customersDTOList) {

                            }
                        }).execute(getTomorowDateAndTime("yyyy-MM-dd"),String.valueOf(user));

                    }
                });
                pv.getDialog().show();


                globalPosition = position;


            }
        });
        dialog.setCancelable(false);

        // This dialog shows itself, then its window is resized to the full display width and
        // height in pixels.
        dialog.show();
        Window window = dialog.getWindow();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        if (window != null) window.setLayout(width,height);


    }

    /**
     * Formats the current date and time with the given SimpleDateFormat pattern; an empty pattern
     * falls back to "dd.MM.yyyy HH:mm:ss", and a null pattern throws NullPointerException at
     * equals.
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
     * anonymous WeightAsync listeners instead.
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
