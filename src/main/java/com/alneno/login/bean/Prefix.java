/*
 * Holds one country dialling entry; @Keep stops code shrinking from removing or renaming it. The
 * getters for first, logo and pinYinIndex turn null into "", while getEsName and getPrice can
 * return null.
 */
package com.alneno.login.bean;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.StringScrambler;

@Keep
public class Prefix {

    /**
     * id and prefix are primitives, so a value that was never set reads as 0.
     */
    private int id;
    private int prefix;
    private String pinYinIndex;
    private String logo;
    private String esName;
    private String first;
    /**
     * Boxed, so a missing price stays null instead of becoming 0.
     */
    private Float price;

    public String getEsName() {
        return esName;
    }

    public String getFirst() {
        return first == null ? "" : first;
    }

    public int getId() {
        return id;
    }

    public String getLogo() {
        return logo == null ? "" : logo;
    }

    public String getPinYinIndex() {
        return pinYinIndex == null ? "" : pinYinIndex;
    }

    public int getPrefix() {
        return prefix;
    }

    public Float getPrice() {
        return price;
    }

    public void setEsName(String esName) {
        this.esName = esName;
    }


    public void setFirst(String first) {
        this.first = first;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        // Unlike the other setters, this one stores "" for null, so after any set the logo field
        // is never null.
        this.logo = logo == null ? "" : logo;
    }

    public void setPinYinIndex(String pinYinIndex) {
        this.pinYinIndex = pinYinIndex;
    }

    public void setPrefix(int prefix) {
        this.prefix = prefix;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so a null string or price
        // prints as "null" after its scrambled label.
        return StringScrambler.scramble("").intern() + id + StringScrambler.scramble("").intern() + prefix + StringScrambler.scramble("").intern() + price + StringScrambler.scramble("").intern() + pinYinIndex + "" + StringScrambler.scramble("").intern() + logo + "" + StringScrambler.scramble("").intern() + esName + "" + StringScrambler.scramble("").intern() + first + "";
    }

}
