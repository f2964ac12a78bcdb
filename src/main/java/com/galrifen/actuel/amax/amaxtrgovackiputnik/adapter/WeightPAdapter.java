/*
 * Shows OverWeightCustomers in a RecyclerView with in-memory search by name. lineweight holds the
 * rows displayed and filterList the full set searched, and after construction or updateList both
 * point to the same list. getFilter and customSearch build a new displayed list from filterList by
 * case-insensitive substring match on getName, and an empty query puts filterList back on display.
 * Tapping a row notifies an optional OnTapListener2 and rebinds all rows.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.R;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.OverWeightCustomers;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces.OnTapListener2;

import java.util.ArrayList;
import java.util.List;

public class WeightPAdapter extends RecyclerView.Adapter<WeightPAdapter.ViewHolder> implements Filterable {
    /**
     * Rows currently displayed; positions given to onBindViewHolder, getFirstAndLastName and
     * getPhone index into this list, not the full set.
     */
    private List<OverWeightCustomers> lineweight;
    /**
     * Full set that searches run against; a search never narrows it.
     */
    private List<OverWeightCustomers> filterList;

    public List<OverWeightCustomers> getAllWeights() {
        return lineweight;
    }

    private OnTapListener2 onTapListener2;

    /**
     * Replaces only the displayed list and does not notify; filterList keeps the old set, so the
     * next empty search shows that old set again.
     */
    public void setAlCustomer(List<OverWeightCustomers> lineweight) {
        this.lineweight = lineweight;
    }


    public WeightPAdapter(List<OverWeightCustomers> lineweight) {
        this.lineweight = lineweight;
        this.filterList = lineweight;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_cusomer, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.txtName);
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        OverWeightCustomers overWeightCustomers = lineweight.get(position);
        // Rows are numbered from one and show name, address and total weight, with the getIdpred
        // value on the line after.
        String htmlString = "<b><big>" + (position + 1) + ". " + overWeightCustomers.getName() + "</big></b>" +
                "<br>" + overWeightCustomers.getAdresa() + "<br><big> ukupno tezina: " + overWeightCustomers.getTezina() + "</big>";
        String serverString = "<big> Broj predracuna: " + overWeightCustomers.getIdpred() + "<br></big>";

        holder.name.setText(Html.fromHtml(htmlString + "<br>" + serverString + "<br><br>"));

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onTapListener2 != null) {
                    onTapListener2.onTapName(position);
                }
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {

        return lineweight != null ? lineweight.size() : 0;
    }


    /**
     * Resets both references together so later searches run over the new set; null becomes two
     * separate empty lists.
     */
    public void updateList(List<OverWeightCustomers> newList) {
        if (newList == null) {
            lineweight = new ArrayList<>();
            filterList = new ArrayList<>();
        } else {
            lineweight = newList;
            filterList = newList;
        }
        notifyDataSetChanged();
    }

    public void clearList() {
        if (lineweight != null) {
            // lineweight and filterList usually share one instance, so clearing here also empties
            // the set that searches run over.
            lineweight.clear();
            notifyDataSetChanged();
        }
    }

    public void removeList() {
        while (!lineweight.isEmpty()) {
            lineweight.remove(0);
            notifyItemRemoved(0);
        }
    }

    public String getFirstAndLastName(int position) {
        return lineweight.get(position).getName();
    }

    public String getPhone(int position) {
        // Returns the name text, the same value getFirstAndLastName gives.
        return lineweight.get(position).getName().toString();
    }


    public void setOnTapListener2(OnTapListener2 onTapListener2) {
        this.onTapListener2 = onTapListener2;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<OverWeightCustomers> filteredResults = new ArrayList<>();
                if (constraint == null || constraint.length() == 0) {
                    results.values =filterList;
                }
                else{
                    for(OverWeightCustomers name: filterList){

                        // Example: query "Mar" keeps a customer named "Market", since both sides
                        // are lowercased before contains.
                        if(name.getName().toLowerCase()
                                .contains(constraint.toString().toLowerCase())){
                            filteredResults.add(name);
                        }
                    }
                    results.values = filteredResults;

                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                lineweight = (ArrayList<OverWeightCustomers>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Same matching as getFilter, but done at once on the calling thread; a row whose name lookup
     * throws, such as a null getName, is skipped instead of ending the search.
     */
    public void customSearch(CharSequence constraint){
        ArrayList<OverWeightCustomers> filteredResults = new ArrayList<>();
        if (constraint == null || constraint.length() == 0) {
            lineweight = filterList;
        }else {
            for (OverWeightCustomers name : filterList) {
                try {
                    if (name.getName().toLowerCase()
                            .contains(constraint.toString().toLowerCase())) {
                        filteredResults.add(name);
                    }
                }catch (Exception ex){}
            }
            lineweight = filteredResults;
        }
        notifyDataSetChanged();
    }
}
