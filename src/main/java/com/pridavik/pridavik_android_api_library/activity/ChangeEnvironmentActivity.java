/*
 * Lets the user choose between two named environments in a list. It acts as the list adapter's
 * delegate. The adapter asks isSelectedEnvironment to mark the active row and reports taps through
 * onEnvironmentSelected. That method stores the choice in the shared EnvironmentManager and then
 * shows an informational dialog.
 */
package com.pridavik.pridavik_android_api_library.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridavik.pridavik_android_api_library.Kernel;
import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.adapter.RecyclerViewEnvironmentsAdapter;
import com.pridavik.pridavik_android_api_library.delegate.EnvironmentsRecyclerViewDelegate;
import com.pridavik.pridavik_android_api_library.manager.EnvironmentManager;
import com.pridavik.pridavik_android_api_library.modal.presenter.BaseActivity;

import java.util.ArrayList;

public class ChangeEnvironmentActivity extends BaseActivity implements EnvironmentsRecyclerViewDelegate {

    /**
     * Taken from the Kernel container in onCreate, so the choice made here is stored where the
     * rest of the library reads it.
     */
    private EnvironmentManager environmentManager;

    private RecyclerViewEnvironmentsAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_environments);

        environmentManager = Kernel.getInstance().container.getEnvironmentManager();

        // The layout's done button has no use on this screen, so it is blanked, hidden and
        // disabled. INVISIBLE still keeps its space in the header.
        Button doneButton = findViewById(R.id.item_list_header_done_button);
        doneButton.setText("");
        doneButton.setVisibility(View.INVISIBLE);
        doneButton.setEnabled(false);
        Button closeButton = findViewById(R.id.default_back_btn_transparent_btn);
        closeButton.setText(getString(R.string.close));
        // Closing just finishes the activity, because a selection is already saved at the moment
        // it is tapped.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView activityTitle = findViewById(R.id.item_list_header_title);
        activityTitle.setText(getString(R.string.settings_environments_title));

        // The only choices offered. A row shows as selected only if getEnvironment returns one of
        // these exact strings, case included.
        ArrayList<String> environments = new ArrayList<>();
        environments.add("Development");
        environments.add("Production");

        RecyclerView recyclerView = findViewById(R.id.environments_recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Passing this activity as the delegate is what connects row taps and selection checks to
        // the two methods below.
        adapter = new RecyclerViewEnvironmentsAdapter(environments, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onEnvironmentSelected(String environment) {
        // notifyDataSetChanged only asks for a rebind, which RecyclerView carries out on a later
        // layout pass. By then setEnvironment has stored the new value, so isSelectedEnvironment
        // marks the newly chosen row.
        adapter.notifyDataSetChanged();
        environmentManager.setEnvironment(environment);

        // The neutral button's listener is empty. Tapping it only dismisses the dialog, which
        // AlertDialog does on its own.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.modal_environments_changed_title))
                .setMessage(getString(R.string.modal_environments_changed))
                .setNeutralButton(getString(R.string.modal_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        dialog.show();
    }

    @Override
    public boolean isSelectedEnvironment(String environment) {
        // Compares the stored environment with the row's label by exact string equality. For
        // example, "Production" matches only the Production row.
        return environmentManager.getEnvironment().equals(environment);
    }
}
