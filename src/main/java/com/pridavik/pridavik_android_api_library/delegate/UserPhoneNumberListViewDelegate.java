package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.PhoneNumber;

/**
 * Deletion has no return value; implementations report the outcome through the DeleteDelegate they
 * are given.
 */
public interface UserPhoneNumberListViewDelegate {
    /**
     * add phone number
     */
    void addPhoneNumber();

    /**
     * delete phone number
     *
     * @param phoneNumber phone number waiting deletion
     * @param delegate    delegate for the deletion
     */
    void deletePhoneNumber(PhoneNumber phoneNumber, DeleteDelegate delegate);
}
