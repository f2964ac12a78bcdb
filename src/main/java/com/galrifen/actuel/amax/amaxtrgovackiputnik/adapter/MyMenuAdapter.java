/*
 * Shows a list of MyMenuItems in a RecyclerView, one card per item inflated from the mainmenu
 * layout, with title, description and image filled from that item. A click on a card goes to the
 * OnRecycleViewClickMM given at construction, which receives the item and its adapter position.
 * The adapter holds the caller's list reference, so any change to that list must be followed by a
 * RecyclerView notify call.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.R;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces.OnRecycleViewClickMM;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.MyMenuItems;

import java.util.List;

public class MyMenuAdapter extends RecyclerView.Adapter<MyMenuAdapter.ViewHolder> {
    private List<MyMenuItems> alMyMenu;
    private OnRecycleViewClickMM onRecycleViewClickMM;

    public MyMenuAdapter(List<MyMenuItems> alMyMenu, OnRecycleViewClickMM onRecycleViewClickMM) {
        this.alMyMenu = alMyMenu;
        this.onRecycleViewClickMM=onRecycleViewClickMM;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the inflated root its layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mainmenu, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;

    }

    /**
     * Inner, non-static class, so bind can read the adapter's alMyMenu when a click happens.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView description;
        private ImageView image;
        private CardView cardView;



        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.txtTitle);
            description = itemView.findViewById(R.id.txtOpis);
            image = itemView.findViewById(R.id.mmImage);
            cardView = itemView.findViewById(R.id.card_view);


        }
        /**
         * The card's click listener is replaced on each bind, so the holder reports the item at
         * the position it was last bound to.
         */
        public void bind(final OnRecycleViewClickMM listener, final int position){

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onItemClick(alMyMenu.get(position), position);
                }
            });
        }


    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        MyMenuItems wni = alMyMenu.get(position);
        holder.name.setText(wni.getName());
        holder.description.setText(wni.getDescription());
        // getImage must yield a drawable resource id, since setImageResource takes an int
        // resource.
        holder.image.setImageResource(wni.getImage());
        holder.bind(onRecycleViewClickMM,position);


    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return alMyMenu != null ? alMyMenu.size() : 0;

    }




}
