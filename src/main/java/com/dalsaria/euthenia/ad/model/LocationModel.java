package com.dalsaria.euthenia.ad.model;

import java.io.Serializable;

/**
 * A row of the location table.
 */
public class LocationModel implements Serializable {

    private Long id;
    private Double locationLat;
    private Double locationLng;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(Double locationLat) {
        this.locationLat = locationLat;
    }

    public Double getLocationLng() {
        return locationLng;
    }

    public void setLocationLng(Double locationLng) {
        this.locationLng = locationLng;
    }
}
