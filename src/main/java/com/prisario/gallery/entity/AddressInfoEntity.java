/*
 * Mutable bean with one string per address level, from country down to street, plus a detail
 * string and a complete address line. Nothing is derived or checked, and every field stays null
 * until its setter runs.
 */
package com.prisario.gallery.entity;

/**
 * The address parts found for one media item's location.
 */
public class AddressInfoEntity {
    private String country;
    private String province;
    private String city;
    private String district;
    private String town;
    private String street;
    /**
     * addressDetail and addressLine are kept apart from the level fields; nothing here builds one
     * from the others, so a caller changing a level must update them itself.
     */
    private String addressDetail;
    private String addressLine;

    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getTown() { return town; }
    public void setTown(String town) { this.town = town; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getAddressDetail() { return addressDetail; }
    public void setAddressDetail(String addressDetail) { this.addressDetail = addressDetail; }
    public String getAddressLine() { return addressLine; }
    public void setAddressLine(String addressLine) { this.addressLine = addressLine; }
}
