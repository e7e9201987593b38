/*
 * Shows service contracts in a list, one row each, with the service name, the contract's creation
 * date, the service location's compact postal address and an icon chosen by DrawableUtil from the
 * service's key name. onBindViewHolder only fills the views and attaches no click listener. Rows
 * are read by position from the list passed to the constructor.
 */
package com.pridavik.pridavik_android_api_library.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.delegate.UserVehicleRecyclerViewDelegate;
import com.pridavik.pridavik_android_api_library.model.ServiceContract;
import com.pridavik.pridavik_android_api_library.util.DrawableUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class RecyclerViewSettingsServiceContractAdapter extends RecyclerView.Adapter<RecyclerViewSettingsServiceContractAdapter.ViewHolder> {

    private UserVehicleRecyclerViewDelegate delegate;
    private ArrayList<ServiceContract> contractsData;

    public RecyclerViewSettingsServiceContractAdapter(ArrayList<ServiceContract> contractsData) {
        // Kept by reference, so the caller must notify the adapter after changing the list.
        this.contractsData = contractsData;
    }

    @NonNull
    @Override
    public RecyclerViewSettingsServiceContractAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_contract_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSettingsServiceContractAdapter.ViewHolder holder, int position) {
        ServiceContract serviceContract = contractsData.get(position);
        // service, contract and serviceLocation are all dereferenced below, so each must be
        // non-null.
        holder.serviceContractNameTextView.setText(serviceContract.service.name);
        // Four-digit year, then two-digit month and day, joined by hyphens. The pattern uses the
        // device's default locale because none is given.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        holder.serviceContractDateTextView.setText(df.format(serviceContract.contract.createdAt));
        // The address text comes entirely from compactPostalAddress; this adapter does no
        // formatting of its own.
        holder.serviceContractLocationTextView.setText(serviceContract.serviceLocation.compactPostalAddress());
        // The icon is chosen only from the service key name; what an unrecognised key gets is
        // decided inside DrawableUtil.
        holder.serviceTypeImageView.setImageDrawable(DrawableUtil.getDrawableByService(serviceContract.service.keyname));
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so the count follows that list's current size.
        return contractsData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView serviceContractNameTextView;
        TextView serviceContractDateTextView;
        TextView serviceContractLocationTextView;
        ImageView serviceTypeImageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            serviceContractNameTextView = itemView.findViewById(R.id.service_contract_list_item_name);
            serviceContractDateTextView = itemView.findViewById(R.id.service_contract_list_item_date);
            serviceContractLocationTextView = itemView.findViewById(R.id.service_contract_list_item_location);
            serviceTypeImageView = itemView.findViewById(R.id.service_contract_list_item_ic_type);
        }

        public void bind(final ServiceContract serviceContract) {
        }
    }
}
