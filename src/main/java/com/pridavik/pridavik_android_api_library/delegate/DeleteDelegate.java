/*
 * Callback for a delete outcome that carries only ResponseErrors, with no data.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

public interface DeleteDelegate {

    void onDelete( ResponseErrors errors );

}
