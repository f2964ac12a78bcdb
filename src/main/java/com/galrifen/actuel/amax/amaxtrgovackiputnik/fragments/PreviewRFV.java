/*
 * Lists not-verified customers for a request string and lets the user verify them all or react to
 * each item's result. onViewCreated starts PreviewAsync with the param argument, and
 * onTaskComplete(String) parses the returned JSON array into notVerifiedCustomers and the adapter.
 * The verify button starts PreviewAsync again with the parsed list and the adapter, passing
 * FINISH_ALL. The adapter reports each item's outcome through onItemClick, and every outcome ends
 * in the list being cleared and reloaded.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.fragments;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.MainActivity;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.R;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.adapter.PreviewRAdapter;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.async.PreviewAsync;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.dto.NotVerifiedCustomers;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.interfaces.OnRecycleViewClickString;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.tasks.AsyncTaskCompleteL;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreviewRFV extends Fragment implements AsyncTaskCompleteL, OnRecycleViewClickString {

    /**
     * ARG_PARAM carries the request string that is later passed to each PreviewAsync.execute call.
     */
    private static final String ARG_PARAM = "param_key_preview";
    private static final String ARG_PARAM_ADAPTER = "getArt";
    private static final String ARG_WORKER_ID = "worker_id_key";

    private String param;
    private RecyclerView recyclerView;
    private PreviewRAdapter previewAdapter;
    private Button verify;
    private Button close;
    private Integer workerId;

    /**
     * The list starts empty, so a verify tap before loading finishes passes an empty list; after
     * parsing it becomes a fixed-size Arrays.asList view.
     */
    List<NotVerifiedCustomers> notVerifiedCustomers = new ArrayList<>();

    public static PreviewRFV newInstance(String param) {
        PreviewRFV fragment = new PreviewRFV();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    public PreviewRFV() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param = getArguments().getString(ARG_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_preview_fv, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.preview_rv);
        verify = (Button)rootView.findViewById(R.id.verify_all);
        close = (Button)rootView.findViewById(R.id.close);
        // A one-column grid built on the static MainActivity instance rather than this fragment's
        // activity.
        GridLayoutManager glm = new GridLayoutManager( MainActivity.MainActivityINS, 1 );

        // The adapter starts empty and gets rows only when onTaskComplete delivers data; this
        // fragment receives its item messages.
        previewAdapter = new PreviewRAdapter(getActivity(), new ArrayList<>(), this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(glm);
        recyclerView.setAdapter(previewAdapter);

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list passed is whatever was last parsed, and the adapter is passed too so
                // the task can update it directly.
                new PreviewAsync(getActivity(), notVerifiedCustomers, previewAdapter).execute(PreviewRAdapter.FINISH_ALL);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing pops this screen off the stack, then asks MainActivity to rebuild its
                // menu.
                getActivity().getFragmentManager().popBackStack();
                ((MainActivity) MainActivity.MainActivityINS).loadMyMenu();
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after the view exists, so previewAdapter is already set when
        // onTaskComplete arrives.
        new PreviewAsync(getActivity(), workerId, this).execute(param);
    }

    @Override
    public void onTaskComplete(String result) {
        // A fresh mapper for each result: it skips JSON fields the DTO lacks and reads dates as
        // yyyy-MM-dd, e.g. "2020-03-15".
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd") );

        try {
            // If parsing fails, only a stack trace is printed; the list and the adapter keep their
            // previous contents.
            notVerifiedCustomers = Arrays.asList(objectMapper.readValue(result, NotVerifiedCustomers[].class));
            previewAdapter.updateList(notVerifiedCustomers);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The numeric result overloads are not used by this screen and do nothing.
     */
    @Override
    public void onTaskComplete(BigDecimal s, BigDecimal s2, String text) {

    }

    @Override
    public void onTaskComplete(Float value1, Float value2, String msg) {

    }

    @Override
    public void onItemClick(String mes) {
        // The match is exact, trailing newline included: "OK" without "\n" goes to the error
        // dialog.
        if(mes.equals("OK\n")) {
            // The list is emptied before reloading, so stale rows disappear while the new request
            // runs.
            previewAdapter.updateList(new ArrayList<>());
            new PreviewAsync(getActivity(), workerId, this).execute(param);
        } else {
            new AlertDialog.Builder(getActivity())
                    .setCancelable(false)
                    .setTitle("Obavestenje.")
                    .setMessage("Nalog nije verifikovan!! Greska > \n" + mes)
                    .setPositiveButton("   OK   ",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                    previewAdapter.updateList(new ArrayList<>());
                                    // PreviewRFV.this is needed because a plain this here would
                                    // refer to the dialog listener.
                                    new PreviewAsync(getActivity(), workerId, PreviewRFV.this).execute(param);

                                }
                            })
                    .setIcon(android.R.drawable.stat_sys_warning)
                    .show();
        }
    }
}
