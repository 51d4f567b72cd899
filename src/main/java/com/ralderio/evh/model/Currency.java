/*
 * Reads currencies from a string-array resource of "code - name" entries and drops any entry that
 * cannot be split. findPosition looks one up by exact name or code, and toString shows it as "code
 * - name".
 */
package com.ralderio.evh.model;

import android.content.Context;

import com.ralderio.evh.R;

import java.util.ArrayList;
import java.util.List;

public class Currency {


    private String code;

    private String name;


    public Currency(String code, String name){

       this.code = code;
       this.name = name;

    }

    public static List<Currency> getAllCurrencies(Context context){
        List<Currency> currencies = new ArrayList<>();

        if(context!=null){

            String cur[] = context.getResources().getStringArray(R.array.currency_type);
            for(String code: cur){
                Currency c = build(code);
                if(c!=null){
                    currencies.add(c);
                }
            }

        }

        return currencies;

    }

    /**
     * Uses a case-sensitive match on name or code. A miss, a null list or a null query returns 0,
     * the same as a match at the first position.
     */
    public static int findPosition(List<Currency> currencies, String find){
        int pos = 0;

        if(currencies!=null && find!=null){

            for(int i=0; i<currencies.size(); i++){
                Currency c = currencies.get(i);

                if(c.getName().equals(find) || c.getCode().equals(find)){
                    pos = i;
                    break;
                }

            }

        }

        return pos;
    }

    public static Currency build(String defination){

        try {

            // Splits at the first hyphen, with any surrounding whitespace. For example, "ABC -
            // Some Name" gives the code "ABC" and the name "Some Name". Input without a hyphen, or
            // null input, throws and returns null.
            String token[] = defination.split("\\s*-\\s*", 2);
            return new Currency(token[0].trim(), token[1].trim());

        } catch (Exception e){
            return null;
        }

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

    @Override
    public String toString() {
        // When the name equals the code, ignoring case, the name is shown alone instead of being
        // repeated.
        if(name.equalsIgnoreCase(code)){
            return name;
        }
        return code + " - " + name;
    }
}
