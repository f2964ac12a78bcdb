/*
 * Shows NotVerifiedCustomers in a RecyclerView, one row per customer with an HTML-formatted
 * summary and a verify button. Tapping verify starts a PreviewAsync for that row's customer with
 * this adapter as its completion listener, and the String result that arrives in onTaskComplete is
 * passed straight to the OnRecycleViewClickString given at construction. The list is held by
 * reference, so whoever passes it in shares it with the adapter.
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

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.ViewHolder> implements AsyncTaskCompleteL {

    /**
     * Held by reference, not copied; getItemCount treats a null list as zero rows.
     */
    private List<NotVerifiedCustomers> alCustomer;
    Context context;

    /**
     * Receives each String result from tasks started with this adapter as listener, so it must be
     * non-null by the time such a result arrives.
     */
    private  OnRecycleViewClickString onRecycleViewClickString;
    private OnTapListener2 onTapListener2;

    @Override
    public void onTaskComplete(final String res) {
        // Forwards the task result unchanged, so the screen that owns the adapter decides how to
        // react to it.
        onRecycleViewClickString.onItemClick(res);
    }

    @Override
    public void onTaskComplete(BigDecimal res, BigDecimal res2, final String res3) {

    }

    @Override
    public void onTaskComplete(Float res, Float res2, final String res3) {

    }

    /**
     * Passed as the execute argument when a single row is verified; FINISH_ALL is the one used
     * when the whole list is verified.
     */
    public static final String FINISH = "Update finished.\n";
    public static final String FINISH_ALL = "Update finished all.\n";

    public PreviewAdapter(Context context, List<NotVerifiedCustomers> alCustomer, OnRecycleViewClickString onRecycleViewClickString) {
        this.alCustomer = alCustomer;
        this.context = context;
        this.onRecycleViewClickString = onRecycleViewClickString;
    }

    public List<NotVerifiedCustomers> getAlCustomer() {
        return alCustomer;
    }

    public void setAlCustomer(List<NotVerifiedCustomers> alCustomer) {
        this.alCustomer = alCustomer;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.rv_cusomer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        NotVerifiedCustomers customer = alCustomer.get(position);
        // Formats the date with a two-digit day and month and a four-digit year, separated by
        // dots.
        CharSequence dateCS = DateFormat.format("dd.MM.yyyy", customer.getDatum());

        String name = "<big>" + customer.getCustomerName() + "</big>";
        String date = "<b> Datum : " + dateCS + "</b>";
        String total = "<b> Ukupan iznos   : " + customer.getPosnovi() + "</b>";
        String originalPrice = "<b> Iznos GP proizvodi   : " + customer.getPOSNOVI_KATEG() + "</b>";


        // Rows are stacked with line breaks: the name in a larger font, then the date, the
        // getPOSNOVI_KATEG amount and the getPosnovi total, all in bold.
        String html = name +"<br>" + date  + "<br>" + originalPrice + "<br>" + total;

        holder.name.setText(Html.fromHtml(html));

        // Set on every bind so a recycled row always shows its button.
        holder.vefiry.setVisibility(View.VISIBLE);

        // Replaces the verify listener left over from the row's earlier use with one for this
        // position.
        holder.bind(position);

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTapListener2 != null){
                    onTapListener2.onTapName(position);
                }
                // Rebinds all rows after the tap, whether or not a tap listener is set.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return alCustomer != null ? alCustomer.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private Button vefiry;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtName);
            vefiry = itemView.findViewById(R.id.verify);
        }

        public void bind(final int position) {
            vefiry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The context is cast to Activity here, so an adapter built with a
                    // non-Activity context throws ClassCastException on the first verify tap.
                    new PreviewAsync((Activity)context, alCustomer.get(position), PreviewAdapter.this).execute(FINISH);

                }
            });
        }
    }

    /**
     * A null list is replaced with an empty one so later binding and counting keep working; then
     * every row is redrawn.
     */
    public void updateList(final List<NotVerifiedCustomers> list) {
        if (list == null)
            this.alCustomer = new ArrayList<>();
        else
            this.alCustomer = list;

        notifyDataSetChanged();
    }

    public void clearList(){
        // Empties the list object in place, so any caller holding the same reference sees it
        // emptied too; a null list is left as it is.
        if(this.alCustomer != null) {
            this.alCustomer.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Needs a non-null list; each removal is reported on its own, so RecyclerView can animate it.
     */
    public void removeList() {
        // always remove the first item so no element is skipped
        while (!alCustomer.isEmpty()) {
            alCustomer.remove(0);
            notifyItemRemoved(0);
        }
    }

    public void setOnTapListener2(OnTapListener2 onTapListener2) {
        this.onTapListener2 = onTapListener2;
    }
}
