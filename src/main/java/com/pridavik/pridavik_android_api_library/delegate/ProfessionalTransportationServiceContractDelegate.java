/*
 * Callback delivering one ProfessionalTransportationServiceContract together with ResponseErrors
 * in a single onResponse call.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.ProfessionalTransportationServiceContract;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

public interface ProfessionalTransportationServiceContractDelegate {

    void onResponse(ProfessionalTransportationServiceContract serviceContract, ResponseErrors errors);

}
