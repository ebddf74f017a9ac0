/*
 * Holds a single country ISO code string.
 */
package com.lg.starboom.bean;

public class InitBean {
    private String CountryIso;

    public String getCountryIso() {
        return CountryIso;
    }

    public void setCountryIso(String CountryIso) {
        this.CountryIso = CountryIso;
    }
}
