/*
 * Shows Lines entries in a RecyclerView with in-memory search by name. It keeps two references:
 * lineweight is what is displayed and filterList is the full set searched, and after construction
 * or updateList they point to the same list. Both getFilter and customSearch build a new displayed
 * list from filterList by case-insensitive substring match on getNaziv, and an empty query puts
 * filterList back on display. Tapping a row notifies an optional OnTapListener2 and rebinds all
 * rows.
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
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.Lines;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces.OnTapListener2;

import java.util.ArrayList;
import java.util.List;

public class WeightAdapter extends RecyclerView.Adapter<WeightAdapter.ViewHolder> implements Filterable {
    /**
     * Rows currently displayed; positions given to onBindViewHolder, getFirstAndLastName and
     * getPhone index into this list, not the full set.
     */
    private List<Lines> lineweight;
    /**
     * Full set that searches run against; a search never narrows it.
     */
    private List<Lines> filterList;

    public List<Lines> getAllWeights() {
        return lineweight;
    }

    private OnTapListener2 onTapListener2;

    /**
     * Replaces only the displayed list and does not notify; filterList keeps the old set, so the
     * next empty search shows that old set again.
     */
    public void setAlCustomer(List<Lines> lineweight) {
        this.lineweight = lineweight;
    }


    public WeightAdapter(List<Lines> lineweight) {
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
        Lines amaxLine = lineweight.get(position);
        // Rows are numbered from one, so position 0 shows as "1. " before the name.
        String htmlString = "<b><big>" + (position + 1) + ". " + amaxLine.getNaziv() + "</big></b>" +
                "<br><big> Max tezina: " + amaxLine.getMaxKol() + "</big>";
        String serverString = "<big> Tezina aplikacija:" + amaxLine.getServerKol() + "<br></big>";
        String amaxString = "";
        // The amaks weight line is left out when the value is null or the text "null", and an
        // empty string takes its place.
        if (amaxLine.getAmaksKol() != null && !"null".equals(amaxLine.getAmaksKol()))
            amaxString = "<big> Tezina amaks: " + amaxLine.getAmaksKol() + "</big>";
        String uknoto = "<big> Ukupno: " + amaxLine.getUkupnoKol() + "</big>";
        holder.name.setText(Html.fromHtml(htmlString + "<br>" + serverString + amaxString + "<br>" + uknoto));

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
    public void updateList(List<Lines> newList) {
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
        return lineweight.get(position).getNaziv();
    }

    public String getPhone(int position) {
        // String.valueOf turns a null value into the text "null" instead of throwing.
        return String.valueOf(lineweight.get(position).getAmaksKol());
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
                ArrayList<Lines> filteredResults = new ArrayList<>();
                if (constraint == null || constraint.length() == 0) {
                    results.values =filterList;
                }
                else{
                    for(Lines name: filterList){

                        // Example: query "Mle" keeps a row named "mleko", since both sides are
                        // lowercased before contains.
                        if(name.getNaziv().toLowerCase()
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
                lineweight = (ArrayList<Lines>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Same matching as getFilter, but done at once on the calling thread; a row whose name lookup
     * throws, such as a null getNaziv, is skipped instead of ending the search.
     */
    public void customSearch(CharSequence constraint){
        ArrayList<Lines> filteredResults = new ArrayList<>();
        if (constraint == null || constraint.length() == 0) {
            lineweight = filterList;
        }else {
            for (Lines name : filterList) {
                try {
                    if (name.getNaziv().toLowerCase()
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
