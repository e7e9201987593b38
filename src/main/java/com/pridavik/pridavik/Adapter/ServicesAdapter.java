/*
 * Fills one category's table with a cell per service. Each cell has an outlined circle styled by
 * the category's name, plus an icon and a label, both looked up from the service's keyname.
 * Tapping the circle passes the service's id to serviceSelected on the delegate.
 * CategoriesServicesAdapter builds one of these for each category row, passing that category and
 * its shared delegate.
 */
package com.pridavik.pridavik.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavik.pridavik.Delegate.ServicesHomeStateDelegate;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik.Util.AppUtil;
import com.pridavik.pridavik_android_api_library.model.Service;
import com.pridavik.pridavik_android_api_library.model.ServiceCategory;
import com.pridavik.pridavik_android_api_library.util.DrawableUtil;

import java.util.ArrayList;

public class ServicesAdapter extends BaseAdapter
{
    private Context context;
    private ServicesHomeStateDelegate delegate;
    private ArrayList<Service> services;
    /**
     * Only this category's name is read, to pick the circle's outline. Names other than the two
     * constants leave the circle as inflated or reused.
     */
    private ServiceCategory category;

    public ServicesAdapter(Context context,
                           ArrayList<Service> services,
                           ServiceCategory category,
                           ServicesHomeStateDelegate delegate)
    {
        this.context = context;
        this.services = services;
        this.delegate = delegate;
        this.category = category;
    }

    @Override
    public int getCount()
    {
        // The cell count is the size of the list passed in, which is not copied, so it follows
        // later changes to that list.
        return services.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        // A passed-in view is reused and filled for this position.
        if(view == null)
        {
            view = LayoutInflater.from(context).inflate(R.layout.service_list_item, null);
        }

        // Normal positions run from 0 to count minus 1. A position equal to the count gets the
        // view back unfilled and with no listener.
        if (position == getCount())
        {
            return view;
        }

        ImageView circleImage = view.findViewById(R.id.service_list_item_circle);
        ImageView icImage = view.findViewById(R.id.service_list_item_ic);
        TextView serviceTextView = view.findViewById(R.id.service_list_item_text);

        // The position is captured each time the cell is filled, so the click reports the service
        // at that position in the list.
        circleImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                delegate.serviceSelected(services.get(position).id);
            }
        });

        if (category.name.equals(CategoriesServicesAdapter.PEER_TO_PEER_ASSISTANCE_CATEGORY))
        {
            circleImage.setImageDrawable(context.getResources().getDrawable(R.drawable.shape_circle_gray_stroke));
        }

        if (category.name.equals(CategoriesServicesAdapter.PROFESSIONAL_ASSISTANCE_CATEGORY))
        {
            circleImage.setImageDrawable(context.getResources().getDrawable(R.drawable.shape_circle_orange_stroke));
        }

        // The icon and the label are both derived from the keyname through utility lookups, not
        // from the service's name field.
        icImage.setImageDrawable(DrawableUtil.getDrawableByService(services.get(position).keyname));

        serviceTextView.setText(AppUtil.getServiceNameFromKeyname(services.get(position).keyname));

        return view;
    }
}
