/*
 * Callback delivering a list of ProductWarranty objects, with errors as a String rather than
 * ResponseErrors.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.ProductWarranty;

import java.util.ArrayList;

public interface ProductsWarrantyDelegate {

    void onResponse( ArrayList<ProductWarranty> productsWarranty, String errors );

}
