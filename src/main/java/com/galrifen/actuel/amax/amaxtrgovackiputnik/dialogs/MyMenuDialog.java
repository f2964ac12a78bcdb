/*
 * Shows the main menu as a non-cancellable dialog whose entries come from InitializationItems and
 * are rendered by MyMenuAdapter, with this class as the click listener. The constructor first
 * clears the main activity's value through setBrojTrebovanja(""), then builds and shows the
 * dialog. A tap dismisses the menu, and onItemClick routes on the entry's id either to a fragment
 * preview or to another dialog. The back key instead cancels the menu and opens DialogLogin with
 * the preferences given to the constructor.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.MainActivity;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.R;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.adapter.MyMenuAdapter;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces.OnRecycleViewClickMM;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.MyMenuItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreferenceUser;

import java.util.ArrayList;
import java.util.List;

public class MyMenuDialog implements OnRecycleViewClickMM {

    private Context context;
    private Activity activity;
    private Dialog dialog;

    /**
     * sharedPreferences is not kept in a field; it is passed on to InitializationDialog, where the
     * back-key listener captures it for DialogLogin.
     */
    public MyMenuDialog(Context context, SharedPreferences sharedPreferences) {
        ((MainActivity)MainActivity.MainActivityINS).setBrojTrebovanja("");

        this.context = context;
        // context must be an Activity, otherwise this cast throws ClassCastException.
        activity = (Activity)context;

        InitializationDialog(sharedPreferences);
    }


    private void InitializationDialog(SharedPreferences sharedPreferences) {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_mymenu_rv);

        RecyclerView rv = dialog.findViewById(R.id.mymenu_dialog_rv);
        // The adapter gets this object as its click callback, so taps on entries arrive in
        // onItemClick.
        MyMenuAdapter cfa = new MyMenuAdapter(InitializationItems(),this);

        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(cfa);

        dialog.setCancelable(false);
        dialog.show();

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The menu is cancelled before the login dialog opens, and returning true
                    // keeps the back press from being handled further.
                    dialog.cancel();
                    DialogLogin dialogLogin = new DialogLogin(activity, false);
                    dialogLogin.customDialog(sharedPreferences);
                    return true;


                }
                return false;
            }
        });

    }

    /**
     * Builds the menu entries in display order; the ids set here are what onItemClick branches on.
     * The returned list holds five entries, ids 1 to 5, each with a name, description and
     * drawable.
     */
    List<MyMenuItems> InitializationItems()
    {
        List<MyMenuItems> items = new ArrayList<>();
        MyMenuItems c1 = new MyMenuItems();
        c1.setId(1);
        c1.setName("PRODAJA");
        c1.setDescription("Za prodaju");
        c1.setImage(R.drawable.new_product);
        MyMenuItems c2 = new MyMenuItems();
        c2.setId(2);
        c2.setName("POVRAĆAJ");
        c2.setDescription("Za povrat robe kupcu");
        c2.setImage(R.drawable.logout);
        MyMenuItems c3 = new MyMenuItems();
        c3.setId(3);
        c3.setName("PROVERA RAČUNA");
        c3.setDescription("Provera limita – kada objekat ima vise trebovanja");
        c3.setImage(R.drawable.logout);
        MyMenuItems c4 = new MyMenuItems();
        c4.setId(4);
        c4.setName("PROVERA DUGOVANJA");
        c4.setDescription("Prikaz svih komitentata koji su duzni");
        c4.setImage(R.drawable.logout);
        MyMenuItems c5 = new MyMenuItems();
        c5.setId(5);
        c5.setName("TEŽINE PO PRAVCIMA");
        c5.setDescription("Prikaz trenutnih tezina po pravcima");
        c5.setImage(R.drawable.logout);
        MyMenuItems c6 = new MyMenuItems();
        c6.setId(6);
        c6.setName("PROVERA RAČUNA ZA TEZINE");
        c6.setDescription("Provera prekoracenja tezine");
        c6.setImage(R.drawable.logout);

        items.add(c1);
        items.add(c2);
        items.add(c3);
        items.add(c4);
        items.add(c5);

        return items;
    }


    /**
     * Dismisses the menu first, then routes by id: 3 and 6 start the two fragment previews with
     * "getCustomers", 4 opens DugovanjeDialog, 5 opens WeightsDialog, and any other id, such as 1
     * or 2, opens CustomerDialog with that id.
     */
    @Override
    public void onItemClick(MyMenuItems items, int globalPosition) {
        dialog.dismiss();

        if(items.getId() == 3)
        {
            ((MainActivity)MainActivity.MainActivityINS).startFragmentPreview(activity, "getCustomers");
        }
        else if(items.getId() == 6){
            ((MainActivity)MainActivity.MainActivityINS).startFragmentPreviewW(activity, "getCustomers");

        }
        else if(items.getId() == 4){
                // The dialog object is not kept; it gets the Activity and the menu id.
                DugovanjeDialog dugovanjeDialog = new DugovanjeDialog(activity,items.getId());
        }
        else if(items.getId() == 5){
            SharedPreferenceUser sharedPreferenceUser = new SharedPreferenceUser();
            // The user id is read from the first entry loaded by SharedPreferenceUser, and it
            // fills WeightsDialog's user parameter. WeightsDialog builds and shows itself in its
            // constructor, so nothing more is done here.
            WeightsDialog weightsDialog = new WeightsDialog(activity,items.getId(),sharedPreferenceUser.loadFavorites(MainActivity.MainActivityINS).get(0).getUser().getId());

        }
        else
        {
            CustomerDialog customerDialog = new CustomerDialog(activity, items.getId());
        }
    }
}
