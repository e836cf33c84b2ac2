/*
 * Plain data holder for a vendor's name, company name, business type and city, filled by the
 * five-argument constructor or by the name and company setters.
 */
package com.galbera.findmedecor.Cards;

import org.json.JSONObject;

public class Vendor {
    private int thumbnail;

    private String name;

    private String companyName;

    private String businessType;

    private String city;


    public Vendor() {

    }

    /**
     * Copies the four string arguments into their fields; thumbnail keeps its default 0 until
     * setThumbnail is called.
     */
    public Vendor(String name, String company_name, String business_type, String city, JSONObject q_score) {
        this.name = name;
        this.companyName = company_name;
        this.businessType = business_type;
        this.city = city;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getCompanyName() {
        return companyName;
    }

    public void setComapanyName(String comapany_name) {
        this.companyName = comapany_name;
    }


    /**
     * Returns the city given as the fourth constructor argument; city and businessType have no
     * setters, so after construction they stay as given, or null from the empty constructor.
     */
    public String getCompanyCity() {
        return city;
    }


    public String getBusinessType() {
        return businessType;
    }


    public int getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
    }
}
