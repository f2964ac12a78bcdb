/*
 * Fragment that loads a list of NotVerifiedCustomers, shows it through PreviewAdapter, and lets
 * the user verify rows one at a time or all at once. Once the view exists, it starts a
 * PreviewAsync with the stored param and itself as listener. The JSON string that comes back in
 * onTaskComplete is parsed into customers, and that list is shared between the
 * notVerifiedCustomers field and the adapter. Verification tasks report to the adapter, which
 * passes their result on to onItemClick here. Whether that result is a success or an error, the
 * list ends up emptied and loaded again.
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
import com.galrifen.actuel.amax.amaxtrgovackiputnik.adapter.PreviewAdapter;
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

public class PreviewFV extends Fragment implements AsyncTaskCompleteL, OnRecycleViewClickString {

    private static final String ARG_PARAM = "param_key_preview";
    private static final String ARG_WORKER_ID = "worker_id_key";
    private static final String ARG_PARAM_ADAPTER = "getArt";

    /**
     * Holds the latest parsed list for the verify-all button; it stays empty until the first load
     * succeeds, so an early tap sends an empty list.
     */
    List<NotVerifiedCustomers> notVerifiedCustomers = new ArrayList<>();
    private PreviewAdapter previewAdapter;
    private String param;
    private Integer workerId;
    private Button verify;
    private RecyclerView recyclerView;
    private Button close;

    public PreviewFV() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param Parameter 1.
     * @return A new instance of fragment PreviewFV.
     */
    public static PreviewFV newInstance(String param) {
        PreviewFV fragment = new PreviewFV();

        Bundle args = new Bundle();
        // Keeping param in the arguments Bundle lets onCreate read it back, including after the
        // framework recreates the fragment.
        args.putString(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // param stays null when no arguments were set, and that null is what the load task
            // then receives.
            param = getArguments().getString(ARG_PARAM);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_preview_fv, container, false);
        recyclerView = view.findViewById(R.id.preview_rv);
        verify = view.findViewById(R.id.verify_all);
        close = view.findViewById(R.id.close);

        // A span count of one makes the grid a single-column list; it is built on the static
        // MainActivity instance rather than on this fragment's context.
        GridLayoutManager layoutManager = new GridLayoutManager(MainActivity.MainActivityINS, 1);
        // Starts empty; rows appear only after the load result has been parsed in onTaskComplete.
        previewAdapter = new PreviewAdapter(getActivity(), new ArrayList<>(), this);

        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(previewAdapter);

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the adapter, not this fragment, as the listener, so the result reaches
                // onItemClick through the adapter's forwarding.
                new PreviewAsync(getActivity(), notVerifiedCustomers, previewAdapter).execute(PreviewAdapter.FINISH_ALL);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves this screen and then asks MainActivity to rebuild its menu; the static
                // instance must be a MainActivity for the cast to succeed.
                getActivity().getFragmentManager().popBackStack();
                ((MainActivity)MainActivity.MainActivityINS).loadMyMenu();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Started here rather than in onCreate, so the adapter created in onCreateView is already
        // in place when the result comes back.
        new PreviewAsync(getActivity(), workerId, this).execute(param);
    }

    @Override
    public void onTaskComplete(String forTransfer) {

        ObjectMapper mapper = new ObjectMapper();
        // Unknown JSON fields are skipped instead of failing the whole parse, and date fields are
        // read as year-month-day.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd"));

        List<NotVerifiedCustomers> rezMountAll;

        try {
            NotVerifiedCustomers[] array = mapper.readValue(forTransfer, NotVerifiedCustomers[].class);
            // Arrays.asList returns a fixed-size list backed by the array; the field and the
            // adapter share this one object.
            rezMountAll = Arrays.asList(array);
            notVerifiedCustomers = rezMountAll;

            previewAdapter.updateList(rezMountAll);
        } catch (IOException e) {
            // On a parse error only the stack trace is printed, and whatever list was shown before
            // stays as it was.
            e.printStackTrace();
        }

    }

    @Override
    public void onTaskComplete(BigDecimal res, BigDecimal res2, String res3) {

    }

    @Override
    public void onTaskComplete(Float res, Float res2, String res3) {

    }

    @Override
    public void onItemClick(String result) {
        // Only the exact string OK followed by a newline counts as success; anything else,
        // including OK without the newline, is shown as an error.
        if (result.equals("OK\n")) {

            // Emptying the rows first makes stale entries disappear while the reload runs.
            previewAdapter.updateList(new ArrayList());
            new PreviewAsync(getActivity(), workerId, this).execute(param);
        } else {
            // The dialog cannot be cancelled, so the reload below runs only after the user presses
            // OK.
            new AlertDialog.Builder(getActivity())
                    .setCancelable(false)
                    .setTitle("Obavestenje.")
                    .setMessage("Nalog nije verifikovan!! Greska > " + "\n" + result)
                    .setPositiveButton("   OK   ", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            previewAdapter.updateList(new ArrayList());
                            new PreviewAsync(getActivity(), workerId, PreviewFV.this).execute(param);
                        }
                    })
                    .setIcon(android.R.drawable.stat_sys_warning).show();
        }
    }
}
