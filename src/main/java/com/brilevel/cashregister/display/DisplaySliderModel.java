/*
 * A plain bean with no logic: the setters store values as given, and the getters for description
 * and content return them unchanged.
 */
package com.brilevel.cashregister.display;

import java.util.Date;

/**
 * One slide of the customer display: a product's image (or a web page URL) with its description,
 * shown in the given period when active.
 */
public class DisplaySliderModel {

    private String id;
    private String vareid;
    private String description;
    /**
     * Typed Object because, per the class comment, it may hold an image or a URL; contentType is
     * stored beside it.
     */
    private Object content;
    private String contentType;
    /**
     * The period bounds are java.util.Date references stored as passed in, without a copy.
     */
    private Date dateFrom;
    private Date dateTo;
    private boolean active;

    public void setId(String id) {
        this.id = id;
    }

    public void setVareid(String vareid) {
        this.vareid = vareid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setDateTo(Date dateTo) {
        this.dateTo = dateTo;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
