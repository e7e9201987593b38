/*
 * Shows a list of colour choices as RecyclerView rows, each a rounded swatch tinted to the colour
 * with the colour's name beside it in a fixed dark text colour. Each entry is a map read through
 * the keys "colorName" and "colorHexa". Binding a row also sets its click listener, so a tap
 * passes that row's name and hex string to the delegate. Drawables and colours come from the
 * Kernel singleton's container context.
 */
package com.pridavik.pridavik_android_api_library.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridavik.pridavik_android_api_library.Kernel;
import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.delegate.ColorsRecyclerViewDelegate;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Vehicles color data bind to RecyclerViews
 */
public class RecyclerViewVehicleColorAdapter extends RecyclerView.Adapter<RecyclerViewVehicleColorAdapter.ViewHolder> {

    /**
     * Each map's "colorHexa" must be six or eight hex digits without '#'. Color.parseColor throws
     * IllegalArgumentException for any other value, and this adapter does not catch it.
     */
    private ArrayList<HashMap<String, String>> colors;
    /**
     * Receives the name and hex string of the tapped row.
     */
    private ColorsRecyclerViewDelegate delegate;

    public RecyclerViewVehicleColorAdapter(ArrayList<HashMap<String, String>> colors, ColorsRecyclerViewDelegate delegate) {
        this.colors = colors;
        this.delegate = delegate;
    }

    @Override
    public RecyclerViewVehicleColorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewVehicleColorAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.color_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewVehicleColorAdapter.ViewHolder holder, final int position) {
        final HashMap<String, String> currentColor = colors.get(position);

        String currentName = currentColor.get("colorName");
        String currentHexa = currentColor.get("colorHexa");
        // The listener captures the same two strings shown in this row, so a tap reports exactly
        // what is displayed.
        holder.bind(currentName, currentHexa, delegate);

        // For example, "1E90FF" becomes "#1E90FF" and parses to an opaque colour int.
        int color = Color.parseColor("#" + currentHexa);
        // A new background is set on each bind, and the SRC_IN tint then fills only its rounded
        // shape with the chosen colour.
        holder.colorLayout.setBackground(Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.bg_rounded_small));
        holder.colorLayout.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        // The text colour is reset on each bind, so recycled rows always use the same dark text.
        holder.colorTextView.setTextColor(Kernel.getInstance().container.getContext().getResources().getColor(R.color.pridavikTextBlack));
        holder.colorTextView.setText(currentName);
    }

    @Override
    public int getItemCount() {
        // One row per map in the list.
        return colors.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout mainLayout;
        ConstraintLayout colorLayout;
        TextView colorTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.color_list_item);
            colorLayout = itemView.findViewById(R.id.color_list_item_color_layout);
            colorTextView = itemView.findViewById(R.id.color_list_item_color_text);
        }

        /**
         * Replaces any earlier listener, so a recycled holder reports the colour it now shows.
         */
        public void bind(final String colorName, final String colorHexa, final ColorsRecyclerViewDelegate delegate) {
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delegate.onColorSelected(colorName, colorHexa);
                }
            });
        }
    }
}
