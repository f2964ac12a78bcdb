/*
 * Shows a customer's product list for ordering and adds tapped items to a cart kept in shared
 * preferences. Additions are refused when they exceed stock on hand or the weight limit of the
 * chosen delivery line. Building the view sums the cart's gross weight, asks the server for the
 * customer's debt and delivery lines, and loads the products. Choosing a line, automatically when
 * there is one and by dialog when there are several, fetches the weight already booked for it
 * through onEventMainThread, which also runs on every weightEvent from EventBus. A tap reaches
 * addQuanti directly or after a server condition check answered in onTaskComplete(String); the
 * weight fields tren_tezina_lok, tren_tezina_ser and max_tezina are shared between all these
 * callbacks.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.fragments;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.MainActivity;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.R;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.adapter.LagerAdapter;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.adapter.getAsyncs;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.async.CustomerAsync;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.async.CustomerLinesAsync;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.async.LagerAsync;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.async.LineWeightAsync;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.CustomerLinesDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.PreInvoiceDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.ProductDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.ProductPricelistDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.ProductPricelistRequestDTO;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces.OnTapListener2;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces.OnTapListenerButton;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.KomitentItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.items.SettingItems;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreference;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreferenceHead;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.sharedprefs.SharedPreferenceUser;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteL;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteListener;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.weightEvent;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the AsyncTaskCompleteL listener for its own CustomerAsync requests; only the String
 * callback does anything, while the BigDecimal and Float ones are left empty.
 */
public class LagerFV extends Fragment implements AsyncTaskCompleteL {
    //Constants
    private static final String ARG_PARAM1 = "sifra_komitenta_key";
    private static final String ARG_PARAM2 = "type_key";
    private static final String ARG_PARAM3 = "document_name_key";
    private static final String ARG_PARAM4 = "articaltype_key";
    private static final String ARG_ALLOWSELLING = "allowselling_key";
    private static final String ARG_DOCUMENT_TYPE = "documetyype_key";
    private final static String ARG_PHONE = "phone_key";
    private final static String ARG_NEWCHEKC = "newCheck_key";
    private final static String ARG_LINE = "line_key";
    //Variables passed from MainActivity
    private int sifra_komitenta;
    private String type;
    private String docName;
    private Long articalType;
    private boolean allowSelling;
    private int documetType;
    private String phone;
    /**
     * Product list shown by the adapter; fields outlive the view, so a list filled earlier
     * survives a rebuilt view and lets onCreateView skip the first request for stock lists.
     */
    private List<ProductDTO> alLager;
    private Button filter;
    private ProductDTO productDTO;
    /**
     * Gross weight of the local cart: summed from stored items in onCreateView and raised by
     * addQuanti for each accepted addition. It must be non-null before onEventMainThread adds it
     * to the server value.
     */
    private Float tren_tezina_lok;
    /**
     * Weight already booked on the server for the chosen line, set by the LineWeightAsync reply
     * and zero when that reply carries none.
     */
    private Float tren_tezina_ser;
    /**
     * Line names for the selection dialog, in the same order as the result list, so the index the
     * dialog reports picks the matching entry.
     */
    private CharSequence[] lines;
    //Components
    TextView documentName, maxTezina, linija, contact, iznos;
    ArrayList<KomitentItems> alKomitent;
    ArrayList<ProductPricelistDTO> alKorpa;
    TextView noData;
    // Recycler view backing objects
    private RecyclerView recyclerView;
    LagerAdapter lagerAdapter;
    SharedPreference sharedPreference;
    SharedPreferenceHead sharedPreferenceHead;
    getAsyncs getAsyncsm;
    SharedPreferences sharedPrefs;
    /**
     * Weight limit of the chosen line; it stays 0 until a line is chosen, and while it is 0
     * addQuanti only accumulates weight and never refuses for it.
     */
    private Float max_tezina;
    /**
     * Taken from the arguments; add_head marks the header unfinished only when this is 1 and
     * articalType is 22.
     */
    private int newCheck;
    private EditText predracunNm;
    private boolean checkWeight;
    /**
     * Starts as the argument value and is sent with the lines request; it is then replaced by the
     * id of the line chosen from the reply, and every later server weight request uses it.
     */
    private int lineId;
    View rootview;

    @Override
    public void onStart() {
        super.onStart();

        // The isRegistered check keeps a repeated onStart from registering twice, which EventBus
        // rejects with an exception; the fragment stays registered until onDestroy, including
        // while stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Tezine serverske
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(weightEvent event) {
        // Asks for the weight already booked on the current line for the current date, then shows
        // server plus local weight. Runs for every weightEvent on the bus and is also called
        // directly right after a line is chosen.
        new LineWeightAsync(getActivity(), new AsyncTaskCompleteListener<List<CustomerLinesDTO>>() {
            @Override
            public void onTaskComplete(List<CustomerLinesDTO> result) {

            }

            @Override
            public void onTaskComplete(List<CustomerLinesDTO> result, Float tren_tezina_ser2) {
                // A null weight from the reply counts as zero, so the sum below cannot fail on
                // unboxing.
                if (tren_tezina_ser2 != null) {
                    tren_tezina_ser = tren_tezina_ser2;
                } else {
                    tren_tezina_ser = 0f;
                }
                // Example: 40 booked on the server and 12.5 in the cart give 52.5 in the header
                // text.
                Float ukupnoTezina = tren_tezina_ser + tren_tezina_lok;
                maxTezina.setText("Ukupna tezina server: " + ukupnoTezina.toString());

            }
        }).execute(getTomorowDateAndTime("yyyy-MM-dd"), Integer.toString(lineId));
    }
    @Override
    public void onDestroyView() {
        // Hands the typed order number to MainActivity so that onResume of this or a later
        // instance can put it back into the field.
        super.onDestroyView();
        ((MainActivity) MainActivity.MainActivityINS).setBrojTrebovanja(predracunNm.getText().toString());
    }

    // Required empty public constructor
    public LagerFV() {
    }

    /**
     * The Long and Integer parameters are unboxed by putLong and putInt, so passing null for
     * articalType, newCheck or lineId throws a NullPointerException here.
     */
    public static LagerFV newInstance(int sifra_komitenta, String type, String document_name, Long articalType
            , boolean allowSelling, int documentType, String phone, Integer newCheck, Integer lineId) {
        LagerFV fragment = new LagerFV();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, sifra_komitenta);
        args.putString(ARG_PARAM2, type);
        args.putString(ARG_PARAM3, document_name);
        args.putLong(ARG_PARAM4, articalType);
        args.putBoolean(ARG_ALLOWSELLING, allowSelling);
        args.putInt(ARG_DOCUMENT_TYPE, documentType);
        args.putString(ARG_PHONE, phone);
        args.putInt(ARG_NEWCHEKC, newCheck);
        args.putInt(ARG_LINE, lineId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its Java default, such as 0 for sifra_komitenta and
        // lineId, false for allowSelling and null for type and articalType.
        if (getArguments() != null) {
            sifra_komitenta = getArguments().getInt(ARG_PARAM1);
            type = getArguments().getString(ARG_PARAM2);
            docName = getArguments().getString(ARG_PARAM3);
            articalType = getArguments().getLong(ARG_PARAM4);
            allowSelling = getArguments().getBoolean(ARG_ALLOWSELLING);
            documetType = getArguments().getInt(ARG_DOCUMENT_TYPE);
            phone = getArguments().getString(ARG_PHONE);
            newCheck = getArguments().getInt(ARG_NEWCHEKC);
            lineId = getArguments().getInt(ARG_LINE);
        }

        sharedPreference = new SharedPreference();
        sharedPreferenceHead = new SharedPreferenceHead();
        // sharedPreference holds the cart items and sharedPreferenceHead the document header;
        // addQuanti reads and writes both.
        getAsyncsm = new getAsyncs(getActivity());

    }

    @Override
    public void onResume() {
        super.onResume();
        // predracunNm is assigned in onCreateView, which runs before onResume, so it is set by the
        // time this line runs.
        predracunNm.setText(((MainActivity) MainActivity.MainActivityINS).getBrojTrebovanja());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        checkWeight = sharedPrefs.getBoolean(SettingItems.check_weight, false);

        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_lager_fv, container, false);
        // Kept in a field because addQuanti and onTaskComplete anchor their snackbars on it
        // outside this method.
        rootview = rootView;
        documentName = (TextView) rootView.findViewById(R.id.txtDokument);
        maxTezina = (TextView) rootView.findViewById(R.id.txtMaxTezina);
        linija = (TextView) rootView.findViewById(R.id.txtLinija);
        contact = (TextView) rootView.findViewById(R.id.contact);
        iznos = (TextView) rootView.findViewById(R.id.iznos);
        predracunNm = (EditText) rootView.findViewById(R.id.brojpredracuna2);

        alKomitent = new ArrayList<>();
        alKorpa = new ArrayList<>();
        // Passing null keeps the empty list created just above.
        updateList(null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.lager_rv);
        noData = (TextView) rootView.findViewById(R.id.txt_data);
        filter = (Button) rootView.findViewById(R.id.filter);
        // What the cart already holds counts against the line maximum.
        tren_tezina_lok = 0f;
        ArrayList<ProductDTO> korpa = sharedPreference.loadFavorites(getActivity());
        if (korpa != null) {
            for (ProductDTO p : korpa) {
                // Items without a gross weight add nothing; example: bruto 1.5 with quantity 4
                // adds 6.
                if (p.getBruto() != null) tren_tezina_lok += p.getBruto() * p.getQuantity();
            }
        }
        tren_tezina_ser = 0f;
        max_tezina = 0f;
        // The null check keeps a list left over from an earlier view of this same fragment
        // instance.
        if (alLager == null)
            alLager = new ArrayList<ProductDTO>();

        documentName.setText(docName);
        contact.setText("Kontakt: " + phone);
        SharedPreferenceUser sharedPreferenceUser = new SharedPreferenceUser();
        try {
            // User id 45 gets smaller text and no document name; any failure while reading the
            // stored user, such as an empty list, is ignored and the default layout stays.
            if (sharedPreferenceUser.loadFavorites(MainActivity.MainActivityINS).get(0).getUser().getId() == 45) {
                documentName.setTextSize(9);
                documentName.setVisibility(View.GONE);
                linija.setTextSize(9);
                maxTezina.setTextSize(9);
                contact.setTextSize(9);
                iznos.setTextSize(9);
            } else {

            }
        } catch (Exception e) {

        }

        // The debt reply arrives in onTaskComplete(String), which writes it into the iznos view.
        new CustomerAsync(getActivity(), String.valueOf(sifra_komitenta), this).execute("KGetDebt");

        // The size of the reply decides the line: exactly one is applied at once, several open a
        // selection dialog, and none tells MainActivity there is no line by sending -1 and weight
        // 0.
        new CustomerLinesAsync(getActivity(), new AsyncTaskCompleteListener<List<CustomerLinesDTO>>() {
            @Override
            public void onTaskComplete(List<CustomerLinesDTO> result) {

            }

            @Override
            public void onTaskComplete(final List<CustomerLinesDTO> result, Float tren_tezina_ser2) {
                if (result.size() == 1) {
                    // lineId, the limit and MainActivity's copy are all set before
                    // onEventMainThread is called, so the weight request goes out for this line.
                    lineId = result.get(0).getId().intValue();
                    linija.setText("Linija : " + result.get(0).getName() + "maks tezina:" + result.get(0).getMax_Weight());
                    max_tezina = result.get(0).getMax_Weight();
                    ((MainActivity) MainActivity.MainActivityINS).setId_linija(lineId);
                    ((MainActivity) MainActivity.MainActivityINS).setTezina(result.get(0).getMax_Weight());
                    onEventMainThread(new weightEvent());
                } else if (result.size() > 1) {
                    lines = new CharSequence[result.size()];
                    for (int i = 0; i < result.size(); i++) {
                        CharSequence ch = result.get(i).getName();
                        lines[i] = ch;
                    }

                    // Tapping outside cannot dismiss the dialog; only a list choice or the
                    // Odustani button closes it.
                    new AlertDialog.Builder(getActivity()).setCancelable(false).setTitle("Odabir linije").setItems(lines, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            linija.setText("Linija : " + result.get(which).getName() + "maks tezina:" + result.get(which).getMax_Weight());
                            max_tezina = result.get(which).getMax_Weight();
                            lineId = result.get(which).getId().intValue();
                            ((MainActivity) MainActivity.MainActivityINS).setId_linija(lineId);
                            ((MainActivity) MainActivity.MainActivityINS).setTezina(result.get(which).getMax_Weight());
                            onEventMainThread(new weightEvent());
                        }
                    }).setNegativeButton("Odustani", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling leaves lineId, max_tezina and MainActivity's line as they
                            // were, so weight stays unlimited until a line is chosen.
                            dialog.dismiss();
                        }
                    }).show();


                } else {
                    ((MainActivity) MainActivity.MainActivityINS).setId_linija(-1);
                    ((MainActivity) MainActivity.MainActivityINS).setTezina(0f);
                }

            }
        }).execute(getTomorowDateAndTime("yyyy-MM-dd"), Integer.toString(lineId));


        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contact.getText().equals(""))
                    return;

                // Devices above API 22 need the CALL_PHONE permission granted at run time before
                // ACTION_CALL may start.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    //Check if the PERMISSION_DENIED if user did make a selection or request permission if not granted
                    //The REQUEST_CODE could be anything
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // No call is made on this tap; once the user has granted the permission, a
                        // further tap places the call.
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CALL_PHONE}, 101);
                        return;
                    }
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    // Strips the label and the punctuation from the number; example: "Kontakt:
                    // (01) 23-45" becomes "01 2345", since spaces inside the number are kept.
                    callIntent.setData(Uri.parse("tel:" + contact.getText().toString().trim().replace("-", "")
                            .replace("/", "").replace("Kontakt: ", "").replace("(", "").replace(")", "")));
                    startActivity(callIntent);
                } else {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + contact.getText().toString().trim().replace("-", "")
                            .replace("/", "").replace("Kontakt: ", "").replace("(", "").replace(")", "")));
                    startActivity(callIntent);
                }

            }
        });


        // A single column, so the grid works as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MainActivity.MainActivityINS, 1);
        lagerAdapter = new LagerAdapter(alLager, documetType);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setAdapter(lagerAdapter);


        // Shows the cart size on the bucket badge; a missing cart list causes a
        // NullPointerException that is logged and otherwise ignored.
        try {
            ((MainActivity) MainActivity.MainActivityINS).onIncrementBucketCount(sharedPreference.loadFavorites(getActivity()).size());
        } catch (NullPointerException e) {
            Log.d("onIncrementBucketCount", " : " + e.toString());
        }


        // ucitava se prva stranica bez filtera
        if (alLager != null && alLager.size() != 0 && ProductPricelistRequestDTO.KEY_STOCK.equals(type)) {
            //nista ne radi , vec je napunjen
        } else {
            // The first load sends "1" as the fourth argument, the same value the filter button
            // sends when it switches its filter on. Unlike the filter callbacks, this reply only
            // shows the empty notice and never hides it.
            new LagerAsync(getActivity(), 1, articalType, new AsyncTaskCompleteListener<List<ProductDTO>>() {
                @Override
                public void onTaskComplete(List<ProductDTO> alLager) {
                    lagerAdapter.updateList(alLager);
                    LagerFV.this.alLager = alLager;
                    if (alLager.size() > 0) {

                    } else
                        noData.setVisibility(View.VISIBLE);

                }

                @Override
                public void onTaskComplete(List<ProductDTO> alLager, Float max_Weight) {

                }
            }).execute(type, String.valueOf(sifra_komitenta), String.valueOf(documetType), "1");

        }

        // Both callbacks are left empty, so taps on a row or on its name do nothing.
        lagerAdapter.setOnTapListener2(new OnTapListener2() {
            @Override
            public void onTapView(int position) {

            }

            @Override
            public void onTapName(int position) {

            }
        });

        lagerAdapter.setOnTapButton(new OnTapListenerButton() {
            @Override
            public void onTapButton(int position, float quanti, EditText editText, ProductDTO lager) {

                // Stored first because addQuanti, whether it runs now or later from the server
                // reply, reads the product from this field.
                LagerFV.this.setProductDTO(lager);


                // quanti only gates this check; addQuanti takes the quantity from the product
                // object itself.
                if (quanti == 0) {
                    Snackbar.make(rootView, "Morate uneti količinu da bi ste dodali artikal u korpu.", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else {
                    if (allowSelling) {
                        addQuanti();
                    } else {
                        // The customer code comes from preferences, -1 when absent, not from the
                        // sifra_komitenta argument; the reply reaches onTaskComplete(String),
                        // which calls addQuanti unless the text signals a refusal.
                        new CustomerAsync(getActivity(), String.valueOf(sharedPrefs.getInt(SettingItems.sifra_komitenta_key, -1)), LagerFV.this)
                                .execute("KHasConditionPLU", String.valueOf(lager.getId()));
                    }
                }


                // The entry is cleared whatever the outcome, refusals included.
                if (editText != null) {
                    editText.setText("");
                }

                // Hides the keyboard from whichever view holds focus in the activity.
                View view = MainActivity.MainActivityINS.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) MainActivity.MainActivityINS.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

            }
        });


        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empties the list at once, so old rows do not stay visible while the new request
                // runs.
                lagerAdapter.updateList(new ArrayList<ProductDTO>());
                alLager = new ArrayList<>();
                // The tag records the filter state: each branch flips it and sends the new tag as
                // the fourth LagerAsync argument, "0" for off and "1" for on.
                if (filter.getTag().equals("1")) {
                    filter.setTag("0");
                    filter.setTextColor(ContextCompat.getColor(getActivity(), R.color.FILTER_OFF));
                    new LagerAsync(getActivity(), 1, articalType, new AsyncTaskCompleteListener<List<ProductDTO>>() {
                        @Override
                        public void onTaskComplete(List<ProductDTO> alLager) {
                            lagerAdapter.updateList(alLager);
                            LagerFV.this.alLager = alLager;
                            if (alLager.size() > 0) {
                                noData.setVisibility(View.GONE);
                            } else
                                noData.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onTaskComplete(List<ProductDTO> alLager, Float max_weight) {

                        }
                    }).execute(type, String.valueOf(sifra_komitenta), String.valueOf(documetType), "0");
                } else {
                    filter.setTag("1");
                    filter.setTextColor(ContextCompat.getColor(getActivity(), R.color.FILTER_ON));
                    new LagerAsync(getActivity(), 1, articalType, new AsyncTaskCompleteListener<List<ProductDTO>>() {
                        @Override
                        public void onTaskComplete(List<ProductDTO> alLager) {
                            lagerAdapter.updateList(alLager);
                            LagerFV.this.alLager = alLager;
                            if (alLager.size() > 0) {
                                noData.setVisibility(View.GONE);
                            } else
                                noData.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onTaskComplete(List<ProductDTO> alLager, Float max_weight) {

                        }
                    }).execute(type, String.valueOf(sifra_komitenta), String.valueOf(documetType), "1");
                }


            }
        });
        return rootView;
    }

    /**
     * provera da li postoji u korpi
     * provera da li prelazi tezinu
     */
    public void addQuanti() {
        // A null stock quantity turns off the stock check in both branches below.
        Float quantityLagerFloat = getProductDTO().getStocQuantity();
        Float bruto_zero;
        Float teza;
        try{
           // A null bruto does not throw here; the teza > 0 unboxing below fails instead, and that
           // block's empty catch lets the item be added without any weight check.
           bruto_zero = getProductDTO().getBruto();
        } catch (Exception e){
            bruto_zero = 0f;
        }
         teza = bruto_zero;
        // The header is created before any check, so it exists even when this addition is then
        // refused.
        if (sharedPreferenceHead.loadFavorites(getActivity()) == null
                || sharedPreferenceHead.loadFavorites(getActivity()).size() == 0) {
            try {
                sharedPreferenceHead.addFavorite(getActivity(), add_head());
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        ArrayList<ProductDTO> inc = new ArrayList<>();
        // Index of the same product already in the cart, or -1 when the cart is missing or lacks
        // it.
        int ret = findSameObject(getProductDTO().getId().intValue(), sharedPreference.loadFavorites(getActivity()));

        if (ret >= 0) {
            //nasao je objekat
            ArrayList<ProductDTO> in = sharedPreference.loadFavorites(getActivity());
            // Example: stock 10, 7 already in the cart and 5 more asked for give 12 > 10, so the
            // message offers 3 more; a cart already holding more than the stock offers 0.
            if (quantityLagerFloat != null && (in.get(ret).getQuantity() + getProductDTO().getQuantity() > quantityLagerFloat)) {
                Float c = quantityLagerFloat - in.get(ret).getQuantity();
                if (c < 0)
                    c = 0f;
                Snackbar.make(rootview, "Količina je veća od lager količine.Možete dodati još " + c + ".", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                return;
            } else {


                try {
                    // Skipped while no line limit is known (max_tezina 0) or the product has no
                    // weight.
                    if (teza > 0 && max_tezina > 0) {
                        Float tez_dod = teza*getProductDTO().getQuantity();
                        // Example: limit 100, server 40, cart 50, bruto 2 and quantity 10 give 110
                        // > 100; the 10 left, divided by 2, offers 5 more units.
                        if (tren_tezina_ser + tren_tezina_lok + tez_dod > max_tezina) {
                            Float di = max_tezina - (tren_tezina_ser + tren_tezina_lok);
                            Float free = di / teza;

                            if (free < 0) {
                                free = 0f;
                            }


                            Snackbar.make(rootview, "Tezina ce biti veca od maksimalne.Možete dodati još " + free + ".", Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                            return;
                        }
                        // Local weight grows only after the limit check passes, so a refused
                        // addition leaves it unchanged.
                        tren_tezina_lok = tren_tezina_lok + (teza * getProductDTO().getQuantity());
                        Float ukupnoTezina = tren_tezina_ser + tren_tezina_lok;
                        maxTezina.setText("Ukupna tezina : " + ukupnoTezina.toString());


                    } else if (teza > 0) {
                        tren_tezina_lok = tren_tezina_lok + (teza * getProductDTO().getQuantity());
                        Float ukupnoTezina = tren_tezina_ser + tren_tezina_lok;
                        maxTezina.setText("Ukupna tezina: " + ukupnoTezina.toString());
                    }

                } catch (Exception e) {
                }

                // Reached also when the weight block threw, since its catch is empty. The quantity
                // and the user-entered quantity are both added to the stored entry, and
                // changeFavorite writes it back at the same index.
                in.get(ret).setQuantity(in.get(ret).getQuantity() + getProductDTO().getQuantity());
                in.get(ret).setUserEnteredQuantity(in.get(ret).getUserEnteredQuantity() + getProductDTO().getUserEnteredQuantity());
                sharedPreference.changeFavorite(getActivity(), in.get(ret), ret);
            }
        } else {
            //nije nasao objekat
            if (quantityLagerFloat != null && getProductDTO().getQuantity() > quantityLagerFloat) {
                // With none of this product in the cart yet, the whole stock quantity is what can
                // still be added.
                Snackbar.make(rootview, "Količina je veća od lager količine.Možete dodati još " + quantityLagerFloat + ".", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                return;
            } else {

                try {
                    if (teza > 0 && max_tezina > 0) {
                        if (tren_tezina_ser + tren_tezina_lok + (teza * getProductDTO().getQuantity()) > max_tezina) {
                            Float di = max_tezina - (tren_tezina_ser + tren_tezina_lok);
                            Float free = di / teza;

                            if (free < 0) {
                                free = 0f;
                            }


                            Snackbar.make(rootview, "Tezina ce biti veca od maksimalne.Možete dodati još " + free + ".", Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                            return;
                        }
                        tren_tezina_lok = tren_tezina_lok + (teza * getProductDTO().getQuantity());
                        // This branch shows server and cart weight on separate lines, while the
                        // merge branch above shows only their sum.
                        maxTezina.setText("Ukupna tezina server: " + tren_tezina_ser.toString() + "\n Tezina nalog: " + tren_tezina_lok.toString());

                    } else if (teza > 0) {
                        tren_tezina_lok = tren_tezina_lok + (teza * getProductDTO().getQuantity());
                        maxTezina.setText("Ukupna tezina server: " + tren_tezina_ser.toString() + "\n Tezina nalog: " + tren_tezina_lok.toString());
                    }

                } catch (Exception e) {}
                // Reached also when the weight block threw, since its catch is empty.
                sharedPreference.addFavorite(getActivity(), getProductDTO());

            }
        }

        ((MainActivity) MainActivity.MainActivityINS).onIncrementBucketCount(sharedPreference.loadFavorites(getActivity()).size());

    }

    /**
     * Null keeps the current list; only a non-null list replaces it.
     */
    public void updateList(ArrayList<KomitentItems> al) {
        if (al != null)
            alKomitent = al;


    }

    /**
     * filter searchbox
     *
     * @param text
     */
    public void filterAdapter(String text) {
        // Needs onCreateView to have run first, because lagerAdapter is created there.
        lagerAdapter.getFilter().filter(text);
    }

    public void filterCategory(int ind) {
        lagerAdapter.filterCategory(ind);
    }

    public void clearFilterCategory() {
        lagerAdapter.getAll();
    }

    /**
     * Builds the document header that addQuanti stores once, when the cart has no header yet.
     */
    private PreInvoiceDTO add_head() throws ParseException {
        final PreInvoiceDTO preInvoiceDTO = new PreInvoiceDTO();
        SharedPreferenceUser preferenceUser = new SharedPreferenceUser();

        preInvoiceDTO.setCurrentAccount("111-1111111111111-11");
        // Customer and document codes come from preferences and are -1 when missing; pricelist and
        // worker come from the first stored user, so an empty user list throws here.
        preInvoiceDTO.setUserId(sharedPrefs.getInt(SettingItems.sifra_komitenta_key, -1)); //sifra komitenta
        preInvoiceDTO.setCurrencyId(preferenceUser.loadFavorites(MainActivity.MainActivityINS).get(0).getUser().getPricelistId());//id cenovnika
        preInvoiceDTO.setDocumentId(sharedPrefs.getInt(SettingItems.sifra_dokumenta_key, -1));
        preInvoiceDTO.setDocumentType(documetType);
        preInvoiceDTO.setWorkerId(preferenceUser.loadFavorites(MainActivity.MainActivityINS).get(0).getUser().getId());
        preInvoiceDTO.setDate(getTodayDateAndTime("yyyy-MM-dd"));
        preInvoiceDTO.setShippingDate(getTodayDateAndTime("yyyy-MM-dd"));
        preInvoiceDTO.setChangeDate(getTodayDateAndTime("yyyy-MM-dd"));
        preInvoiceDTO.setExchangeRate(1f);
        // Example: newCheck 1 with articalType 22 gives finished 0; every other pair gives 1.
        preInvoiceDTO.setFinished((newCheck == 1 && articalType == 22) ? 0 : 1);
        preInvoiceDTO.setStatus(0);
        preInvoiceDTO.setVersion("VERZIJA-" + MainActivity.port);
        return preInvoiceDTO;
    }

    public String getTodayDateAndTime(String customDate) {
        String sDate = customDate;
        // An empty pattern falls back to day.month.year with time of day.
        if (customDate.equals("")) {
            sDate = "dd.MM.yyyy HH:mm:ss";
        }
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(sDate);
        return sdf.format(c.getTime());
    }

    public String getTomorowDateAndTime(String customDate) {
        String sDate = customDate;
        if (customDate.equals("")) {
            sDate = "dd.MM.yyyy HH:mm:ss";
        }
        // The calendar is set to the current moment and no day is added, so the result equals
        // getTodayDateAndTime for the same pattern.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        SimpleDateFormat sdf = new SimpleDateFormat(sDate);
        return sdf.format(cal.getTime());
    }

    /*
        zaokruzivanja
     */
    public static float round(float f, int places) {
        // Going through Float.toString rounds the short decimal form as printed: 2.345f with 2
        // places becomes "2.345", then 2.35 with half-up rounding.
        BigDecimal bigDecimal = new BigDecimal(Float.toString(f));
        bigDecimal = bigDecimal.setScale(places, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.floatValue();

    }

    public int checkWeekend() {
        int ind = 1;
        final Calendar c = Calendar.getInstance();

        Date date = c.getTime();
        // Friday gives 3, Saturday 2 and every other day 1.
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY)
            ind = 3;
        else if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
            ind = 2;

        return ind;
    }

    public int findSameObject(int sifra, ArrayList<ProductDTO> alfa) {
        if (alfa == null)
            return -1;
        int index = -1;
        // The loop does not stop at a match, so the last match wins when an id appears more than
        // once; the boxed id is unboxed for the comparison with sifra.
        for (int i = 0; i < alfa.size(); i++) {
            if (alfa.get(i).getId() == sifra)
                index = i;
        }

        return index;
    }

    /*
          Setter naziva dokumenta
       */
    public void setDocumentName(String docName) {
        // The view may not exist yet; the docName field is not changed here, so a view built later
        // still shows the name from the arguments.
        if (documentName != null) {
            documentName.setText(docName);
        }

    }

    @Override
    public void onTaskComplete(BigDecimal bigDecimal, BigDecimal bigDecimal2, String tag) {

    }

    @Override
    public void onTaskComplete(String message) {
        // Both CustomerAsync requests (KGetDebt and KHasConditionPLU) report back here, so the
        // text decides the meaning: "Nema " shows a refusal, "Najstarije potrazivanje: " is the
        // debt line, the no-check answer to KGetDebt changes nothing, and any other text allows
        // the item to be added.
        if (message.contains("Nema ")){
            Snackbar.make(rootview, message, Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        } else if (message.contains("Najstarije potrazivanje: ")){
            iznos.setText(message);
        }
        else if (!message.equals(CustomerAsync.DONT_CHECK_CUSTOMER)) {
            // addQuanti works on the product last stored by setProductDTO, so a newer tap that
            // arrives before this reply changes which product is added.
            addQuanti();
        }

    }

    @Override
    public void onTaskComplete(Float value1, Float value2, String msg) {

    }

    public ProductDTO getProductDTO() {
        return productDTO;
    }

    public void setProductDTO(ProductDTO productDTO) {
        this.productDTO = productDTO;
    }
}
