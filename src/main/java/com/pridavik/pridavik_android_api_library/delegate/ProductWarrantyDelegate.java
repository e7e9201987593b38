/*
 * Callback delivering one ProductWarranty with ResponseErrors; ProductsWarrantyDelegate carries a
 * list and plain-text errors instead.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.ProductWarranty;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

public interface ProductWarrantyDelegate {

    void onResponse(ProductWarranty productWarranty, ResponseErrors errors );

}
