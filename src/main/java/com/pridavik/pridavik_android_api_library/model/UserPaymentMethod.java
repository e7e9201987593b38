/*
 * Jackson-bound payment method with an id, a name and a default flag. Unknown JSON properties are
 * ignored.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPaymentMethod {

    @JsonCreator
    public UserPaymentMethod() {}

    public String id;
    public boolean isDefault;
    public String name;

}
