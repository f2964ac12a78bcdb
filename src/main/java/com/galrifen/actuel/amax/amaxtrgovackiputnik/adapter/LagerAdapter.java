/*
 * Lists products for picking, with text search over names and filtering by category, and lets the
 * user type an amount for each product. alLager is the list shown and filterList the full source:
 * the constructor and updateList point both at the same list, the name filter and filterCategory
 * replace only alLager, and getAll puts filterList back. The add button converts the typed amount
 * by the product's unit rate, stores it on the product and hands it to the button listener. A
 * momType of 2 selects the red row layout and hides stock for category 22.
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

import com.galrifen.actuel.amax.amaxtrgovackiputnik.R;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.ProductDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces.OnTapListener2;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces.OnTapListenerButton;

import java.util.ArrayList;
import java.util.List;

public class LagerAdapter extends RecyclerView.Adapter<LagerAdapter.ViewHolder> implements Filterable {

    private OnTapListener2 onTapListener2;
    private OnTapListenerButton onTapButton;

    private int momType;

    /**
     * Holds the row view inflated last; each new row overwrites it.
     */
    View rootView;


    /**
     * alLager is what the rows show; filterList is what searches and category filters read from.
     */
    private List<ProductDTO> alLager;
    private List<ProductDTO> filterList;

    public LagerAdapter(List<ProductDTO> alLager, int momentTip){
        this.alLager = alLager;
        this.filterList = alLager;
        this.momType = momentTip;
    }


    @NonNull
    @Override
    public LagerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {



        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_product,viewGroup,false);

        // Type 2 replaces the default row layout with the red one.
        if(momType == 2){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_product_red,viewGroup,false);
        }

        rootView = view;

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {

        final ProductDTO proizvod = alLager.get(position);

        String naziv = proizvod.getName();

        // Names longer than 81 characters are cut to their first 81.
        if(naziv.length()>81) {
            viewHolder.name.setText(naziv.substring(0, 81));
        }else {
            viewHolder.name.setText(naziv);
        }

        // findViewById gives null when the inflated layout has no txtDatum, so the date line is
        // set only in layouts that have it.
        if(viewHolder.date != null) {
            viewHolder.date.setText("Poslednji put trebovano : " + proizvod.getDate());
        }

        viewHolder.price.setText(String.format("%.2f",proizvod.getWholesalePrice())+" rsd");

        // A null stock or the value 99999 hides the stock line instead of showing it.
        if(proizvod.getStocQuantity() != null && proizvod.getStocQuantity() != 99999f) {
            viewHolder.stockQuantity.setText("Količina na lageru = " + proizvod.getStocQuantity());
            viewHolder.stockQuantity.setVisibility(View.VISIBLE);
        }else{
            viewHolder.stockQuantity.setVisibility(View.GONE);
        }

        if(momType == 2 && proizvod.getCategory().getId() == 22){
            viewHolder.stockQuantity.setVisibility(View.GONE);
        }

        // Prikaz mernih jedinica i stanja

        String mJedinica = " n/d";

        // A missing unit or unit rate anywhere in the chain falls back to " n/d" and 1.0.
        try{
            mJedinica = proizvod.getUnit().getName();
        }catch (NullPointerException npe){}

        Float iznos = 1.0f;

        try{
            iznos = proizvod.getUnitRate().getRate();
        }catch (NullPointerException npe){}

        // Shows the reciprocal of the unit rate: a rate of 0.25 shows "4.00".
        viewHolder.stock.setText(String.format("%.2f", 1/iznos)+" "+mJedinica);


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onTapListener2!=null){
                    onTapListener2.onTapView(position);
                }
                notifyDataSetChanged();

            }
        });

        viewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Quantity is zeroed first, so an empty or unparsable entry leaves the product at
                // 0.
                proizvod.setQuantity(0f);

                // PROVERA DA LI JE PRAZAN TEKST I SETOVANJE VREDNOSTI U NOVU PROMENLJIVU

                float newValue = 0;

                // An empty field, or text that is not a number such as "." alone, counts as 0.
                if(!"".equals(viewHolder.stock_add.getText().toString())) {
                    try {
                        newValue = Float.valueOf(viewHolder.stock_add.getText().toString());
                    } catch (NumberFormatException e) {}
                }

                // PRIKAZ MERNIH JEDINICA

                float iznos = 1;

                try{
                    iznos = proizvod.getUnitRate().getRate();
                }catch (NullPointerException npe){}

                proizvod.setUserEnteredQuantity(newValue);
                // The raw entry is kept and the quantity is divided by the rate: typing 3 with
                // rate 0.5 stores 3 as entered and 6 as quantity.
                newValue = newValue/iznos;
                proizvod.setQuantity(newValue);


                if (onTapButton!=null){
                    // position is the one captured when the row was bound.
                    onTapButton.onTapButton(position,newValue,viewHolder.stock_add,proizvod);
                }



                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return alLager !=null ? alLager.size(): 0;
    }

    public void updateList(List<ProductDTO> list){

        // A null list empties both lists.
        if(list==null){
            alLager = new ArrayList<>();
            filterList = new ArrayList<>();
        }else{
            alLager = list;
            filterList = list;
        }

        notifyDataSetChanged();
    }

    public void clearList(){
        if (alLager!=null){

            // Clears in place; while alLager and filterList are the same object, the source list
            // is emptied too.
            alLager.clear();
            notifyDataSetChanged();
        }

    }
    public void remove(){
        // Removes from the end so the lower indices stay valid, sending one removal event per row.
        for(int i = alLager.size() - 1; i >= 0; i--){
            alLager.remove(i);
            notifyItemRemoved(i);
        }

    }
    class ViewHolder extends RecyclerView.ViewHolder {

        private Button add;
        private TextView name;
        private TextView stock;
        private EditText stock_add;
        private TextView price;
        private TextView stockQuantity;
        private TextView date;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            name = itemView.findViewById(R.id.txtName);
            price = itemView.findViewById(R.id.txtPrice);
            stock = itemView.findViewById(R.id.txtStock);
            add = itemView.findViewById(R.id.btnAdd);
            stock_add = itemView.findViewById(R.id.edtStoc_Add);
            stockQuantity = itemView.findViewById(R.id.txtQuantity);
            date = itemView.findViewById(R.id.txtDatum);

        }


    }


    public void setOnTapListener2(OnTapListener2 listener2){
        onTapListener2 = listener2;
    }

    public void setOnTapButton(OnTapListenerButton listener){
        onTapButton = listener;
    }

    public Filter getFilter(){
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                List<ProductDTO> Proizvod = new ArrayList<>();

                // Android runs this part on a worker thread and publishResults on the main thread;
                // an empty query gives back the full source list.
                if (constraint == null || constraint.length() == 0){

                    results.values = filterList;
                }else{
                    for (ProductDTO red: filterList){
                        // Matches a case-insensitive substring of the name, always against
                        // filterList, so a new query does not narrow the previous result.
                        if (red.getName().toLowerCase().contains(constraint.toString().toLowerCase())){
                            Proizvod.add(red);
                        }
                    }

                    results.values = Proizvod;
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                alLager = (List<ProductDTO>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public void filterCategory(int groop){

        List<ProductDTO> Proizvod = new ArrayList<>();

        for(int i = 0; i < filterList.size(); i++){

            if (filterList.get(i).getCategory().getId() == groop){

                Proizvod.add(filterList.get(i));
            }
        }
        // With no products in the category, the rows already shown stay as they are.
        if(Proizvod.size() > 0) {
            alLager = Proizvod;
        }
        notifyDataSetChanged();
    }
    public void getAll(){
        // Restores the full source list after a search or a category filter.
        alLager = filterList;

        notifyDataSetChanged();
    }
}
