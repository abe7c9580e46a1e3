/*
 * Holds a category's id and display name as read-only text; AishaguanAdapter shows the name.
 */
package com.bratezo.patient.business.aishaguan;

/**
 * A scraping/cupping category.
 */
public class AishaguanBean {

    private String id;
    private String categoryName;

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
