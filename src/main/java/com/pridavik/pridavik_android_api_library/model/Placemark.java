/*
 * Postal address parts plus an optional Location, read from and written to the API with null
 * fields left out. The two formatters join a subset of the parts into one display string, skipping
 * null parts. administrativeArea, subLocality and name appear in neither string.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Placemark object
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Placemark {
    public String id;
    public String administrativeArea;
    public String country;
    public String countryCode;
    public String locality;
    public String name;
    public String postalCode;
    public String subAdministrativeArea;
    public String subLocality;
    public String thoroughFare;
    public Location location;


    @JsonCreator
    public Placemark() {
    }

    /**
     * Sets every field except id, which stays null.
     */
    public Placemark(String administrativeArea, String country, String countryCode,
                     String locality, String name, String postalCode,
                     String subAdministrativeArea, String subLocality,
                     String thoroughFare, Location location) {
        this.administrativeArea = administrativeArea;
        this.country = country;
        this.countryCode = countryCode;
        this.locality = locality;
        this.location = location;
        this.name = name;
        this.postalCode = postalCode;
        this.subAdministrativeArea = subAdministrativeArea;
        this.subLocality = subLocality;
        this.thoroughFare = thoroughFare;
    }

    /**
     * Joins street, locality, sub-administrative area, then country, or countryCode when country
     * is null, each followed by ", ", then postalCode. For example, "Main St", "Springfield",
     * country null, "US" and postalCode null give "Main St, Springfield, US, ", with the separator
     * left at the end. All null gives "".
     */
    public String completePostalAddress() {
        StringBuilder string = new StringBuilder();
        if (this.thoroughFare != null) {
            string.append(this.thoroughFare).append(", ");
        }
        if (this.locality != null) {
            string.append(this.locality).append(", ");
        }
        if (this.subAdministrativeArea != null) {
            string.append(this.subAdministrativeArea).append(", ");
        }
        if (this.country != null) {
            string.append(this.country).append(", ");
        } else if (this.countryCode != null) {
            string.append(this.countryCode).append(", ");
        }
        if (this.postalCode != null) {
            string.append(this.postalCode);
        }
        return string.toString();
    }

    /**
     * Compact address into a string
     * @return address
     */
    public String compactPostalAddress() {
        // Uses only street, locality and sub-administrative area, putting ", " before each of the
        // last two. So with no street, locality "Lyon" gives ", Lyon", and all null gives "".
        String string = "";
        if (this.thoroughFare != null) {
            string += this.thoroughFare;
        }
        if (this.locality != null) {
            string += ", " +this.locality;
        }
        if (this.subAdministrativeArea != null) {
            string += ", " +this.subAdministrativeArea;
        }
        return string;
    }
}
