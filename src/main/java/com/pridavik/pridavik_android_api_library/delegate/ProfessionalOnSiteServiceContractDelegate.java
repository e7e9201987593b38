/*
 * Callback delivering one ProfessionalOnSiteServiceContract together with ResponseErrors in a
 * single onResponse call.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.ProfessionalOnSiteServiceContract;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;

public interface ProfessionalOnSiteServiceContractDelegate {

    void onResponse(ProfessionalOnSiteServiceContract serviceContract, ResponseErrors errors);

}
