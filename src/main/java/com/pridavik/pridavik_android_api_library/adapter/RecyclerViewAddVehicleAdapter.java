/*
 * Binds a list of vehicles to RecyclerView rows, each showing make, model and trim, year, doors,
 * drivetrain, engine and a placeholder picture. Each bind first sets raw vehicle values and then
 * overwrites the engine and drivetrain fields with formatted text built from several fields. Row
 * taps go through the ViewHolder's click listener to the delegate's onVehicleSelected.
 */
package com.pridavik.pridavik_android_api_library.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavik.pridavik_android_api_library.Kernel;
import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.delegate.VehicleRecyclerViewDelegate;
import com.pridavik.pridavik_android_api_library.model.Vehicle;

import java.util.ArrayList;

public class RecyclerViewAddVehicleAdapter extends RecyclerView.Adapter<RecyclerViewAddVehicleAdapter.ViewHolder> {

    /**
     * The caller's list object itself is stored here, not a copy.
     */
    private ArrayList<Vehicle> vechiclesData;

    private VehicleRecyclerViewDelegate delegate;

    public RecyclerViewAddVehicleAdapter(ArrayList<Vehicle> vehicleData, VehicleRecyclerViewDelegate delegate) {
        this.vechiclesData = vehicleData;
        this.delegate = delegate;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the row's layout_ attributes, while
        // RecyclerView does the attaching itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_vehicle_recycler_view_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Vehicle vehicle = vechiclesData.get(position);
        // Rebinding on every call replaces the recycled row's listener, so a tap reports this
        // position's vehicle.
        holder.bind(vehicle, delegate);
        // The color text is always cleared and the picture is always the same car drawable. No
        // vehicle-specific color or image is shown.
        holder.colorTextView.setText("");
        holder.carPictureImageView.setImageDrawable(Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.car));
        holder.doorsTextView.setText(vehicle.numberOfDoors);
        // Overwritten below by the engine text built from cylinders and size. Reading engine.type
        // here still requires engine to be non-null.
        holder.engineTextView.setText(vehicle.engine.type);
        holder.driventrainTextView.setText(vehicle.drivenWheels);
        // %d needs an integral year, and any other type throws IllegalFormatConversionException.
        // The year is set again with the same value at the end of the method.
        holder.yearTextView.setText(String.format("%d", vehicle.year));
        holder.doorsTextView.setText(vehicle.numberOfDoors);
        // Joins the non-null parts with single spaces. For example, make "Honda", model null and
        // trim "EX" give "Honda EX". A null make with model "Civic" gives " Civic", with a leading
        // space.
        StringBuilder stringBuilder = new StringBuilder();
        if (vehicle.make != null) {
            stringBuilder.append(vehicle.make);
        }
        if (vehicle.model != null) {
            stringBuilder.append(" ");
            stringBuilder.append(vehicle.model);
        }
        if (vehicle.trim != null) {
            stringBuilder.append(" ");
            stringBuilder.append(vehicle.trim);
        }

        holder.makeModelTextView.setText(stringBuilder.toString());

        // Unlisted drivenWheels values leave driventrain empty, so only the transmission type shows.
        String driventrain = "";
        if (vehicle.drivenWheels != null) {
            switch (vehicle.drivenWheels) {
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

        // The transmission type is appended after the drivetrain abbreviation with a space. For
        // example, "front wheel drive" with "automatic" gives "FWD automatic". With no drivetrain
        // match it stands alone, and with neither value the text stays empty.
        if (vehicle.transmission != null && vehicle.transmission.type != null) {
            if (driventrain.equals("")) {
                driventrain = vehicle.transmission.type;
            } else {
                driventrain += " " + vehicle.transmission.type;
            }
        }
        // This final set replaces both earlier drivetrain texts, including the raw drivenWheels
        // value.
        holder.driventrainTextView.setText(driventrain);


        // A non-zero cylinder count becomes "V" plus the count, and the size is followed by "L".
        // For example, 6 and "3.5" give "V6 3.5L". Zero cylinders with size "2.0" give " 2.0L",
        // and with neither value the text is empty.
        StringBuilder engine = new StringBuilder();
        if (vehicle.engine.cylinders != 0) {
            engine.append("V");
            engine.append(vehicle.engine.cylinders);
        }
        if (vehicle.engine.size != null) {
            engine.append(" ");
            engine.append(vehicle.engine.size);
            engine.append("L");
        }
        holder.engineTextView.setText(engine.toString());
        holder.yearTextView.setText(String.format("%d", vehicle.year));
    }

    @Override
    public int getItemCount() {
        return vechiclesData.size();
    }

    /**
     * Looks up all row views once, when the holder is created, so binding only sets values on
     * them.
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
         * The listener is set on mainLayout, so only taps inside that layout reach the delegate.
         * The vehicle passed to it is the one fixed at this bind.
         */
        public void bind(final Vehicle vehicle, final VehicleRecyclerViewDelegate delegate) {
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delegate.onVehicleSelected(vehicle);
                }
            });
    }
}
}
