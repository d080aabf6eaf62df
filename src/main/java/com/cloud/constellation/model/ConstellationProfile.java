/*
 * Holds profile text for one constellation: English name, date range, element, lucky color, traits
 * and compatibility, all as strings.
 */
package com.cloud.constellation.model;

public class ConstellationProfile {
    /**
     * The fields are public as well as having getters and setters, so code can change them without
     * going through a setter.
     */
    public String nameEn;
    public String dateRange;
    public String element;
    public String luckyColor;
    public String traits;
    public String compatibility;

    /**
     * This is the only constructor, so every instance must be built with all six values, and none
     * of them is checked for null.
     */
    public ConstellationProfile(String nameEn, String dateRange, String element,
                                String luckyColor, String traits, String compatibility) {
        this.nameEn = nameEn;
        this.dateRange = dateRange;
        this.element = element;
        this.luckyColor = luckyColor;
        this.traits = traits;
        this.compatibility = compatibility;
    }

    public String getElement() {
        return element;
    }

    public String getLuckyColor() {
        return luckyColor;
    }

    public String getTraits() {
        return traits;
    }

    public String getCompatibility() {
        return compatibility;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getDateRange() {
        return dateRange;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public void setLuckyColor(String luckyColor) {
        this.luckyColor = luckyColor;
    }

    public void setTraits(String traits) {
        this.traits = traits;
    }

    public void setCompatibility(String compatibility) {
        this.compatibility = compatibility;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }
}
