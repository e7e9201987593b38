/*
 * Callbacks for adding, updating and deleting an Address; the delete call also takes a
 * DeleteDelegate.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.Address;

public interface UserAddressListViewDelegate {
    void addAddress();

    void updateAddress(Address address);

    void deleteAddress(Address address, DeleteDelegate deleteDelegate);
}
