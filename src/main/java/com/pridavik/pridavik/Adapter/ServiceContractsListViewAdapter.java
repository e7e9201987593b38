/*
 * Lists service contracts, one row each, showing the service name, the contract's creation date
 * and the compact postal address of the service location. getView fills every row from the
 * contract at its position, while getItem returns that contract and every id is 0.
 */
package com.pridavik.pridavik.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavik.pridavik.R;
import com.pridavik.pridavik_android_api_library.Kernel;
import com.pridavik.pridavik_android_api_library.delegate.UserPaymentMethodSelectionDelegate;
import com.pridavik.pridavik_android_api_library.model.ServiceContract;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ServiceContractsListViewAdapter extends BaseAdapter
{
    /**
     * The constructor stores the caller's list itself, so this empty list is replaced at once and
     * the count follows later changes to the caller's list.
     */
    private ArrayList<ServiceContract> serviceContracts = new ArrayList<ServiceContract>();
    private UserPaymentMethodSelectionDelegate delegate;

    public ServiceContractsListViewAdapter(ArrayList<ServiceContract> serviceContracts)
    {
        this.serviceContracts = serviceContracts;
    }

    @Override
    public int getCount()
    {
        return serviceContracts.size();
    }

    @Override
    public Object getItem(int position)
    {
        return serviceContracts.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        // The service, contract and serviceLocation of each contract are read without null checks,
        // so a null one throws NullPointerException.
        ServiceContract serviceContract = serviceContracts.get(position);

        // A passed-in view is reused and filled for this position.
        if(view == null)
        {
            LayoutInflater inflater = LayoutInflater.from(Kernel.getInstance().container.getContext());
            view = inflater.inflate(R.layout.service_contract_list_item, null);
        }

        TextView serviceContractName = view.findViewById(R.id.service_contract_list_item_name);
        serviceContractName.setText(serviceContract.service.name);

        TextView serviceContractDate = view.findViewById(R.id.service_contract_list_item_date);
        // The date is shown as a four-digit year, two-digit month and two-digit day, formatted in
        // the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        serviceContractDate.setText(simpleDateFormat.format(serviceContract.contract.createdAt));

        TextView serviceContractLocation = view.findViewById(R.id.service_contract_list_item_location);
        serviceContractLocation.setText(serviceContract.serviceLocation.compactPostalAddress());

        ImageView serviceContractIcType = view.findViewById(R.id.service_contract_list_item_ic_type);

        return view;
    }
}
