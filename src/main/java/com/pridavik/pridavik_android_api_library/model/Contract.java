package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * Contract model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Contract {
    public String id;
    public String orderId;
    /**
     * Read and written as a string in this pattern, hours 00 to 23; other shapes fail to parse.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", shape = JsonFormat.Shape.STRING)
    public Date createdAt;


}
