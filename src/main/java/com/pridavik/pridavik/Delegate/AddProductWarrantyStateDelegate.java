package com.pridavik.pridavik.Delegate;

import com.pridavik.pridavik_android_api_library.model.NewProductWarrantyDAO;

// Interface: Add Product Warranty State Delegate

public interface AddProductWarrantyStateDelegate {

/***************************************** Functions *****************************************/
    // User presses lower left button, act upon
    void cancel();

    // Add product warranty
    void addProductWarranty(NewProductWarrantyDAO productWarrantyDAO);

}
