/*
 * Shows the items of a pre-invoice, each with product name, quantity and line total, and lets the
 * user change a quantity in place. A row's button reads its EditText, updates the item object and
 * starts ChangeKol with the item id and the new quantity. filterList keeps the full list given to
 * the constructor or updateList. alLager is the displayed list, which the name Filter,
 * filterCategory and getAll replace. documentType chooses between two row layouts.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.MainActivity;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.R;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.async.ChangeKol;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.PreInvoiceItemDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces.OnTapListener2;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces.OnTapListenerButton;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteL;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class InvoiceItemsAdapter extends RecyclerView.Adapter<InvoiceItemsAdapter.ViewHolder> implements Filterable {
    /**
     * Displayed items. Bind, count and the filters act on this list, which may be the same object
     * as filterList.
     */
    private List<PreInvoiceItemDTO> alLager;
    private OnTapListener2 onTapListener2;
    private OnTapListenerButton onTapButton;
    private List<PreInvoiceItemDTO> filterList;
    /**
     * Holds only the most recently inflated row view, because each onCreateViewHolder call
     * overwrites it.
     */
    View rootView;
    /**
     * Value 2 selects the rv_product_red layout. Any other value uses rv_product.
     */
    private int documentType;

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name, price, stock, stockQuantity, date, cena, kolicina;
        private EditText stock_add;
        private Button add;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.txtName);
            price = itemView.findViewById(R.id.txtPrice);
            stock = itemView.findViewById(R.id.txtStock);
            add = itemView.findViewById(R.id.btnAdd);
            stock_add = itemView.findViewById(R.id.edtStoc_Add);
            stockQuantity = itemView.findViewById(R.id.txtQuantity);
            date = itemView.findViewById(R.id.txtDatum);
            cena = itemView.findViewById(R.id.textView8);
            kolicina = itemView.findViewById(R.id.textView7);

            // The unit price label is hidden, and the quantity label and button text are set for
            // editing a quantity.
            cena.setVisibility(View.GONE);

            kolicina.setText("Ukupna tezina: ");

            add.setText("Izmeni");


        }
    }

    public InvoiceItemsAdapter(List<PreInvoiceItemDTO> alLager, int documentType) {
        this.alLager = alLager;
        this.filterList = alLager;
        this.documentType = documentType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_product, viewGroup, false);
        if (documentType == 2) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_product_red, viewGroup, false);
        }
        rootView = view;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        PreInvoiceItemDTO product = alLager.get(position);
        String strTitle = product.getProduct().getName();
        // Names longer than 81 characters are cut to their first 81.
        if (strTitle.length() > 81) {
            strTitle = strTitle.substring(0, 81);
        }
        viewHolder.name.setText(strTitle);
        // txtDatum may be missing from the inflated layout, so the quantity line is written only
        // when that view exists.
        if (viewHolder.date != null) {
            viewHolder.date.setText("Kolicina : " + product.getQuantity());
        }

        // The line total is bruto times quantity, formatted with two decimals in the default
        // locale. Bruto 12.5 and quantity 4 give 50.00.
        viewHolder.price.setText(String.format("%.2f", product.getProduct().getBruto().floatValue() * product.getQuantity()));

        viewHolder.stockQuantity.setVisibility(View.GONE);

        viewHolder.stock.setVisibility(View.GONE);


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bound position to onTapView, then rebinds every row.
                if (onTapListener2 != null)
                    onTapListener2.onTapView(position);
                notifyDataSetChanged();
            }
        });


        viewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("".equals(viewHolder.stock_add.getText().toString())) {

                }

                // -999 marks input that could not be read as a quantity
                Float q = -999F;
                // Empty or unparseable text leaves q at the marker value, so no change is made. An
                // entered value of exactly -999 is treated the same way.
                try {
                    q = Float.valueOf(viewHolder.stock_add.getText().toString());
                } catch (NullPointerException | NumberFormatException ex) {

                }

                if (q != -999F) {
                    // The local item changes first, so the rebind below shows the new total at
                    // once. ChangeKol receives the item id and the quantity as strings, and its
                    // callbacks do nothing.
                    product.setQuantity(q);
                    new ChangeKol(MainActivity.MainActivityINS, new AsyncTaskCompleteL() {
                        @Override
                        public void onTaskComplete(String objectId) {

                        }

                        @Override
                        public void onTaskComplete(BigDecimal vriednost, BigDecimal kredit, String taskStatus) {

                        }

                        @Override
                        public void onTaskComplete(Float earnings, Float creditInvoice, String taskStatus) {

                        }
                    }).execute(String.valueOf(product.getPreInvoiceItemId()), String.valueOf(q));


                }


                // Runs whether or not a quantity was accepted, and redraws all rows.
                notifyDataSetChanged();
            }
        });
    }





    @Override
    public int getItemCount() {
        return (alLager != null) ? alLager.size() : 0;
    }

    /**
     * A null list becomes a new empty list for both references.
     */
    public void updateList(List<PreInvoiceItemDTO> list) {
        if (list == null) {
            alLager = new ArrayList<>();
            filterList = new ArrayList<>();
        } else {
            alLager = list;
            filterList = list;
        }
        notifyDataSetChanged();
    }

    public void clearList() {
        // While alLager is still the same object as filterList, this also empties the set the
        // filters read.
        if (alLager != null) {
            alLager.clear();
            notifyDataSetChanged();
        }
    }


    public void remove() {
        // Removes from the end so every notifyItemRemoved index matches the row just removed.
        for (int i = alLager.size() - 1; i >= 0; i--) {
            alLager.remove(i);
            notifyItemRemoved(i);
        }
    }


    public void setOnTapListener2(OnTapListener2 onTapListener2) {
        this.onTapListener2 = onTapListener2;
    }

    public void setOnTapButton(OnTapListenerButton onTapListener) {
        this.onTapButton = onTapListener;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                List<PreInvoiceItemDTO> filterList = new ArrayList<>();
                // Case-insensitive substring match on the product name. A null or empty query
                // restores the full list.
                if (charSequence != null && charSequence.length() != 0) {
                    for (PreInvoiceItemDTO product : InvoiceItemsAdapter.this.filterList) {
                        if (product.getProduct().getName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            filterList.add(product);
                        }
                    }
                    filterResults.values = filterList;
                } else {
                    filterResults.values = InvoiceItemsAdapter.this.filterList;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Called on the main thread with the list that performFiltering built in the
                // background.
                InvoiceItemsAdapter.this.alLager = (List<PreInvoiceItemDTO>) filterResults.values;
                InvoiceItemsAdapter.this.notifyDataSetChanged();
            }
        };
    }


    /**
     * Filter product by category
     *
     * @param id - category id
     */
    public void filterCategory(int id) {
        List<PreInvoiceItemDTO> filterList = new ArrayList<>();

        // Scans the full list, not the displayed one, so a category filter replaces an earlier
        // filter rather than narrowing it.
        for (int i = 0; i < this.filterList.size(); i++) {
            if (this.filterList.get(i).getProduct().getCategory().getId() == id) {
                filterList.add(this.filterList.get(i));
            }
        }
        // When no product has the category, the displayed rows stay as they were. For example, id
        // 7 with no match leaves the current rows shown.
        if (filterList.size() > 0)
            alLager = filterList;
        notifyDataSetChanged();

    }


    /**
     * Get all the products
     */
    public void getAll() {
        // Restores the full list, undoing any name or category filter.
        alLager = filterList;
        notifyDataSetChanged();
    }


}
