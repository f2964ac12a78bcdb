/*
 * Lists per-customer debts (TDugKomitenata) in a RecyclerView and narrows them by customer name.
 * filterList holds the full source set by the constructor or updateList, and alDugovanja is the
 * displayed list, which getFilter and customSearch replace with matches from filterList. Taps
 * report the row position to an OnTapListener2, and the getters read the displayed list at that
 * position.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.R;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.TDugKomitenata;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces.OnTapListener2;

import java.util.ArrayList;
import java.util.List;

public class DugovanjaAdapter extends RecyclerView.Adapter<DugovanjaAdapter.ViewHolder> implements Filterable  {
    /**
     * Displayed rows. This may be the same object as filterList.
     */
    private List<TDugKomitenata> alDugovanja;
    private OnTapListener2 onTapListener2;
    private List<TDugKomitenata> filterList;

    public List<TDugKomitenata> getAllDugovanja() {
        return alDugovanja;
    }

    /**
     * Sets only the displayed debt list. It does not notify the adapter or touch filterList.
     */
    public void setAlCustomer(List<TDugKomitenata> alCustomer) {
        this.alDugovanja = alCustomer;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtName);
        }
    }

    public DugovanjaAdapter(List<TDugKomitenata> alCustomer) {
        this.alDugovanja = alCustomer;
        this.filterList = alCustomer;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_cusomer, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override

    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        TDugKomitenata customerItems1 = alDugovanja.get(position);


        // At position 2 the first line reads "3. " followed by the customer name, in bold.
        String part1 = "<b><big>" + (position + 1) + ". " + customerItems1.getkomitent() + "</big></b>";

        // Today's debt is always shown. The value from getdugR is shown only when present.
        String part2 = "<big> Dug danas:" + customerItems1.getdugD() + "<br></big>";

        String part3 = "";
        // A null value or the literal text "null" leaves the third line empty.
        if (customerItems1.getdugR() != null && !"null".equals(customerItems1.getdugR())) {
            part3 = "<big> Dug za broj dana: " + customerItems1.getdugR() + "</big>";

        }

        viewHolder.name.setText(Html.fromHtml(part1 + "<br>" + part2 + "<br>" + part3));

        viewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the bound position, then rebinds all rows.
                if (onTapListener2 != null)
                    onTapListener2.onTapName(position);
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        return (alDugovanja != null) ? alDugovanja.size() : 0;

    }


    /**
     * A null list becomes a new empty list for both references.
     */
    public void updateList(List<TDugKomitenata> list) {
        if (list == null) {
            alDugovanja = new ArrayList<>();
            filterList = new ArrayList<>();
        } else {
            alDugovanja = list;
            filterList = list;
        }
        notifyDataSetChanged();
    }

    public void clearList() {
        if (alDugovanja != null) {
            // While alDugovanja is still the same object as filterList, this also empties the
            // search source.
            alDugovanja.clear();
            notifyDataSetChanged();
        }
    }


    public void removeList() {
        // Removes from the end so each notifyItemRemoved index still matches the row just removed.
        for (int i = alDugovanja.size() - 1; i >= 0; i--) {

            alDugovanja.remove(i);
            notifyItemRemoved(i);
        }
    }


    public String getFirstAndLastName(int potition) {
        return alDugovanja.get(potition).getkomitent();
    }

    /**
     * Returns the getdugD value of the displayed row as text.
     */
    public String getPhone(int potition) {
        return alDugovanja.get(potition).getdugD().toString();
    }



    public void setOnTapListener2(OnTapListener2 onTapListener2) {
        this.onTapListener2 = onTapListener2;
    }






    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                ArrayList<TDugKomitenata> filterList = new ArrayList<>();
                // Case-insensitive substring test on the customer name. A null or empty query
                // gives back the whole source list.
                if (charSequence != null && charSequence.length() != 0) {
                    for (TDugKomitenata product : DugovanjaAdapter.this.filterList) {
                        if (product.getkomitent().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            filterList.add(product);
                        }
                    }
                    filterResults.values = filterList;
                } else {
                    filterResults.values = DugovanjaAdapter.this.filterList;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Applies the background filtering result on the main thread and redraws.
                DugovanjaAdapter.this.alDugovanja = (ArrayList) filterResults.values;
                DugovanjaAdapter.this.notifyDataSetChanged();
            }
        };
    }


    /**
     * Synchronous, name-only search over the full source list. The empty catch skips any row whose
     * name lookup throws.
     */
    public void customSearch(CharSequence s) {
        ArrayList<TDugKomitenata> list = new ArrayList<>();
        if (s == null || s.length() == 0) {
            alDugovanja = filterList;
        } else {

            for (TDugKomitenata product : filterList) {
                try {
                    if (product.getkomitent().toLowerCase().contains(s.toString().toLowerCase())) {
                        list.add(product);
                    }
                } catch (Exception ex) {
                }
            }
            alDugovanja = list;
        }
        notifyDataSetChanged();
    }


}
