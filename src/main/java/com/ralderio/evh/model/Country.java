/*
 * Builds the country list from a string-array resource, one comma-separated entry per country. The
 * class also finds a country's list position by any of its four text fields. canShowCode, set
 * while building the list, controls whether toString appends the calling code.
 */
package com.ralderio.evh.model;

import android.content.Context;

import com.ralderio.evh.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Country implements Serializable {

    /**
     * Only getAllCountries sets this. Instances made directly through the constructor keep false
     * and show no code.
     */
    private boolean canShowCode ;
    private String name;
    private String code;
    private String iso;
    private String displayName;

    public Country(String iso, String code, String name, String displayName) {
        this.iso = iso;
        this.code = code;
        this.name = name;
        this.displayName = displayName;
    }

    /**
     * Returns the first index whose code, ISO, name or display name equals find, ignoring case. A
     * null list or query, or no match, also returns 0, so the result cannot tell a miss from the
     * first entry. Any null field in a scanned entry throws.
     */
    public static int findPosition(List<Country> list, String find){
        int pos = 0;

        if(list!=null && find!=null) {

            for (int i = 0; i < list.size(); i++) {

                Country country = list.get(i);

                if ((country.getCode().equalsIgnoreCase(find)||
                        (country.getIso().equalsIgnoreCase(find))) ||
                        (country.getName().equalsIgnoreCase(find))||
                        (country.getDisplayName().equalsIgnoreCase(find))) {
                    pos = i;
                    break;
                }
            }

        }
        return pos;
    }


    public static List<Country> getAllCountries(Context context){
        return getAllCountries(context, true);
    }

    public static List<Country> getAllCountries(Context context, boolean canShowCode){

        List<Country> countryList = new ArrayList<>();

        if(context!=null){

            String countries[] = context.getResources().getStringArray(R.array.countries);
            for(String countryString : countries){

                try{

                    // The limit of 4 keeps any further commas inside the display name. For
                    // example, "AA, 12, Name, Display, Extra" gives a display name of "Display,
                    // Extra".
                    String country[] = countryString.split("\\s*,\\s*",4);
                    // An entry with fewer than four parts throws on the array index and is skipped
                    // by the catch.
                    Country cty = new Country(country[0],country[1], country[2], country[3]);
                    cty.canShowCode = canShowCode;
                    countryList.add(cty);

                }catch (Exception e){
                    //dismiss
                }

            }

        }

        return countryList;
    }



    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIso() {
        return iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    @Override
    public String toString() {

        // Shows the display name followed by the code in parentheses only when the code is
        // non-empty and showing was enabled. For example, "Name ( 12 )".
        return  !code.isEmpty() && canShowCode ? displayName + " ( "+code+" )" : displayName;

    }
}
