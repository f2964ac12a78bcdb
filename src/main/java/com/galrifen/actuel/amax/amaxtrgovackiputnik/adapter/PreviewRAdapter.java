/*
 * Lists NotVerifiedCustomers in a RecyclerView, each row showing name, date and two amounts as
 * HTML text, plus a verify button. Pressing the button starts a PreviewAsync for that row's
 * customer with this adapter as its completion callback, and the string it reports is passed to
 * the OnRecycleViewClickString from the constructor. Tapping the name notifies an optional
 * OnTapListener2 and then rebinds every row. The held list can be replaced, cleared in place or
 * emptied one row at a time.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.R;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.async.PreviewAsync;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.NotVerifiedCustomers;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces.OnRecycleViewClickString;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces.OnTapListener2;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteL;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PreviewRAdapter extends RecyclerView.Adapter<PreviewRAdapter.ViewHolder> implements AsyncTaskCompleteL {
    private List<NotVerifiedCustomers> alCustomer;
    /**
     * Must be an Activity at runtime, because the verify click casts it to Activity for
     * PreviewAsync; any other Context throws ClassCastException.
     */
    Context context;

    public static final String FINISH_ALL = "Update finished all.\n";
    public static final String FINISH = "Update finished.\n";

    private OnTapListener2 onTapListener2;
    private OnRecycleViewClickString onRecycleViewClickString;
    /**
     * Only the string result is forwarded, to onRecycleViewClickString, which must be non-null by
     * the time a task completes.
     */
    @Override
    public void onTaskComplete(String result) {onRecycleViewClickString.onItemClick(result); }
    /**
     * The weight/volume and totals callbacks are accepted but do nothing in this adapter.
     */
    @Override
    public void onTaskComplete(Float weight, Float volume, String message) {    }
    @Override
    public void onTaskComplete(BigDecimal totalPosNovi, BigDecimal totalPosPPMV, String message){ }

    public List<NotVerifiedCustomers> getAlCustomer() {
        return alCustomer;
    }

    /**
     * Replaces the reference without notifying RecyclerView, so the caller must trigger a refresh.
     */
    public void setAlCustomer(List<NotVerifiedCustomers> alCustomer) {
        this.alCustomer = alCustomer;
    }



    public PreviewRAdapter(Context context, List<NotVerifiedCustomers> alCustomer, OnRecycleViewClickString onRecycleViewClickString) {
        this.alCustomer = alCustomer;
        this.context = context;
        this.onRecycleViewClickString=onRecycleViewClickString;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_cusomer, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private Button vefiry;


        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.txtName);
            vefiry= itemView.findViewById(R.id.verify);

        }
        public void bind(final int position){

            vefiry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The task gets the customer at the bound position and this adapter as
                    // callback, and FINISH is passed as its execute argument.
                    new PreviewAsync((Activity) context,alCustomer.get(position), PreviewRAdapter.this).execute(FINISH);
                }
            });
        }


    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        NotVerifiedCustomers notVerifiedCustomers = alCustomer.get(position);
        String htmlString = "<big>"+notVerifiedCustomers.getCustomerName()+"</big>";
        // Formats the date as two-digit day, two-digit month and four-digit year separated by
        // dots.
        String datumu = "<b> Datum : "+ DateFormat.format("dd.MM.yyyy", notVerifiedCustomers.getDatum())+"</b>";
        String iznos = "<b> Ukupan iznos   : "+notVerifiedCustomers.getPosnovi()+"</b>";
        String iznosM = "<b> Iznos GP proizvodi   : "+notVerifiedCustomers.getPOSNOVI_KATEG()+"</b>";
        // The parts are joined with <br> and parsed by Html.fromHtml, so the customer name and
        // amounts are read as markup, not plain text.
        holder.name.setText(Html.fromHtml(htmlString+"<br>"+datumu+"<br>"+iznosM+"<br>"+iznos));
        holder.vefiry.setVisibility(View.VISIBLE);
        holder.bind(position);

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onTapListener2 != null) {
                    onTapListener2.onTapName(position);
                }
                // Rebinds every row after the tap, whatever the listener changed.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {

        return alCustomer != null ? alCustomer.size() : 0;
    }


    /**
     * A null list becomes a new empty ArrayList so getItemCount and clearList keep working;
     * otherwise the caller's list is used directly, not copied.
     */
    public void updateList(List<NotVerifiedCustomers> newList) {
        if(newList == null) {
            alCustomer = new ArrayList<>();
        } else {
            alCustomer = newList;
        }
        notifyDataSetChanged();
    }

    public void clearList() {
        if(alCustomer != null) {
            // Clears the held list itself, the same instance the caller passed in.
            alCustomer.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Removes from the front one element at a time and notifies each removal at index 0, so
     * RecyclerView animates the rows away instead of redrawing all of them; the list must be
     * non-null.
     */
    public void removeList(){
        while(!alCustomer.isEmpty())
        {
            alCustomer.remove(0);
            notifyItemRemoved(0);
        }
    }



    public void setOnTapListener2(OnTapListener2 onTapListener2) {
        this.onTapListener2 = onTapListener2;
    }
}
