/*
 * Shows customers in a RecyclerView, one text row each, and narrows the rows by name or address.
 * Two list references are kept: filterList is the full source set by the constructor or
 * updateList, and alCustomer is the displayed list, which getFilter and customSearch replace with
 * matches taken from filterList. Row taps go to an OnTapListener2 by position. The position
 * getters read the displayed list, so a tapped position maps to the filtered row the user saw.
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
import com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces.OnTapListener2;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.CustomerItems;

import java.util.ArrayList;
import java.util.List;

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.ViewHolder> implements Filterable  {
    /**
     * Displayed rows. Every position-based method indexes this list, and it may be the same object
     * as filterList.
     */
    private List<CustomerItems> alCustomer;
    private OnTapListener2 onTapListener2;
    private List<CustomerItems> filterList;

    public List<CustomerItems> getAlCustomer() {
        return alCustomer;
    }

    /**
     * Replaces only the displayed list, without notifying the adapter, and leaves filterList as
     * the search source.
     */
    public void setAlCustomer(List<CustomerItems> alCustomer) {
        this.alCustomer = alCustomer;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtName);
        }
    }

    /**
     * Both references start as the same list object, so an empty search shows exactly the list
     * passed in here.
     */
    public  CustomerAdapter(List<CustomerItems> alCustomer) {
        this.alCustomer = alCustomer;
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

        CustomerItems customerItems = alCustomer.get(position);


        // Builds three HTML lines. At position 0 for "Ana Petrovic" the first line is "1. Ana
        // Petrovic" in bold, big text.
        String part1 = "<b><big>" + (position + 1) + ". " + customerItems.getFirstAndLastName() + "</big></b>";

        String part2 = "<small>" + customerItems.getAddress() + "</small>";

        String part3 = "";
        // A phone stored as null or as the literal text "null" leaves the third line empty.
        if (customerItems.getPhone() != null && !"null".equals(customerItems.getPhone())) {
            part3 = "<small>" + customerItems.getPhone() + "</small>";

        }

        viewHolder.name.setText(Html.fromHtml(part1 + "<br>" + part2 + "<br>" + part3));

        viewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on the position captured at bind time, then rebinds every row.
                if (onTapListener2 != null)
                    onTapListener2.onTapName(position);
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        return (alCustomer != null) ? alCustomer.size() : 0;

    }


    /**
     * A null list becomes a new empty list for both references, so later count and search calls
     * still have a list to work on.
     */
    public void updateList(ArrayList<CustomerItems> list) {
        if (list == null) {
            alCustomer = new ArrayList<>();
            filterList = new ArrayList<>();
        } else {
            alCustomer = list;
            filterList = list;
        }
        notifyDataSetChanged();
    }

    /**
     * While alCustomer is still the same object as filterList, clearing it also empties the set
     * that searches run over.
     */
    public void clearList() {
        if (alCustomer != null) {
            alCustomer.clear();
            notifyDataSetChanged();
        }
    }


    public void removeList() {
        // Removes from the end so the indices of rows not yet removed stay valid. With three rows
        // it removes 2, then 1, then 0, and notifies each removal.
        for (int i = alCustomer.size() - 1; i >= 0; i--) {

            alCustomer.remove(i);
            notifyItemRemoved(i);
        }
    }

    /**
     * The position must be a row index in the current, possibly filtered, displayed list.
     */
    public int getId(int potition) {
        return alCustomer.get(potition).getId();
    }

    public String getFirstAndLastName(int potition) {
        return alCustomer.get(potition).getFirstAndLastName();
    }

    public String getPhone(int potition) {
        return alCustomer.get(potition).getPhone();
    }

    public Integer getLineID(int potition) {
        return alCustomer.get(potition).getLineId();
    }


    public void setOnTapListener2(OnTapListener2 onTapListener2) {
        this.onTapListener2 = onTapListener2;
    }

    public Integer getNewCheck(int potition){

        return alCustomer.get(potition).getNewCheck();

    }



    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                ArrayList<CustomerItems> filterList = new ArrayList<>();
                // Matching is a case-insensitive substring test on the full name only. A null or
                // empty query returns the whole source list.
                if (charSequence != null && charSequence.length() != 0) {
                    for (CustomerItems product : CustomerAdapter.this.filterList) {
                        if (product.getFirstAndLastName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            filterList.add(product);
                        }
                    }
                    filterResults.values = filterList;
                } else {
                    filterResults.values = CustomerAdapter.this.filterList;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The Filter class runs performFiltering off the main thread and this method on
                // it, where the displayed list is swapped for the result.
                CustomerAdapter.this.alCustomer = (ArrayList) filterResults.values;
                CustomerAdapter.this.notifyDataSetChanged();
            }
        };
    }


    /**
     * Synchronous, case-insensitive search on name or address. The name is tested first, so a row
     * that matches both is added only once. The query "novi" keeps a customer whose address
     * contains "Novi Sad".
     */
    public void customSearch(CharSequence s) {
        ArrayList<CustomerItems> list = new ArrayList<>();
        if (s == null || s.length() == 0) {
            alCustomer = filterList;
        } else {

            for (CustomerItems product : filterList) {
                // A row whose name or address lookup throws, for example on a null address, is
                // skipped and the search goes on.
                try {
                    if (product.getFirstAndLastName().toLowerCase().contains(s.toString().toLowerCase())) {
                        list.add(product);
                    } else if(product.getAddress().toLowerCase().contains(s.toString().toLowerCase())){
                        list.add(product);
                    }
                } catch (Exception ex) {
                }
            }
            alCustomer = list;
        }
        notifyDataSetChanged();
    }


}
