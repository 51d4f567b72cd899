/*
 * Carries what is needed to place one lead on a map: an id, display texts, an icon string, a
 * potential value and a LatLng position.
 */
package com.ralderio.evh.model;

import com.google.android.gms.maps.model.LatLng;

public class LeadMarker {
    private Integer id;
    private String leadname;
    private String icon;
    private String leadOrg;
    private String leadDesn;
    private String potential;
    private LatLng latLng;

    /**
     * The argument order (leadname, leadDesn, leadOrg, id, icon, latLng, potential) differs from
     * the field order, so callers must follow this signature exactly.
     */
    public LeadMarker(String leadname, String leadDesn, String leadOrg, Integer id, String icon, LatLng latLng,String potential) {
        this.leadname = leadname;
        this.leadDesn=leadDesn;
        this.leadOrg=leadOrg;
        this.id = id;
        this.icon = icon;
        this.latLng = latLng;
        this.potential = potential;
    }

    /**
     * Sets only the position, so every other field stays null, which suits a bare location point.
     */
    public LeadMarker(double lat, double lang) {
        this.latLng = new LatLng(lat, lang);
    }

    public String getPotential() {
        return potential;
    }

    public void setPotential(String potential) {
        this.potential = potential;
    }

    public String getLeadname() {
        return leadname;
    }

    public void setLeadname(String leadname) {
        this.leadname = leadname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLeadDesn() {
        return leadDesn;
    }

    public void setLeadDesn(String leadDesn) {
        this.leadDesn = leadDesn;
    }

    public String getLeadOrg() {
        return leadOrg;
    }

    public void setLeadOrg(String leadOrg) {
        this.leadOrg = leadOrg;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
