/*
 * Lays out the services screen as one row per service category, each row holding a category label
 * and a table of that category's services. The constructor keeps the caller's category order,
 * filtered to categories that have an entry in the map. For each position, getView takes the
 * category from that list, looks up its services in the map, and hands them to a new
 * ServicesAdapter together with the category and the shared delegate. Taps on service cells are
 * handled by that inner adapter, which reports them to the delegate.
 */
package com.pridavik.pridavik.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridavik.pridavik.Delegate.ServicesHomeStateDelegate;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik_android_api_library.element.DynamicTableLayout;
import com.pridavik.pridavik_android_api_library.model.Service;
import com.pridavik.pridavik_android_api_library.model.ServiceCategory;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoriesServicesAdapter extends BaseAdapter
{
    /**
     * These exact strings are compared with ServiceCategory.name here and in ServicesAdapter; any
     * other name sets no text, colour or circle.
     */
    public static final String PEER_TO_PEER_ASSISTANCE_CATEGORY = "Peer to Peer Assistance";
    public static final String PROFESSIONAL_ASSISTANCE_CATEGORY = "Professional Roadside Assistance";

    /**
     * Maps each category to its services. The map gives both the row count and the contents of
     * each row's table.
     */
    private HashMap<ServiceCategory, ArrayList<Service>> servicesCategories;
    /**
     * Category order for the rows. retainAll compares categories with equals, so a category only
     * survives the filter if it equals a map key.
     */
    private ArrayList<ServiceCategory> serviceCategories;
    /**
     * Passed unchanged to every ServicesAdapter, so a tap in any row's table reaches this one
     * delegate.
     */
    private ServicesHomeStateDelegate delegate;

    private Context context;

    public CategoriesServicesAdapter(Context context,
                                     HashMap<ServiceCategory, ArrayList<Service>> servicesCategories,
                                     ArrayList<ServiceCategory> serviceCategories,
                                     ServicesHomeStateDelegate delegate)
    {
        this.context = context;
        this.servicesCategories = servicesCategories;
        // Only the categories whose services have arrived get a row, in the list's order.
        this.serviceCategories = new ArrayList<>(serviceCategories);
        this.serviceCategories.retainAll(servicesCategories.keySet());
        this.delegate = delegate;
    }

    @Override
    public int getCount()
    {
        // The row count comes from the map, and the list holds the same categories.
        return servicesCategories.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Rows are found by position only: getItem returns no item and every id is 0.
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        // A category whose map entry is null gets a null view here, with no row inflated.
        if (servicesCategories.get(serviceCategories.get(position)) == null)
        {
            return null;
        }

        // A passed-in view is reused; label, colour and table are set for this position either way.
        if (view == null)
        {
            view = View.inflate(context, R.layout.service_category_list_item, null);
        }

        // The label is set only for the two known category names, and its colour is set in
        // separate checks after it.
        TextView categoryTextView = view.findViewById(R.id.service_category_list_item_text);

        if (serviceCategories.get(position).name.equals(PEER_TO_PEER_ASSISTANCE_CATEGORY))
        {
            categoryTextView.setText(context.getResources().getString(R.string.service_category_p2p));
        }
        else if (serviceCategories.get(position).name.equals(PROFESSIONAL_ASSISTANCE_CATEGORY))
        {
            categoryTextView.setText(context.getResources().getString(R.string.service_category_professional));
        }

        if (serviceCategories.get(position).name.equals(PEER_TO_PEER_ASSISTANCE_CATEGORY))
        {
            categoryTextView.setTextColor(context.getResources().getColor(R.color.pridavikGray1));
        }

        if (serviceCategories.get(position).name.equals(PROFESSIONAL_ASSISTANCE_CATEGORY))
        {
            categoryTextView.setTextColor(context.getResources().getColor(R.color.pridavikOrangeMedium));
        }

        DynamicTableLayout dynamicTableLayout = view.findViewById(R.id.services_table);
        // The column count is set on the table before its adapter is attached.
        dynamicTableLayout.setNumberOfColumns(3);
        // A new ServicesAdapter is built on every call, including for reused views, so the table
        // always shows this position's category and services.
        dynamicTableLayout.setAdapter(new ServicesAdapter(context, servicesCategories.get(serviceCategories.get(position)), serviceCategories.get(position), delegate));

        return view;
    }
}
