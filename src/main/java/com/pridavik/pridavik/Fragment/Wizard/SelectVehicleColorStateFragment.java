/*
 * Shows a summary of the chosen vehicle and a fixed palette of colours for one wizard step,
 * passing the user's choices to the delegate. onCreate builds the palette as a list of string
 * maps, each with colorName and colorHexa keys and, for two entries, textColor and borderColor
 * keys as well; the colour adapter renders these maps. onCreateView wires the add, return and skip
 * buttons to the delegate and fills the summary from the public vehicle field, which must be set
 * before the view is created. When the adapter reports a colour, the swatch is tinted and the
 * delegate receives the hex value and the name.
 */
package com.pridavik.pridavik.Fragment.Wizard;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavik.pridavik.Delegate.AddVehicleRegistrationWizardStateDelegate;
import com.pridavik.pridavik.R;
import com.pridavik.pridavik_android_api_library.Kernel;
import com.pridavik.pridavik_android_api_library.adapter.RecyclerViewVehicleColorAdapter;
import com.pridavik.pridavik_android_api_library.delegate.ColorsRecyclerViewDelegate;
import com.pridavik.pridavik_android_api_library.model.Vehicle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SelectVehicleColorStateFragment extends Fragment implements ColorsRecyclerViewDelegate{

    /**
     * Set by the owner before any button or colour tap; every handler calls it without a null
     * check.
     */
    public AddVehicleRegistrationWizardStateDelegate delegate;

    public Button addCarButton;
    /**
     * Read in onCreateView without a null check, and so is its engine; make, model, trim,
     * drivenWheels and transmission may each be null.
     */
    public Vehicle vehicle;

    private RecyclerView colorRecyclerView;
    /**
     * Palette rows in display order, with hex values stored as bare digits without a leading '#'.
     */
    private ArrayList<HashMap<String, String>> colors;

    private TextView colorTextView;
    private ConstraintLayout colorLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        colors = new ArrayList<HashMap<String, String>>();

        HashMap<String, String> color = new HashMap<String, String>();
        color.put("colorName", "Red");
        color.put("colorHexa", "FF472B");
        colors.add(color);

        color = new HashMap<String, String>();
        color.put("colorName", "beige");
        color.put("colorHexa", "F5F5DC");
        colors.add(color);

        color = new HashMap<String, String>();
        color.put("colorName", "white");
        color.put("colorHexa", "f3f5f7");
        // Only the white and other entries carry the extra textColor and borderColor keys.
        color.put("textColor", "c5c5c5");
        color.put("borderColor", "ececec");
        colors.add(color);

        color = new HashMap<String, String>();
        color.put("colorName", "black");
        color.put("colorHexa", "191715");
        colors.add(color);

        color = new HashMap<String, String>();
        color.put("colorName", "blue");
        color.put("colorHexa", "4A90E2");
        colors.add(color);

        color = new HashMap<String, String>();
        color.put("colorName", "yellow");
        color.put("colorHexa", "E5DC6F");
        colors.add(color);

        color = new HashMap<String, String>();
        color.put("colorName", "green");
        color.put("colorHexa", "218e40");
        colors.add(color);

        color = new HashMap<String, String>();
        color.put("colorName", "silver");
        color.put("colorHexa", "CCCCCC");
        colors.add(color);

        color = new HashMap<String, String>();
        color.put("colorName", "gold");
        color.put("colorHexa", "B7AE6D");
        colors.add(color);

        color = new HashMap<String, String>();
        color.put("colorName", "other");
        color.put("colorHexa", "ffffff");
        color.put("textColor", "000000");
        color.put("borderColor", "ececec");
        colors.add(color);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstance)
    {
        super.onCreateView(inflater, container, savedInstance);
        View view = inflater.inflate(R.layout.add_vehicle_wizard_state_vehicle_selected_fragment, container, false);

        this.addCarButton = view.findViewById(R.id.add_vehicle_selected_btn);

        this.addCarButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                delegate.addVehicle();
            }
        });

        Button returnButton = view.findViewById(R.id.add_vehicle_selected_previous_btn);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.returnToSearchResult();
            }
        });

        Button skipBtn = view.findViewById(R.id.add_vehicle_selected_skip_btn);
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.skip();
            }
        });

        colorRecyclerView = view.findViewById(R.id.add_vehicle_color_bank_vehicle_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false);

        colorRecyclerView.setLayoutManager(linearLayoutManager);
        // The fragment is the adapter's delegate, so colour taps come back through
        // onColorSelected.
        colorRecyclerView.setAdapter(new RecyclerViewVehicleColorAdapter(colors, this));

        // This is the selected-colour swatch that onColorSelected tints.
        colorTextView = view.findViewById(R.id.add_vehicle_list_item_color_text);
        colorLayout = view.findViewById(R.id.add_vehicle_list_item_color);



        TextView doorsText = view.findViewById(R.id.add_vehicle_list_item_doors_text);
        TextView makeModelText = view.findViewById(R.id.add_vehicle_list_item_make_model_text);
        TextView drivetrainText = view.findViewById(R.id.add_vehicle_list_item_drivetrain_text);
        TextView engineText = view.findViewById(R.id.add_vehicle_list_item_engine_text);
        TextView yearText = view.findViewById(R.id.add_vehicle_list_item_year_text);

        ImageView picture = view.findViewById(R.id.add_vehicle_list_item_car_picture);

        doorsText.setText(vehicle.numberOfDoors);

        // Joins the non-null parts with spaces: make "Make", model "Model" and trim "Base" give
        // "Make Model Base". A null make leaves a leading space before the model.
        StringBuilder builder = new StringBuilder();

        if (vehicle.make != null){
            builder.append(vehicle.make);
        }
        if (vehicle.model != null){
            builder.append(" ");
            builder.append(vehicle.model);
        }
        if (vehicle.trim != null){
            builder.append(" ");
            builder.append(vehicle.trim);
        }

        makeModelText.setText(builder.toString());

        // The drive type is shortened to a code; any value outside the four cases leaves an empty
        // string.
        String drivetrainStr = "";
        if (vehicle.drivenWheels != null){
            switch (vehicle.drivenWheels){
                case "rear wheel drive":
                    drivetrainStr = "RWD";
                    break;
                case "front wheel drive":
                    drivetrainStr = "FWD";
                    break;
                case "all wheel drive":
                    drivetrainStr = "AWD";
                    break;
                case "four wheel drive":
                    drivetrainStr = "4WD";
                    break;
            }

            drivetrainText.setText(drivetrainStr);
        }

        // The transmission type is added after the code, so "front wheel drive" with type "MANUAL"
        // gives "FWD MANUAL". Without a known drive code, the type stands alone.
        if (vehicle.transmission != null && vehicle.transmission.type != null){
            if (drivetrainStr.equals("")){
                drivetrainStr = vehicle.transmission.type;
            } else{
                drivetrainStr = drivetrainStr + " " + vehicle.transmission.type;
            }
        }

        drivetrainText.setText(drivetrainStr);

        builder = new StringBuilder();

        // Gives "V6 3.5L" for 6 cylinders and size 3.5. Zero cylinders drops the V part and leaves
        // " 3.5L" with a leading space. The engine itself must be non-null.
        if (vehicle.engine.cylinders != 0){
            builder.append("V");
            builder.append(vehicle.engine.cylinders);
        }

        if (vehicle.engine.size != null){
            builder.append(" ");
            builder.append(vehicle.engine.size);
            builder.append("L");
        }

        engineText.setText(builder.toString());

        // Locale.ENGLISH keeps plain digits, so 2018 shows as "2018".
        yearText.setText(String.format(Locale.ENGLISH, "%d", vehicle.year));

        return view;
    }

    @Override
    public void onColorSelected(String colorName, String color) {
        // The rounded background is set first, so the tint below has a drawable to apply to.
        colorLayout.setBackground(Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.bg_rounded_xsmall));
        // SRC_IN keeps the drawable's rounded shape and fills it with the chosen colour. Because
        // '#' is prepended for Color.parseColor, color must arrive as bare hex digits, like the
        // colorHexa values.
        colorLayout.getBackground().setColorFilter(Color.parseColor("#" + color), PorterDuff.Mode.SRC_IN);
        // The delegate receives the hex value first and the name second.
        this.delegate.selectColor(color, colorName);
    }
}
