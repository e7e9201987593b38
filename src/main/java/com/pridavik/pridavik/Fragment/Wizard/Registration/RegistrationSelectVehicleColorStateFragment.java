/*
 * Shows the vehicle chosen in the previous wizard step as a summary card and lets the user pick a
 * color from a fixed list, passing each choice and button press to the delegate. onCreate builds
 * the color list as string maps, and onCreateView binds that list to a RecyclerView adapter and
 * fills the card from the public vehicle field. The vehicle must therefore be set before the view
 * is created. The adapter calls back onColorSelected, which tints the card's color swatch and
 * forwards the code and name.
 */
package com.pridavik.pridavik.Fragment.Wizard.Registration;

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

public class RegistrationSelectVehicleColorStateFragment extends Fragment implements ColorsRecyclerViewDelegate {

    /**
     * Must be assigned before onCreateView runs, since the vehicle and its engine are read there
     * without null checks.
     */
    public Vehicle vehicle;
    public AddVehicleRegistrationWizardStateDelegate delegate;

    private ConstraintLayout colorLayout;
    private TextView colorTextView;
    public Button addCarButton;
    private RecyclerView colorRecyclerView;

    /**
     * Each entry holds "colorName" and "colorHexa" (six hex digits without a leading '#'); the
     * list is handed to the color adapter.
     */
    private ArrayList<HashMap<String, String>> colors;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate, so it is built once per fragment instance and reused if the view is
        // recreated.
        colors = new ArrayList<>();

        // Ten entries in total, shown in the order they are added.
        HashMap<String, String> red = new HashMap<>();
        red.put("colorName","Red");
        red.put("colorHexa", "FF472B");
        colors.add(red);

        HashMap<String, String> beige = new HashMap<>();
        beige.put("colorName","beige");
        beige.put("colorHexa", "F5F5DC");
        colors.add(beige);

        // Only white and other also set "textColor" and "borderColor"; every other entry has just
        // a name and a code.
        HashMap<String, String> white = new HashMap<>();
        white.put("colorName","white");
        white.put("colorHexa", "f3f5f7");
        white.put("textColor", "c5c5c5");
        white.put("borderColor","ececec");
        colors.add(white);

        HashMap<String, String> black = new HashMap<>();
        black.put("colorName","black");
        black.put("colorHexa", "191715");
        colors.add(black);

        HashMap<String, String> blue = new HashMap<>();
        blue.put("colorName","blue");
        blue.put("colorHexa", "4A90E2");
        colors.add(blue);

        HashMap<String, String> yellow = new HashMap<>();
        yellow.put("colorName","yellow");
        yellow.put("colorHexa", "E5DC6F");
        colors.add(yellow);

        HashMap<String, String> green = new HashMap<>();
        green.put("colorName","green");
        green.put("colorHexa", "218e40");
        colors.add(green);

        HashMap<String, String> silver = new HashMap<>();
        silver.put("colorName","silver");
        silver.put("colorHexa", "CCCCCC");
        colors.add(silver);

        HashMap<String, String> gold = new HashMap<>();
        gold.put("colorName","gold");
        gold.put("colorHexa", "B7AE6D");
        colors.add(gold);

        HashMap<String, String> other = new HashMap<>();
        other.put("colorName","other");
        other.put("colorHexa", "ffffff");
        other.put("textColor", "000000");
        other.put("borderColor","ececec");
        colors.add(other);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.add_vehicle_wizard_state_vehicle_selected_fragment, container, false);

        addCarButton = rootView.findViewById(R.id.add_vehicle_selected_btn);
        addCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delegate.addVehicle();
            }
        });

        Button cancelButton = rootView.findViewById(R.id.add_vehicle_selected_previous_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.returnToSearchResult();
            }
        });

        Button skipButton = rootView.findViewById(R.id.add_vehicle_selected_skip_btn);
        // This step offers no skip, so the button is disabled and made INVISIBLE, which keeps its
        // layout space unlike GONE.
        skipButton.setEnabled(false);
        skipButton.setVisibility(View.INVISIBLE);

        colorRecyclerView = rootView.findViewById(R.id.add_vehicle_color_bank_vehicle_recycler_view);
        LinearLayoutManager listVehicleLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        colorRecyclerView.setLayoutManager(listVehicleLayoutManager);

        // The adapter gets this fragment as its callback, which is how taps reach onColorSelected.
        colorRecyclerView.setAdapter(new RecyclerViewVehicleColorAdapter(colors, this));

        colorTextView = rootView.findViewById(R.id.add_vehicle_list_item_color_text);
        colorLayout = rootView.findViewById(R.id.add_vehicle_list_item_color);
        TextView doorsText = rootView.findViewById(R.id.add_vehicle_list_item_doors_text);
        TextView makeModelText = rootView.findViewById(R.id.add_vehicle_list_item_make_model_text);
        TextView drivetrainText = rootView.findViewById(R.id.add_vehicle_list_item_drivetrain_text);
        TextView engineText = rootView.findViewById(R.id.add_vehicle_list_item_engine_text);
        TextView yearText = rootView.findViewById(R.id.add_vehicle_list_item_year_text);
        ImageView carPicture = rootView.findViewById(R.id.add_vehicle_list_item_car_picture);

        doorsText.setText(vehicle.numberOfDoors);

        // Make, model and trim are joined with single spaces and null parts are dropped. Make "M",
        // model "X" and a null trim give "M X"; a null make with model "X" gives " X" with a
        // leading space.
        StringBuilder makeModel = new StringBuilder();
        if (vehicle.make != null) {
            makeModel.append(vehicle.make);
        }
        if (vehicle.model != null) {
            makeModel.append(" ").append(vehicle.model);
        }
        if (vehicle.trim != null) {
            makeModel.append(" ").append(vehicle.trim);
        }

        makeModelText.setText(makeModel.toString());

        // Each of the four known drive phrases maps to a short code; any other phrase leaves the
        // code empty.
        String driveTrain = "";
        if (vehicle.drivenWheels != null) {
            switch (vehicle.drivenWheels) {
                case "front wheel drive":
                    driveTrain = "FWD";
                    break;
                case "rear wheel drive":
                    driveTrain = "RWD";
                    break;
                case "four wheel drive":
                    driveTrain = "4WD";
                    break;
                case "all wheel drive":
                    driveTrain = "AWD";
                    break;
                default:
                    break;
            }

            drivetrainText.setText(driveTrain);
        }

        // The transmission type is appended to the drive code after a space, or used alone when
        // the code is empty. "front wheel drive" with type "MANUAL" gives "FWD MANUAL". The
        // setText below overrides the one inside the block above.
        if (vehicle.transmission != null && vehicle.transmission.type != null) {
            if (driveTrain.equals("")) {
                driveTrain = vehicle.transmission.type;
            } else {
                driveTrain += " " + vehicle.transmission.type;
            }
        }

        drivetrainText.setText(driveTrain);

        // Cylinders 6 and size "3.5" give "V6 3.5L". Cylinders 0 drops the V part and leaves "
        // 3.5L".
        StringBuilder enginePower = new StringBuilder();
        if (vehicle.engine.cylinders != 0) {
            enginePower.append("V").append(vehicle.engine.cylinders);
        }
        if (vehicle.engine.size != null) {
            enginePower.append(" ").append(vehicle.engine.size).append("L");
        }

        engineText.setText(enginePower.toString());

        // Formatted with Locale.ENGLISH so the year shows ASCII digits whatever the device locale.
        yearText.setText(String.format(Locale.ENGLISH, "%d", vehicle.year));

        return rootView;
    }

    @Override
    public void onColorSelected(String name, String colorCode) {
        // colorLayout is still null before the view is created; in that case only the delegate is
        // told.
        if (colorLayout != null) {
            // The swatch gets a fresh rounded background on each pick and is then tinted with
            // SRC_IN, which keeps its shape. A code of "4A90E2" becomes
            // Color.parseColor("#4A90E2"), and parseColor throws IllegalArgumentException for a
            // malformed code.
            colorLayout.setBackground(Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.bg_rounded_xsmall));
            colorLayout.getBackground().setColorFilter(Color.parseColor("#"+colorCode), PorterDuff.Mode.SRC_IN);
        }
        // The delegate receives the code first and the name second, the reverse of this method's
        // parameter order.
        delegate.selectColor(colorCode, name);
    }
}
