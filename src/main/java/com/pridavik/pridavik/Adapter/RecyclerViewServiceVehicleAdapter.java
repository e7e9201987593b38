/*
 * Shows the user's vehicles in a RecyclerView, followed by one extra cell for adding a vehicle.
 * The item count is the vehicle count plus one, so the last position is always the add cell and
 * each earlier position n is vehicle n. onBindViewHolder fills the holder and sets its image's
 * click listener again on every bind: vehicle cells call onVehicleSelected, and the add cell calls
 * addVehicle. No selection is stored here: isSelectedVehicle on the delegate decides the highlight
 * at each bind, so the adapter must be notified after a selection change for the colours to
 * update.
 */
package com.pridavik.pridavik.Adapter;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik_android_api_library.delegate.UserVehicleRecyclerViewDelegate;
import com.pridavik.pridavik_android_api_library.model.UserVehicle;

import java.util.ArrayList;

public class RecyclerViewServiceVehicleAdapter extends RecyclerView.Adapter<RecyclerViewServiceVehicleAdapter.ViewHolder>
{
    private ArrayList<UserVehicle> vechiclesData;
    private UserVehicleRecyclerViewDelegate delegate;

    public RecyclerViewServiceVehicleAdapter(ArrayList<UserVehicle> vehicles, UserVehicleRecyclerViewDelegate delegate)
    {
        this.vechiclesData = vehicles;
        this.delegate = delegate;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        // With two vehicles the count is 3 and last is 2, so positions 0 and 1 are vehicles. With
        // an empty list, only the add cell appears, at position 0.
        final int last = getItemCount() - 1;

        if (position == last)
        {
            holder.vehicleFirstLineTextView.setText(AppKernel.getInstance().container.getContext().getResources().getString(R.string.service_details_add_a_vehicle));
            holder.carImageView.setImageResource(R.drawable.add_plus);
            holder.bindAddVehicle(delegate);
        }
        else
        {
            // Vehicle indexes equal positions, because the add cell comes after every vehicle.
            UserVehicle vehicle = vechiclesData.get(position);
            holder.bind(vehicle, delegate);

            // Make and model are joined with a single space; for example, make "A" and model "B"
            // show "A B".
            String fullName = vehicle.make + " " + vehicle.model;
            holder.vehicleFirstLineTextView.setText(fullName);

            // The year is turned into a String by concatenation before it reaches setText.
            String year = vehicle.year + "";
            holder.vehicleSecondLineTextView.setText(year);

            // Both branches set colour and typeface on both lines, so a recycled holder never
            // keeps the other state.
            if (delegate.isSelectedVehicle(vehicle))
            {
                holder.vehicleFirstLineTextView.setTextColor(ContextCompat.getColor(AppKernel.getInstance().container.getContext(), R.color.pridavikOrangeLight));
                holder.vehicleFirstLineTextView.setTypeface(null, Typeface.BOLD);
                holder.vehicleSecondLineTextView.setTextColor(ContextCompat.getColor(AppKernel.getInstance().container.getContext(), R.color.pridavikOrangeLight));
                holder.vehicleSecondLineTextView.setTypeface(null, Typeface.BOLD);
            }
            else
            {
                holder.vehicleFirstLineTextView.setTextColor(ContextCompat.getColor(AppKernel.getInstance().container.getContext(), R.color.pridavikGray1));
                holder.vehicleFirstLineTextView.setTypeface(null, Typeface.NORMAL);
                holder.vehicleSecondLineTextView.setTextColor(ContextCompat.getColor(AppKernel.getInstance().container.getContext(), R.color.pridavikGray1));
                holder.vehicleSecondLineTextView.setTypeface(null, Typeface.NORMAL);
            }

            // The car image is set every time, because a recycled holder may last have shown the
            // add_plus image.
            holder.carImageView.setImageResource(R.drawable.car);
        }
    }

    @Override
    public int getItemCount()
    {
        return vechiclesData.size() + 1;
    }

    /**
     * Holds the two text lines and the image of one cell, found once when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView vehicleFirstLineTextView;
        ImageView carImageView;
        TextView vehicleSecondLineTextView;

        public ViewHolder(View itemView)
        {
            super(itemView);

            carImageView = itemView.findViewById(R.id.vehicle_list_item_picture);
            vehicleFirstLineTextView = itemView.findViewById(R.id.vehicle_list_item_text);
            vehicleSecondLineTextView = itemView.findViewById(R.id.vehicle_list_item_second_text);
        }

        /**
         * Only the image is clickable. Each bind replaces the previous listener, so a recycled
         * holder reports the vehicle it now shows.
         */
        public void bind(final UserVehicle userVehicle, final UserVehicleRecyclerViewDelegate delegate)
        {
            carImageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    delegate.onVehicleSelected(userVehicle);
                }
            });
        }

        /**
         * The add cell's listener takes no vehicle and calls only addVehicle on the delegate.
         */
        public void bindAddVehicle(final UserVehicleRecyclerViewDelegate delegate)
        {
            carImageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    delegate.addVehicle();
                }
            });
        }
    }
}
