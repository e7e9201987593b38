/*
 * Callback delivering a single User and a ResponseErrors value through one onResponse method.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.User;

public interface UserDelegate {

    void onResponse(User user, ResponseErrors responseErrors);
}
