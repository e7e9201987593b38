/*
 * Shows the user's product warranties as a list: one row per warranty, with a product name and
 * image chosen from the serial's prefix, the full serial and the expiration date. getView inflates
 * a row only when none is passed in, then fills every field from the warranty at that position.
 * getItem returns the warranty itself, while every id is 0. The row is inflated with the Kernel
 * container's context, and the drawables come from the AppKernel container's context.
 */
package com.pridavik.pridavik.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik_android_api_library.Kernel;
import com.pridavik.pridavik_android_api_library.model.ProductWarranty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ProductsListViewAdapter extends BaseAdapter
{
    /**
     * The constructor stores the caller's list itself, not a copy, so this empty list is replaced
     * at once. Because size() is read on every call, later changes to the caller's list change the
     * count.
     */
    private ArrayList<ProductWarranty> productWarranties =  new ArrayList<ProductWarranty>();

    public ProductsListViewAdapter(ArrayList<ProductWarranty> productWarranties)
    {
        this.productWarranties = productWarranties;
    }

    @Override
    public int getCount()
    {
        return productWarranties.size();
    }

    @Override
    public Object getItem(int position)
    {
        return productWarranties.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        // A position outside the list throws IndexOutOfBoundsException.
        ProductWarranty productWarranty = productWarranties.get(position);

        if(view == null)
        {
            LayoutInflater inflater = LayoutInflater.from(Kernel.getInstance().container.getContext());
            // Inflating with a null parent means the layout params of the row's root element are
            // not applied.
            view = inflater.inflate(R.layout.settings_products_list_item, null);
        }

        ImageView productImage = view.findViewById(R.id.products_list_item_ic_type);
        TextView productNameTextView = view.findViewById(R.id.products_list_item_name);

        // The product type is the first two characters of the serial; for example, "BC…" shows
        // the Compact name and image. A serial shorter than two characters throws
        // StringIndexOutOfBoundsException. Unlisted prefixes set no name
        // or image.
        switch (productWarranty.serial.substring(0,2)) {
            case "BP": // Original pridavik
                productNameTextView.setText("Pridavik Pro");
                productImage.setImageDrawable(AppKernel.getInstance().container
                        .getContext().getResources().getDrawable(R.drawable.pridavik_product_original));
                break;
            case "BS": // splash
                productNameTextView.setText("Pridavik Splash");
                productImage.setImageDrawable(AppKernel.getInstance().container
                        .getContext().getResources().getDrawable(R.drawable.product_splah_access));
                break;
            case "BC": // compact
                productNameTextView.setText("Pridavik Compact");
                productImage.setImageDrawable(AppKernel.getInstance().container
                        .getContext().getResources().getDrawable(R.drawable.compact_small));
                break;
            case "BE": // elite
                productNameTextView.setText("Pridavik elite");
                productImage.setImageDrawable(AppKernel.getInstance().container
                        .getContext().getResources().getDrawable(R.drawable.elite));
                break;
        }

        TextView serialNumberTextView = view.findViewById(R.id.products_list_item_serial_number);
        // The full serial is shown whatever the prefix. For example, a "BC…" serial shows both the
        // Compact name and the whole serial.
        serialNumberTextView.setText(productWarranties.get(position).serial);

        TextView expirationDateTextView = view.findViewById(R.id.products_list_item_expiration_date);
        // The date is shown as a four-digit year, two-digit month and two-digit day, formatted in
        // the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        expirationDateTextView.setText(simpleDateFormat.format(productWarranties.get(position).expirationDate));

        return view;
    }
}
