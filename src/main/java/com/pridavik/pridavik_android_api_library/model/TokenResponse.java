/*
 * Jackson target for a token reply that turns the relative expires_in value into an absolute
 * expiry time.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Calendar;
import java.util.Date;

public class TokenResponse {

    public TokenResponse() {
    }

    /* Response elements */
    @JsonProperty("access_token")
    public String accessToken;

    @JsonProperty("scope")
    public String scope;

    @JsonProperty("refresh_token")
    public String refreshToken;

    @JsonProperty("token_type")
    public String tokenType;

    private Date expiresAt;

    public Date getExpiresAt() {
        return this.expiresAt;
    }

    @JsonProperty("expires_in")
    public void setExpiresAt(int seconds) {
        Calendar calendar = Calendar.getInstance();
        long currentDateInMilliseconds = calendar.getTimeInMillis();
        // Uses the device clock at parse time, so 3600 gives now plus 3,600,000 ms. The 1000L
        // keeps the product a long, because int arithmetic would overflow above 2,147,483 seconds.
        this.expiresAt = new Date(currentDateInMilliseconds + (seconds * 1000L));
    }

}
