/*
 * Binds a list of UserVehicle objects into RecyclerView rows, each showing a car picture, door
 * count, year, a colour swatch, a make/model/trim title, a drivetrain label and an engine label.
 * onCreateViewHolder inflates a row, and the ViewHolder looks up its child views once.
 * onBindViewHolder fills those views for a position and calls ViewHolder.bind, so a tap on the row
 * passes that vehicle to the delegate. Drawables are read through the Kernel singleton's container
 * context, so that context must be set before any row is bound.
 */
package com.pridavik.pridavik_android_api_library.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavik.pridavik_android_api_library.Kernel;
import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.delegate.UserVehicleRecyclerViewDelegate;
import com.pridavik.pridavik_android_api_library.model.UserVehicle;

import java.util.ArrayList;

/**
 * Vehicles data bind to RecyclerViews
 */

public class RecyclerViewSettingsVehicleAdapter extends RecyclerView.Adapter<RecyclerViewSettingsVehicleAdapter.ViewHolder> {

    /**
     * Kept as given, not copied, and indexed directly by the positions RecyclerView passes in.
     */
    private ArrayList<UserVehicle> vechiclesData;
    /**
     * Receives the vehicle of whichever row the user taps.
     */
    private UserVehicleRecyclerViewDelegate delegate;

    public RecyclerViewSettingsVehicleAdapter(ArrayList<UserVehicle> vechiclesData, UserVehicleRecyclerViewDelegate delegate) {
        this.vechiclesData = vechiclesData;
        this.delegate = delegate;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the parent is given only for layout parameters;
        // RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_vehicle_recycler_view_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        UserVehicle current = vechiclesData.get(position);

        // Binding again replaces the row's click listener, so a recycled holder reports the
        // vehicle now at its position, not the one it showed before.
        holder.bind(current, delegate);

        String doors = String.format("%d", current.numberOfDoors);
        String driventrain;
        String engine;

        // PICTURE
        holder.colorTextView.setText("");
        // Every row gets the same generic car drawable, and the colour text is cleared so a
        // recycled holder shows no leftover text.
        holder.carPictureImageView.setImageDrawable(Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.car));

        holder.doorsTextView.setText(doors);
        holder.engineTextView.setText("");
        // The raw drive string is only provisional; the combined drivetrain label set further down
        // replaces it.
        holder.driventrainTextView.setText(current.drivenWheels);
        holder.yearTextView.setText(String.format("%d", current.year));

        // A new background is set on each bind, so the tint below is applied to it and not to one
        // left tinted by an earlier row.
        holder.colorLayout.setBackground(Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.bg_rounded_xsmall));
        // The color field is six or eight hex digits without a leading '#'; any other value, null
        // included, leaves the plain background.
        try {
            // With SRC_IN the colour fills only the drawable's opaque shape; for example, "FF0000"
            // becomes "#FF0000" and paints the rounded swatch red.
            holder.colorLayout.getBackground().setColorFilter(Color.parseColor("#" + current.color), PorterDuff.Mode.SRC_IN);
        } catch (IllegalArgumentException e) {
        }

        // Non-null parts are joined with single spaces: make "Ford", model "Focus" and a null trim
        // give "Ford Focus". A null make with a model present leaves a leading space.
        StringBuilder title = new StringBuilder();

        if(current.make != null){
            title.append(current.make);
        }

        if (current.model != null){
            title.append(" ");
            title.append(current.model);
        }

        if (current.trim != null){
            title.append(" ");
            title.append(current.trim);
        }

        holder.makeModelTextView.setText(title.toString());

        // Only the four exact drive strings map to short codes. Any other non-null value leaves
        // the code empty, so the label falls back to the transmission alone.
        driventrain = "";

        if (current.drivenWheels != null) {
            switch (current.drivenWheels) {
                case "front wheel drive":
                    driventrain = "FWD";
                    break;
                case "rear wheel drive":
                    driventrain = "RWD";
                    break;
                case "four wheel drive":
                    driventrain = "4WD";
                    break;
                case "all wheel drive":
                    driventrain = "AWD";
                    break;
            }
            holder.driventrainTextView.setText(driventrain);
        }

        // For example, "rear wheel drive" with "automatic" gives "RWD automatic", and a null drive
        // with "manual" gives "manual".
        if (current.transmissionType != null){
            if (driventrain.equals("")){
                driventrain = current.transmissionType;
            } else {
                driventrain = driventrain + " " + current.transmissionType;
            }
        }
        // Final drivetrain text. It is empty when both fields are null or neither matches, which
        // also overwrites the raw value set earlier.
        holder.driventrainTextView.setText(driventrain);

        // "V" plus the cylinder count when it is non-zero, then a space, the size and "L". For
        // example, 6 and "3.5" give "V6 3.5L", while 0 and "2.0" give " 2.0L".
        StringBuilder en = new StringBuilder();
        if (current.engineCylinders != 0) {
            en.append("V")
                    .append(current.engineCylinders);
        }

        if (current.engineSize != null) {
            en.append(" ");
            en.append(current.engineSize);
            en.append("L");
        }

        engine = en.toString();

        holder.engineTextView.setText(engine);
        // Same value as the year set earlier in this method.
        holder.yearTextView.setText(String.format("%d", current.year));
    }

    @Override
    public int getItemCount() {
        // One row per vehicle, with no header or footer rows.
        return vechiclesData.size();
    }

    /**
     * Holds the child views found once when a row is inflated, so binds don't search the view
     * tree.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout mainLayout;
        ConstraintLayout colorLayout;
        TextView colorTextView;
        TextView doorsTextView;
        TextView engineTextView;
        TextView driventrainTextView;
        TextView makeModelTextView;
        TextView yearTextView;
        ImageView carPictureImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.add_vehicle_list_item);
            colorLayout = itemView.findViewById(R.id.add_vehicle_list_item_color);
            colorTextView = itemView.findViewById(R.id.add_vehicle_list_item_color_text);
            doorsTextView = itemView.findViewById(R.id.add_vehicle_list_item_doors_text);
            engineTextView = itemView.findViewById(R.id.add_vehicle_list_item_engine_text);
            driventrainTextView = itemView.findViewById(R.id.add_vehicle_list_item_drivetrain_text);
            makeModelTextView = itemView.findViewById(R.id.add_vehicle_list_item_make_model_text);
            yearTextView = itemView.findViewById(R.id.add_vehicle_list_item_year_text);
            carPictureImageView = itemView.findViewById(R.id.add_vehicle_list_item_car_picture);
        }

        /**
         * Called on every bind; the new listener captures the given vehicle and delegate and
         * replaces any earlier one.
         */
        public void bind(final UserVehicle vehicle, final UserVehicleRecyclerViewDelegate delegate) {
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delegate.onVehicleSelected(vehicle);
                }
            });
        }
    }

}
