/*
 * Holds one slide's title, description, typed content and a from/to date range as private fields,
 * with no accessors.
 */
package com.brilevel.cashregister.display;

import java.util.Date;

public class CustomerDisplaySliderModel {

    private String title;
    private String description;
    
    /** 
     * The type of the content.
     */
    private String contentType;
    
    private String content;

    private Date dateFrom;
    private Date dateTo;

}
