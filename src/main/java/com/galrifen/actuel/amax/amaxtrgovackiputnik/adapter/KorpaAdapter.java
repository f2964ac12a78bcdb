/*
 * Shows a shopping cart as a list with a header row for emptying it, one row per product, and a
 * footer that totals the cart and sends it as a document. The header is at position 0, products at
 * 1 through n, and the footer at n+1, so product rows read the list at position minus one. The
 * footer sums price times quantity plus tax from each product's tax rate. Its send button either
 * warns about the customer's minimum order or builds item records with makePreInvoiceItems and
 * passes them, with the first head entry, to InsertDocumentAsync. The document number typed in the
 * footer lives in MainActivity: it is read on each footer bind and written back on every edit, and
 * header and name taps are handed to the listeners set through setOnTapButton and
 * setOnTapListener2.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.MainActivity;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.R;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.async.InsertDocumentAsync;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.PreInvoiceDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.PreInvoiceItemDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.ProductDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.auth.UserTokenDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces.OnTapListener2;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces.OnTapListenerButton;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.CustomerItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreferenceCustomer;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreferenceUser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class KorpaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type ids: getItemViewType returns them from the position, and onCreateViewHolder
     * inflates a layout for each.
     */
    private final static int TYPE_HEADER=0;
    private final static int TYPE_ITEM=1;
    private final static int TYPE_FOOTER = 2;


    Context context;
    /**
     * generics holds the product rows; for genericHead only entry 0 is ever read, for the document
     * type, document id, user id and finished flag, and when it is empty the send button does
     * nothing.
     */
    ArrayList<ProductDTO> generics;
    ArrayList<PreInvoiceDTO> genericHead;

    private OnTapListenerButton onTapButton;
    private OnTapListener2 onTapListener2;

    /**
     * Compared with 22 in the send check; a type of 22 is one of the conditions for the
     * minimum-amount warning.
     */
    private Long articaltype = null;
    /**
     * Reads the saved customer list, which supplies the minimum order amount for the document's
     * user.
     */
    private SharedPreferenceCustomer sharedPreferenceCustomer;

    private int linija;
    private Float tezina;

    /**
     * Cart totals without tax and tax amount. The footer bind refills them, and the send button
     * reads the total of that bind.
     */
    double ukupno, pdv;

    public KorpaAdapter(Context context, ArrayList<ProductDTO> generics, ArrayList<PreInvoiceDTO> genericHead, Long artikaltype) {
        this.context = context;
        this.generics = generics;
        this.genericHead = genericHead;
        this.articaltype = artikaltype;
        this.sharedPreferenceCustomer = new SharedPreferenceCustomer();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        ukupno = 0;
        pdv = 0;

        if (viewType == TYPE_HEADER){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_korpa_head,viewGroup,false);
            return new HeaderViewHolder(view);
        }else if(viewType == TYPE_FOOTER){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_korpa_foot, viewGroup,false);
            return new FooterViewHolder(view);
        }else if(viewType == TYPE_ITEM){

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_korpa_items,viewGroup,false);
            return new GenericViewHolder(view);
        }


        // Reached only for a view type other than the three above, which getItemViewType never
        // returns.
        return null;
    }

    // Return the size of your itemsData (invoked by the layout manager)
    public int getItemCount() {
        // Two extra rows for header and footer, so an empty cart still shows 2 rows.
        return generics.size()+2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof HeaderViewHolder){
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;

            // position is always 0 here; after confirmation the listener gets action code 2 with
            // null view and product, and the whole list is then redrawn.
            viewHolder.bEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new AlertDialog.Builder(context)
                            .setCancelable(false)
                            .setTitle("Sigurno želiš da isprazniš celu korpu?")
                            .setPositiveButton("   DA   ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (onTapButton != null) {
                                        onTapButton.onTapButton(position, 2, null, null);
                                    }
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("   NE   ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });

        }
        else if(holder instanceof FooterViewHolder) {

            final FooterViewHolder viewHolder = (FooterViewHolder) holder;

            // Only the first head entry decides the labels: document type 2 relabels the send
            // button, and document id 1 hides both tax lines.
            if (genericHead.size() > 0) {
                if (genericHead.get(0).getDocumentType() == 2) {
                    viewHolder.bSend.setText("POŠALJI POVRAĆAJ ROBE");
                }

                if (genericHead.get(0).getDocumentId() == 1) {
                    viewHolder.txtPdv.setVisibility(View.GONE);
                    viewHolder.txtSumWithPdv.setVisibility(View.GONE);
                }
            }

            ukupno = 0;
            pdv = 0;

            // Totals are rebuilt from scratch on each footer bind; for price 100, quantity 2 and
            // rate 20, ukupno adds 200 and pdv adds (100*1.2 - 100)*2 = 40, so the full total
            // shows 240.00. Tax is computed in float, so the last digits can differ from a double
            // calculation.
            for (int i = 0; i < getSize(); i++) {
                ProductDTO item =  getItem(i);

                ukupno = ukupno + item.getWholesalePrice()*item.getQuantity();
                pdv = pdv + (item.getWholesalePrice().floatValue() * ((item.getTax().getRate1().floatValue()/100.0) + 1.0) - item.getWholesalePrice().floatValue())* item.getQuantity().floatValue();

            }
            // With document id 1 the plain total is labelled as the amount to pay, and the tax
            // lines are hidden above.
            if(genericHead.size() > 0 && genericHead.get(0).getDocumentId() == 1) {
                viewHolder.txtTitleFooter.setText("Za naplatu : " + String.format("%.2f", (ukupno)));
            }else{
                viewHolder.txtTitleFooter.setText("BEZ PDV-a : " + String.format("%.2f", (ukupno)));
            }
            viewHolder.txtPdv.setText("PDV : "+ String.format("%.2f", (pdv)));
            viewHolder.txtSumWithPdv.setText("UKUPNO : "+ String.format("%.2f", (ukupno + pdv)));
            // Kept for the send button: creating another row view zeroes ukupno.
            final double total = ukupno;


            viewHolder.txtTitleFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Fills the field from the shared MainActivity instance each time the footer is bound.
            viewHolder.brojPredracuna.setText(((MainActivity) MainActivity.MainActivityINS).getBrojTrebovanja());

            // Every edit writes the full text back to MainActivity, so the send path always reads
            // the latest typed number.
            viewHolder.brojPredracuna.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    ((MainActivity) MainActivity.MainActivityINS).setBrojTrebovanja(s.toString());

                }
            });


            viewHolder.bSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Without a head entry there is no document to send and no warning either.
                    if (genericHead.size() == 0) {
                        return;
                    }

                    final PreInvoiceDTO preInvoiceDTO = genericHead.get(0);

                    // MINIMALNI IZNOS PORUDŽBINE

                    ArrayList<CustomerItems> customerItemsArrayList = sharedPreferenceCustomer.loadFavorites(context);

                    // Stays 0 when no saved customer matches the document's user id, and 0 always
                    // lets the order through; the first matching customer wins.
                    float sumaIznosaOmogucena = 0;
                    for(CustomerItems c : customerItemsArrayList){
                        if(c.getId() == preInvoiceDTO.getUserId()){

                            sumaIznosaOmogucena = c.getMinAmount();
                            break;
                        }
                    }

                    // The minimum-amount warning appears only when all of these hold: the minimum
                    // is above 0, the article type is 22, the minimum is at least the total, the
                    // document type is 1, and finished is 1. For example, minimum 5000 and total
                    // 4000 shows the warning, and a total equal to the minimum also shows it.
                    // Anything else sends.
                    if(sumaIznosaOmogucena <= 0 || articaltype != 22 || sumaIznosaOmogucena < total || preInvoiceDTO.getDocumentType() != 1 || preInvoiceDTO.getFinished() != 1){

                        // NARUČI

                        if (genericHead.size() > 0) {

                            // preInvoiceDTO is this same entry, so the number typed in the footer
                            // travels with the document handed to the async task.
                            genericHead.get(0).setPreInvoiceNumber(((MainActivity) MainActivity.MainActivityINS).getBrojTrebovanja());

                            // Items are built from the current product list at the moment of the
                            // click, not from the footer bind.
                            new InsertDocumentAsync(MainActivity.MainActivityINS, preInvoiceDTO, makePreInvoiceItems(generics)).execute();
                        }

                    } else {

                        // OBAVEŠTENJE

                        new AlertDialog.Builder(context)
                                .setCancelable(false)
                                .setTitle("Obavestenje.")
                                .setMessage("Minimalni iznos koji kupac mora da naruci je " + sumaIznosaOmogucena + " dinara.")
                                .setPositiveButton("   OK   ", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setIcon(android.R.drawable.stat_sys_warning)
                                .show();
                    }

                }
            });

        }
        else if(holder instanceof GenericViewHolder) {
            // Subtracts one for the header row, so position 1 reads list index 0.
            ProductDTO item = getItem(position - 1);
            GenericViewHolder viewHolder = (GenericViewHolder) holder;

            String naziv = item.getName();

            // Names longer than 25 characters are cut to the first 23, so a 30-character name
            // shows 23 characters while a 25-character name shows whole.
            if(naziv.length()>25) {
                viewHolder.txtName.setText(naziv.substring(0, 23));
            }else{
                viewHolder.txtName.setText(naziv);
            }
            viewHolder.txtStoc.setText(String.format("%.2f", item.getQuantity())+ " " + item.getUnit().getName());
            viewHolder.txtPrice.setText(String.format("%.2f", item.getWholesalePrice()) + " rsd");

            viewHolder.txtName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onTapListener2 != null){
                        // Passes the adapter position, which is one higher than the product's
                        // index in generics.
                        onTapListener2.onTapName(position);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        if (isPositionFooter(position))
            return TYPE_FOOTER;

        return TYPE_ITEM;
    }

    /**
     * The footer is the last row, one past the final product at position generics.size().
     */
    private boolean isPositionFooter(int position) {
        return position == generics.size() + 1;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    private ProductDTO getItem(int position) {

        return generics.get(position);
    }

    private int getSize() {
        return generics.size();
    }

    // inner class to hold a reference to each item of RecyclerView
    class GenericViewHolder extends RecyclerView.ViewHolder{
        TextView txtName;
        TextView txtPrice;
        TextView txtStoc;

        GenericViewHolder(View itemView) {
            super(itemView);

            txtName = itemView.findViewById(R.id.txtBucketName);
            txtPrice = itemView.findViewById(R.id.txtBucketPrice);
            txtStoc = itemView.findViewById(R.id.txtBucketStock);

        }

    }

    class HeaderViewHolder extends RecyclerView.ViewHolder{
        Button bEmpty;
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            bEmpty = itemView.findViewById(R.id.btnEmpy);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder{

        TextView txtTitleFooter;
        TextView txtPdv;
        TextView txtSumWithPdv;
        Button bSend;
        EditText brojPredracuna;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);

            txtTitleFooter = itemView.findViewById(R.id.txtSum);
            txtPdv = itemView.findViewById(R.id.txtPdv);
            txtSumWithPdv = itemView.findViewById(R.id.txtSumPdv);
            bSend = itemView.findViewById(R.id.btnSend);
            brojPredracuna = itemView.findViewById(R.id.brojpredracuna2);
        }
    }

    /**
     * Swaps in new product and head lists and clears the totals; the footer recomputes them on its
     * next bind.
     */
    public void updateList(ArrayList<ProductDTO> list, ArrayList<PreInvoiceDTO> list2) {

        ukupno = 0;
        pdv = 0;

        // A null head list becomes empty, which later makes the send button return at once.
        if(list2==null){
            list2 = new ArrayList<>();
        }
        // When the current product list is null it is only replaced by an empty list, and both
        // passed-in lists are ignored, leaving genericHead as it was.
        if(this.generics==null){
           this.generics = new ArrayList<>();
        }else {
            this.generics = list;
            this.genericHead = list2;
        }


        notifyDataSetChanged();
    }

    public void setOnTapButton(OnTapListenerButton listener){
        onTapButton = listener;
    }
    public void setOnTapListener2(OnTapListener2 listener2){
        onTapListener2 = listener2;
    }


    // Pravljenje UNOS PRE - racuna za slanje na backend

    public List<PreInvoiceItemDTO> makePreInvoiceItems(ArrayList<ProductDTO> products){

        // Builds one backend item per product in list order, reading price, quantity and tax from
        // the product.
        List<PreInvoiceItemDTO> listPre = new ArrayList<>();

        for (int i = 0; i < products.size(); i++){

            PreInvoiceItemDTO items = new PreInvoiceItemDTO();

            // Order numbers start at 0 and follow the list index.
            items.setOrderNumber(i);
            items.setProduct(products.get(i));
            items.setTaxId(products.get(i).getTax().getId().intValue());
            // Tax is price times rate percent times quantity, rounded to 2 places: price 100, rate
            // 20 and quantity 3 give 100*0.2*3 = 60.00.
            items.setTax(round(products.get(i).getWholesalePrice() * ((products.get(i).getTax().getRate1())/100) * products.get(i).getQuantity(),2));
            items.setRate(products.get(i).getTax().getRate1());
            items.setQuantity(products.get(i).getQuantity());
            items.setPrice(products.get(i).getWholesalePrice());
            // Both price and out price take the wholesale price.
            items.setOutPrice(products.get(i).getWholesalePrice());

            listPre.add(items);

        }
        return listPre;
    }

    // round metoda

    public static float round(float number, int scale) {

        // Goes through Float.toString so rounding acts on the printed decimal digits: 2.345f
        // becomes "2.345" and rounds half up to 2.35 before converting back to float.
        BigDecimal bd = new BigDecimal(Float.toString(number));
        bd = bd.setScale(scale, BigDecimal.ROUND_HALF_UP);


        return bd.floatValue();
    }

    // metoda za dobijanje ID skladišta za zadato mesto

    static public int FixWarehouseId(int ID){

        // -21 is returned when none of the user's places has the given id.
        int warehouseId = -21;

        SharedPreferenceUser sharedPreferenceUser = new SharedPreferenceUser();
        ArrayList<UserTokenDTO> favorites = sharedPreferenceUser.loadFavorites(MainActivity.MainActivityINS);

        // Walks the places of the first saved user token only; if several places match, the last
        // one wins, and the saved list is loaded again for each check.
        for(int i = 0; i < favorites.get(0).getUser().getUserPlace().size(); i++){

            if(sharedPreferenceUser.loadFavorites(MainActivity.MainActivityINS).get(0).getUser().getUserPlace().get(i).getId() == ID){

                warehouseId = sharedPreferenceUser.loadFavorites(MainActivity.MainActivityINS).get(0).getUser().getUserPlace().get(i).getDefaultWarehouse();
            }

        }

        return warehouseId;

    }

    // Metoda za praceniej broja istih robe da je gotova roba

    public float countFinishedProducts(ArrayList<ProductDTO> generic){

        float count = 0;

        for(int i = 0; i< generic.size(); i++){
            // The constant comes first so a null short name is skipped instead of failing; only
            // products of type "G" count.
            if("G".equals(generic.get(i).getProductType().getShortName())){
                // Sums the raw typed amounts, which LagerAdapter stores before dividing by the
                // unit rate.
                count = count + generic.get(i).getUserEnteredQuantity();
            }
        }

        return count;
    }

}
