/*
 * Callback interface whose onResponse hands back a list of ServiceContract items and a
 * ResponseErrors value in a single call.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.ServiceContract;

import java.util.ArrayList;

public interface ServiceContractsDelegate {
    void onResponse(ArrayList<ServiceContract> serviceContracts, ResponseErrors responseErrors);
}
