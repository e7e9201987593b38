/*
 * Lists environment name strings in a RecyclerView, one row per string, with a check on the row
 * the delegate reports as selected. Tapping a row passes its string to the delegate's
 * onEnvironmentSelected. The check moves only after the adapter is notified and the rows rebind.
 */
package com.pridavik.pridavik_android_api_library.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.delegate.EnvironmentsRecyclerViewDelegate;

import java.util.ArrayList;

public class RecyclerViewEnvironmentsAdapter extends RecyclerView.Adapter<RecyclerViewEnvironmentsAdapter.ViewHolder> {

    private EnvironmentsRecyclerViewDelegate delegate;
    private ArrayList<String> environments;

    public RecyclerViewEnvironmentsAdapter(ArrayList<String> environments, EnvironmentsRecyclerViewDelegate environmentsRecyclerViewDelegate) {
        this.environments = environments;
        this.delegate = environmentsRecyclerViewDelegate;
    }

    @NonNull
    @Override
    public RecyclerViewEnvironmentsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_environment_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewEnvironmentsAdapter.ViewHolder holder, int position) {
        String environment = environments.get(position);
        // Reattached on every bind, so a recycled row's tap reports the string it now shows.
        holder.bind(environment, delegate);
        holder.environmentName.setText(environment);
        // The delegate is asked with the row's string, so two equal strings in the list are asked
        // with the same argument and get the same check state.
        if (delegate.isSelectedEnvironment(environment)) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the check's space, so the name does not shift between checked and
            // unchecked rows.
            holder.check.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so its current size is used each time RecyclerView
        // asks.
        return environments.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView environmentName;
        ImageView check;
        ConstraintLayout mainLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.settings_environment_list_item_layout);
            environmentName = itemView.findViewById(R.id.settings_environment_list_item_name);
            check = itemView.findViewById(R.id.settings_environment_list_item_check);
        }

        public void bind(final String environment, final EnvironmentsRecyclerViewDelegate delegate) {
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delegate.onEnvironmentSelected(environment);
                }
            });
        }
    }
}
