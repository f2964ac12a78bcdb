/*
 * Shows a basket of products in a list and lets the user empty it, delete one product, refresh it
 * or swipe back out. onCreate reads the fragment arguments and creates the two preference helpers.
 * onCreateView loads the product list from SharedPreference and the header list from
 * SharedPreferenceHead, hands both to KorpaAdapter, and wires the adapter callbacks and a fling
 * detector. After a deletion or a refresh, the product list is reloaded from storage and both
 * lists are passed back through updateList. The basket count shown by MainActivity is pushed
 * through its static MainActivityINS instance: 0 after emptying, the new size after a deletion.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.fragments;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.MainActivity;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.R;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.adapter.KorpaAdapter;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.PreInvoiceDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.ProductDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces.OnTapListener2;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces.OnTapListenerButton;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreference;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreferenceHead;

import java.util.ArrayList;

public class KorpaFV extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bundle keys for the arguments; newInstance writes, and onCreate reads, only ARG_PARAM1 to
     * ARG_PARAM3.
     */
    private static final String ARG_PARAM1 = "sifra_mesta_key";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "articaltype_key";
    private static final String ARG_PARAM4 = "linija_key";
    private static final String ARG_PARAM5 = "tezina_key";

    /**
     * Filled from the arguments in onCreate; articaltype is passed on to KorpaAdapter when it is
     * built.
     */
    int sifraMesta;
    String mParam2;
    private Long articaltype;
    private int linija;
    private Float tezina;

    /**
     * Lists shared with KorpaAdapter; after onCreateView they are never null, because a null load
     * is replaced by an empty list before the adapter sees it.
     */
    ArrayList<ProductDTO> alKorpa;
    ArrayList<PreInvoiceDTO> alHead;
    RecyclerView recyclerView;
    KorpaAdapter korpaAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    SharedPreference sharedPreference;
    SharedPreferenceHead sharedPreferenceHead;

    /**
     * param3 is unboxed by putLong, so a null param3 throws NullPointerException here; the other
     * two may take any value.
     */
    public static KorpaFV newInstance(int param1, String param2, Long param3) {
        KorpaFV fragment = new KorpaFV();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putLong(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so all input must
     * travel in the arguments Bundle.
     */
    public KorpaFV() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, sifraMesta stays 0 and articaltype stays null.
        if (getArguments() != null) {
            sifraMesta = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            articaltype = getArguments().getLong(ARG_PARAM3);
        }

        // The helpers are created here because onCreate runs before onCreateView, which loads
        // through them straight away.
        sharedPreference = new SharedPreference();
        sharedPreferenceHead = new SharedPreferenceHead();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_korpa_fv, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.lager_rv);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        // Both lists are read from storage on every view creation, so the basket reflects what was
        // last saved.
        alKorpa = sharedPreference.loadFavorites(getActivity());
        alHead = sharedPreferenceHead.loadFavorites(getActivity());

        if (alKorpa == null) {
            alKorpa = new ArrayList<>();
        }
        if (alHead == null) {
            alHead = new ArrayList<>();
        }

        korpaAdapter = new KorpaAdapter(getActivity(), alKorpa, alHead, articaltype);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(korpaAdapter);
        // Every touch on the list goes to the gesture detector first; the listener returns
        // whatever the detector returns for that event.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gesture.onTouchEvent(event);
            }
        });
        // The empty-basket button ignores its arguments; it calls clearFavorites on both helpers,
        // leaves this screen, shows a toast and sets the basket count to 0.
        korpaAdapter.setOnTapButton(new OnTapListenerButton() {
            @Override
            public void onTapButton(int position, float s, EditText e, ProductDTO pr) {
                sharedPreference.clearFavorites(getActivity(), alKorpa);
                sharedPreferenceHead.clearFavorites(getActivity(), alHead);

                getFragmentManager().popBackStack();

                Toast toast = Toast.makeText(getActivity(), "Korpa je ispražnjena.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                ((MainActivity) MainActivity.MainActivityINS).onIncrementBucketCount(0);
            }
        });
        // Tapped positions are one ahead of list indices: position 3 refers to alKorpa.get(2), and
        // position 0 would give index -1.
        korpaAdapter.setOnTapListener2(new OnTapListener2() {
            @Override
            public void onTapName(final int position) {
                new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setTitle("Sigurno želiš da obrišeš " + alKorpa.get(position-1).getName() + "?")
                        .setPositiveButton("   DA   ",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // After the removal, the list is reloaded from storage
                                        // rather than edited in memory, so the adapter shows
                                        // exactly what was saved.
                                        sharedPreference.removeFavorite(getActivity(), alKorpa.get(position-1), position-1);

                                        alKorpa = sharedPreference.loadFavorites(getActivity());

                                        if (alKorpa == null) {
                                            alKorpa = new ArrayList<>();
                                        }
                                        // alHead is not reloaded here; it keeps its current
                                        // contents and only gets a null guard.
                                        if (alHead == null) {
                                            alHead = new ArrayList<>();
                                        }
                                        korpaAdapter.updateList(alKorpa, alHead);

                                        ((MainActivity) MainActivity.MainActivityINS).onIncrementBucketCount(alKorpa.size());

                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton("   NE   ", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Cancelling changes nothing in storage; it only reloads and
                                // redraws the list.
                                alKorpa = sharedPreference.loadFavorites(getActivity());

                                if (alKorpa == null) {
                                    alKorpa = new ArrayList<>();
                                }
                                if (alHead == null) {
                                    alHead = new ArrayList<>();
                                }
                                korpaAdapter.updateList(alKorpa, alHead);

                                dialog.dismiss();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }

            // Taps on the rest of a row are deliberately ignored.
            @Override
            public void onTapView(int position) {

            }
        });

        return rootView;
    }

    /**
     * A pull to refresh reloads only the product list; alHead keeps whatever it already holds.
     */
    @Override
    public void onRefresh() {
        alKorpa = sharedPreference.loadFavorites(getActivity());

        if(alKorpa == null){
            alKorpa = new ArrayList<>();
        }
        if(alHead == null){
            alHead = new ArrayList<>();
        }
        korpaAdapter.updateList(alKorpa, alHead);

        // Without this call, the refresh spinner would keep showing after the list is updated.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The detector is built when the fragment object is constructed; it only acts on events
     * forwarded by the list's touch listener.
     */
    final GestureDetector gesture = new GestureDetector(getActivity(),
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2,
                                       float velocityX, float velocityY) {

                    // Any exception thrown while checking the fling, for example from a null e1,
                    // is swallowed, and the method falls through to super.
                    try {
                        // Mostly vertical flings are rejected: a start y of 100 and an end y of
                        // 400 differ by 300, which is over 250, so the method returns false.
                        if (Math.abs(e1.getY() - e2.getY()) > 250) {
                            return false;
                        }
                        // right to left swipe
                        if (e1.getX() - e2.getX() > 140 && Math.abs(velocityX) > 200) {
                        }
                        // left to right swipe
                        else if (e2.getX() - e1.getX() > 140 && Math.abs(velocityX) > 200){
                            // Left-to-right fling: x moving from 100 to 300 (200 > 140) at a speed
                            // of 500 (> 200) leaves this screen.
                            getFragmentManager().popBackStack();
                        }
                    } catch (Exception e) {
                        // nothing
                    }
                    // The base listener's result is returned whether or not the back stack was
                    // popped.
                    return super.onFling(e1, e2, velocityX, velocityY);
                }

                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true makes gesture.onTouchEvent return true for every down event,
                    // so the touch listener reports that event as handled.
                    return true;
                }
            });
}
