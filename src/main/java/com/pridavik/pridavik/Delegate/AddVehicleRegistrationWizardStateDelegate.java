package com.pridavik.pridavik.Delegate;

import com.pridavik.pridavik_android_api_library.model.Vehicle;

// Interface: Add Vehicle Registration Wizard State Delegate

public interface AddVehicleRegistrationWizardStateDelegate {

    // User presses lower left corner button, act upon
    void cancel();

    // User presses skip button
    void skip();

    // Search
    void search(String text);

    // Did select color
    void selectColor(String colorCode, String colorName);

    // Did change year
    void selectYear(int year);

    // Did select vehicle
    void selectVehicle(Vehicle vehicle);

    // Add vehicle
    void addVehicle();

    // Return to search result
    void returnToSearchResult();

}
