/*
 * Turns the text lines read from a business card into contact fields, and maps vCard data onto a
 * Visitor. make copies the lines and runs doAnalys on a background thread. doAnalys calls the
 * extractors in a fixed order over one shared working list: each extractor stores its first match
 * in a field, adds later matches to listOthers, and strips or drops the text it used, so each
 * later extractor sees only what is left. The result reaches the caller through OnCompleteListener
 * on that background thread. The nested VCard class reads vCard text from a Uri, copies the first
 * card's properties into a Visitor, and tells vCard, JSON and plain text apart.
 */
package com.ralderio.evh.bizcardscanner;

import android.content.Context;
import android.location.Address;
import android.net.Uri;
import android.util.Log;
import android.util.Patterns;

import com.ralderio.evh.R;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;

import ezvcard.Ezvcard;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Email;
import ezvcard.property.Note;
import ezvcard.property.Organization;
import ezvcard.property.Telephone;
import ezvcard.property.Title;
import ezvcard.property.Url;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Results are public mutable fields that the extractors fill in; firstName and lastName come from
 * name in the last step of doAnalys.
 */
public class BizCard {
    private final String TAG = "BizCard";
    private Context context;

    /**
     * Working copy of the card lines, private to this object. The extractors rewrite and remove
     * entries while they loop, so it shrinks as analysis goes on.
     */
    private List<String> listText;
    /**
     * Extra matches beyond the first for any field, in the order the extractors found them.
     * toString emits them as the "others" array.
     */
    public List<String> listOthers;

    /**
     * Every text field starts as "" rather than null. The extractors depend on this: isEmpty()
     * decides whether a match is the first one, which is stored, or an extra, which goes to
     * listOthers.
     */
    public String name = "";
    public String firstName = "";
    public String lastName = "";
    public String email = "";
    public String mobile = "";
    public String designation = "";
    public String organization = "";
    public String website = "";
    public String phoneDirect = "";
    public String phoneOffice = "";
    public String fax = "";
    public String addressLine1 = "";
    public String addressLine2 = "";
    public String city = "";
    public String state = "";
    public String zip = "";
    public String country = "";
    /**
     * These stay 0.0 unless extractAddressGeocoder gets a non-null Address.
     */
    public double latitude = 0.0;
    public double longitude = 0.0;

    /**
     * Instances are created only through make, so every BizCard has its context and lists set
     * before analysis runs.
     */
    private BizCard() {
    }

    /**
     * Returns at once. The analysis and the callback both run on a new worker thread, so a
     * listener that touches UI must post back to the main thread itself. listText is copied, so
     * the caller's list is not changed by the removals. A null listener means the result is never
     * delivered.
     */
    public static void make(Context context, List<String> listText, OnCompleteListener listener) {
        BizCard bizCard = new BizCard();
        bizCard.context = context;
        bizCard.listText = new ArrayList<>(listText);
        bizCard.listOthers = new ArrayList<>();

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            bizCard.doAnalys();
            if (listener != null)
                listener.onComplete(bizCard);
        });
        // shutdown only refuses new tasks. The task already submitted still runs, and the thread
        // ends once doAnalys and the callback return.
        executor.shutdown();
    }

    public interface OnCompleteListener {
        void onComplete(BizCard bizCard);
    }

    /**
     * Returns the first email-shaped substring, or "" when there is none; callers use "" as "not
     * found".
     */
    public static String findEmail(String str) {
        Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(str);
        return matcher.find() ? matcher.group().trim() : "";
    }

    /**
     * DOMAIN_NAME matches bare host names, so "Visit acme.com today" yields "acme.com"; an email's
     * domain part would match too if it were still in the text.
     */
    public static String findWebsite(String str) {
        Matcher matcher = Patterns.DOMAIN_NAME.matcher(str);
        return matcher.find() ? matcher.group().trim() : "";
    }

    /**
     * Uses Android's loose PHONE pattern; the labelled extractors reuse the same pattern after
     * their label prefix.
     */
    public static String findPhone(String str) {
        Matcher matcher = Patterns.PHONE.matcher(str);
        return matcher.find() ? matcher.group().trim() : "";
    }

    /**
     * Keeps only digits and '+': "+1 (555) 123-4567" becomes "+15551234567". A string with no
     * digits becomes "".
     */
    public static String findNumeric(String str) {
        return str.replaceAll("[^0-9+]", "").trim();
    }

    /**
     * Builds a JSON-shaped string by concatenation, with field values inserted as they are.
     * firstName, lastName, latitude and longitude are not included.
     */
    @Override
    public String toString() {
        // set is true only before the first element, so commas go between entries; two extras give
        // ["a","b"] and none give [].
        boolean set = true;
        StringBuffer sb = new StringBuffer("[");
        for (String string : listOthers) {
            sb.append(set ? "" : ",").append("\"").append(string).append("\"");
            set = false;
        }
        sb.append("]");
        String other = sb.toString();
        String jsonStr = "{\"BizCard\":{ \"name\":\"" + name + "\", \"email\":\"" + email
                + "\", \"mobile\":\"" + mobile + "\", \"designation\":\""
                + designation + "\", \"organization\":\"" + organization
                + "\", \"website\":\"" + website + "\", \"phoneDirect\":\""
                + phoneDirect + "\", \"phoneOffice\":\"" + phoneOffice
                + "\", \"fax\":\"" + fax + "\", \"addressLine1\":\""
                + addressLine1 + "\", \"addressLine2\":\"" + addressLine2
                + "\", \"city\":\"" + city + "\", \"state\":\""
                + state + "\", \"zip\":\"" + zip + "\", \"country\":\"" + country
                + "\", \"others\":" + other + "}}";
        return jsonStr;
    }

    /**
     * Step order matters. Emails and websites are cut out first so their digits and dots are not
     * read as phones. Labelled numbers come before the generic phone scan, and name is resolved
     * after designation, because extractDesignation can set name. Each step has its own try, so
     * one failure is logged and the later steps still run. Always returns true.
     */
    private boolean doAnalys() {
        try {
            extractEmail();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage() + "");
            e.printStackTrace();
        }
        try {
            extractWebsite();
            website = website.toLowerCase();
            website = website.startsWith("w.") ? "www." + website.substring(2) : website;
            website = website.startsWith("ww.") ? "www." + website.substring(3) : website;
        } catch (Exception e) {
            Log.d(TAG, e.getMessage() + "");
            e.printStackTrace();
        }
        try {
            // Country matching does not remove text from listText, so the country name is still
            // there for the address and zip steps.
            extractCountry();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage() + "");
            e.printStackTrace();
        }
        try {
            extractMobile();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage() + "");
            e.printStackTrace();
        }
        try {
            extractPhoneDirect();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage() + "");
            e.printStackTrace();
        }
        try {
            extractPhoneOffice();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage() + "");
            e.printStackTrace();
        }
        try {
            extractFax();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage() + "");
            e.printStackTrace();
        }
        try {
            // The unlabelled phone scan runs only when no labelled mobile was found.
            if (mobile.isEmpty()) {
                extractPhoneNumber();
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage() + "");
            e.printStackTrace();
        }
        try {
            // Keyword-based address search runs only if neither address line is already set.
            if (addressLine1.isEmpty() && addressLine2.isEmpty()) {
                extractAddress();
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage() + "");
            e.printStackTrace();
        }
        try {
            // Zip search runs only if zip is still empty.
            if (zip.isEmpty()) {
                extractZipCode();
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage() + "");
            e.printStackTrace();
        }
        try {
            extractOrganization();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage() + "");
            e.printStackTrace();
        }
        try {
            extractDesignation();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage() + "");
            e.printStackTrace();
        }
        try {
            if (name.isEmpty() && email.contains("@")) {
                name = email.split("@")[0];
            } else {
                extractName();
            }
            if (website.isEmpty() && email.contains("@")) {
                List<String>  mlist = Arrays.asList(context.getResources().getStringArray(R.array.email_domains));
                String domain = email.split("@")[1];
                if (!mlist.contains(domain.split("\\.")[0])) {
                    website = domain.toLowerCase();
                }
            }
            if (organization.isEmpty()) {
                String wStr = "";
                if (website.indexOf(".") == website.lastIndexOf(".")) {
                    wStr = website.split("\\.")[0];
                } else {
                    wStr = website.substring(website.indexOf(".") + 1, website.lastIndexOf("."));
                }
                organization = org.apache.commons.lang3.StringUtils.capitalize(wStr);
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage() + "");
            e.printStackTrace();
        }
        try {
            // Name is cut at its first comma ("Jane Doe, PhD" gives "Jane Doe"). A single word
            // becomes firstName only. Otherwise it is split once at the first space or dot, and if
            // the first part is one letter the two parts swap: "J Doe" gives firstName "Doe" and
            // lastName "J".
            if (name.length() > 0) {
                name = !name.contains(",") ? name : name.substring(0, name.indexOf(","));
                if (!name.contains(" ") && !name.contains(".")) {
                    firstName = org.apache.commons.lang3.StringUtils.capitalize(name);
                } else {
                    String str[] = name.split("\\s|\\.", 2);
                    firstName = org.apache.commons.lang3.StringUtils.capitalize(str[0]);
                    lastName = org.apache.commons.lang3.StringUtils.capitalize(str[1]);
                    if (firstName.length() == 1) {
                        String tmp = firstName;
                        firstName = lastName;
                        lastName = tmp;
                    }
                }
            }
        } catch (Exception e) {
            // If the split step throws, the whole name, capitalized, is used as firstName; unlike
            // the other steps, this is not logged with Log.d.
            firstName = org.apache.commons.lang3.StringUtils.capitalize(name);
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Fills the address fields from the Address that Utility.getGeoAddress returns, with null
     * parts turned into "". It then strips zip, country, state, city and sub-locality out of the
     * first full address line, so addressLine1 keeps the street part. Each value is used as a
     * regular expression, not as literal text. Nothing happens when the lookup returns null.
     */
    private void extractAddressGeocoder(String str) {
        Address address = Utility.getGeoAddress(context, str);
        if (address != null) {
            zip = address.getPostalCode() == null ? "" : address.getPostalCode();
            country = address.getCountryName() == null ? "" : address.getCountryName();
            state = address.getAdminArea() == null ? "" : address.getAdminArea();
            city = address.getLocality() == null ? "" : address.getLocality();
            addressLine2 = address.getSubLocality() == null ? "" : address.getSubLocality();
            addressLine1 = address.getAddressLine(0) == null ? "" : address.getAddressLine(0);
            addressLine1 = addressLine1.replaceAll(zip + ",?", " ");
            addressLine1 = addressLine1.replaceAll(country + ",?", " ");
            addressLine1 = addressLine1.replaceAll(state, " ");
            addressLine1 = addressLine1.replaceAll(city + ",?", " ");
            addressLine1 = addressLine1.replaceAll(addressLine2 + ",?", " ");
            addressLine1 = addressLine1.trim();
            latitude = address.getLatitude();
            longitude = address.getLongitude();
        }
    }

    private void extractEmail() {
        String string, replace;
        for (int i = 0; i < listText.size(); i++) {
            string = listText.get(i);
            replace = findEmail(string);
            if (!replace.isEmpty()) {
                if (email.isEmpty()) {
                    email = replace;
                } else {
                    listOthers.add(replace);
                }
                replace = string.replace(replace, "").trim();
                if (replace.length() <= 2) {
                    listText.remove(i--);
                } else {
                    listText.set(i, replace);
                }
            }
        }
    }

    /**
     * Works like extractEmail. Because emails were already cut out, an email's domain part is not
     * taken as the website.
     */
    private void extractWebsite() {
        String string, replace;
        for (int i = 0; i < listText.size(); i++) {
            string = listText.get(i);
            replace = findWebsite(string);
            if (!replace.isEmpty()) {
                if (website.isEmpty()) {
                    website = replace;
                } else {
                    listOthers.add(replace);
                }
                replace = string.replace(replace, "").trim();
                if (replace.length() <= 2) {
                    listText.remove(i--);
                } else {
                    listText.set(i, replace);
                }
            }
        }
    }

    /**
     * Builds one case-insensitive alternation of every non-blank country display name, in the
     * default locale, from all available locales, each quoted. Each line's first match goes to
     * country or, after the first, to listOthers. The match may include the non-word character
     * before the name, which trim removes if it is whitespace.
     */
    private void extractCountry() {
        StringBuffer sb = new StringBuffer("(\\b|\\W)(");
        boolean set = true;
        for (Locale locale : Locale.getAvailableLocales()) {
            String string = locale.getDisplayCountry().trim();
            if (!string.isEmpty()) {
                sb.append(set ? "" : "|").append(Pattern.quote(string));
                set = false;
            }
        }
        sb.append(")\\b");
        String pattern = sb.toString();
        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);

        String string, replace;
        for (int i = 0; i < listText.size(); i++) {
            string = listText.get(i);
            Matcher matcher = p.matcher(string);
            if (matcher.find()) {
                replace = matcher.group().trim();

                if (country.isEmpty()) {
                    country = replace;
                } else {
                    listOthers.add(replace);
                }
            }
        }
    }

    private void extractZipCode() {
        // Accepts six digits, "3 3" digits, ZIP+4 or five digits, with one optional extra digit on
        // either side. "94105-1234" matches as ZIP+4 and "Pune 411 001" gives "411 001". Lines are
        // left unchanged.
        String regex = "[\\d]?(\\d{6}|\\d{3}\\s\\d{3}|(\\d{5}-\\d{4})|\\d{5})[\\d]?";
        Pattern pattern = Pattern.compile(regex);

        String string, replace;
        for (int i = 0; i < listText.size(); i++) {
            string = listText.get(i);
            Matcher matcher = pattern.matcher(string);
            if (matcher.find()) {
                replace = matcher.group().trim();
                if (!replace.isEmpty()) {
                    if (zip.isEmpty()) {
                        zip = replace;
                    } else {
                        listOthers.add(replace);
                    }
                }
            }
        }
    }

    private void extractPhoneOffice() {
        // A label, up to three characters of any kind, then a phone number; the case-insensitive
        // label match is part of the matched text, and findNumeric strips it. For "Tel: +1 555 123
        // 4567" the stored value is "+15551234567". Matches with six or fewer digits and '+' signs
        // are ignored and left in the line.
        String regex = "(Office|Off|O|(O)|Telephone|Tel|T|Main).{0,3}" + Patterns.PHONE.toString();
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);

        String string, replace, replace2;
        for (int i = 0; i < listText.size(); i++) {
            string = listText.get(i);
            Matcher matcher = pattern.matcher(string);
            if (matcher.find()) {
                replace = matcher.group().trim();
                if (findNumeric(replace).length() > 6) {
                    if (phoneOffice.isEmpty()) {
                        phoneOffice = findNumeric(replace);
                    } else {
                        listOthers.add(findNumeric(replace));
                    }
                    replace2 = string.replace(replace, "").trim();
                    if (replace2.length() <= 2) {
                        listText.remove(i--);
                    } else {
                        listText.set(i, replace2);
                    }
                }
            }
        }
    }

    private void extractPhoneDirect() {
        // Same scheme as extractPhoneOffice with the direct-line labels. It runs after
        // extractMobile, so lines already consumed by the mobile step are not seen here.
        String regex = "(Direct|Dir|D|Phone|Ph|P).{0,3}" + Patterns.PHONE.toString();
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);

        String string, replace, replace2;
        for (int i = 0; i < listText.size(); i++) {
            string = listText.get(i);
            Matcher matcher = pattern.matcher(string);
            if (matcher.find()) {
                replace = matcher.group().trim();
                if (findNumeric(replace).length() > 6) {
                    if (phoneDirect.isEmpty()) {
                        phoneDirect = findNumeric(replace);
                    } else {
                        listOthers.add(findNumeric(replace));
                    }
                    replace2 = string.replace(replace, "").trim();
                    if (replace2.length() <= 2) {
                        listText.remove(i--);
                    } else {
                        listText.set(i, replace2);
                    }
                }
            }
        }
    }

    private void extractMobile() {
        // Same scheme with mobile labels. It is the first phone extractor in doAnalys, so a line
        // with a mobile label is claimed here before the other label sets are tried.
        String regex = "(Mobile|Mob|M|(M)|Cell).{0,3}" + Patterns.PHONE.toString();
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);

        String string, replace, replace2;
        for (int i = 0; i < listText.size(); i++) {
            string = listText.get(i);
            Matcher matcher = pattern.matcher(string);
            if (matcher.find()) {
                replace = matcher.group().trim();
                if (findNumeric(replace).length() > 6) {
                    if (mobile.isEmpty()) {
                        mobile = findNumeric(replace);
                    } else {
                        listOthers.add(findNumeric(replace));
                    }
                    replace2 = string.replace(replace, "").trim();
                    if (replace2.length() <= 2) {
                        listText.remove(i--);
                    } else {
                        listText.set(i, replace2);
                    }
                }
            }
        }
    }

    private void extractFax() {
        // Same label-plus-phone scheme, except that any non-empty match is stored, without the
        // more-than-six-digit check that the other labelled extractors use.
        String regex = "(Fax|F|(F)).{0,3}" + Patterns.PHONE.toString();
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);

        String string, replace, replace2;
        for (int i = 0; i < listText.size(); i++) {
            string = listText.get(i);
            Matcher matcher = pattern.matcher(string);
            if (matcher.find()) {
                replace = matcher.group().trim();
                if (!replace.isEmpty()) {
                    if (fax.isEmpty()) {
                        fax = findNumeric(replace);
                    } else {
                        listOthers.add(findNumeric(replace));
                    }
                    replace2 = string.replace(replace, "").trim();
                    if (replace2.length() <= 2) {
                        listText.remove(i--);
                    } else {
                        listText.set(i, replace2);
                    }
                }
            }
        }
    }

    /**
     * For each unlabelled number: mobile takes it if empty or shorter, else phoneOffice under the
     * same rule. Separately, phoneDirect takes it under that rule, else it goes to listOthers. A
     * replaced value is discarded. Lines "555 1234567" and then "+91 98765 43210" first give
     * mobile and phoneDirect "5551234567" (10 characters); then both become "+919876543210" (13),
     * which is longer.
     */
    private void extractPhoneNumber() {
        String string, replace, replace2;
        for (int i = 0; i < listText.size(); i++) {
            string = listText.get(i);
            replace = findPhone(string);
            if (!replace.isEmpty()) {

                if (mobile.isEmpty() || mobile.length() < findNumeric(replace).length()) {
                    mobile = findNumeric(replace);
                } else if (phoneOffice.isEmpty() || phoneOffice.length() < findNumeric(replace).length()) {
                    phoneOffice = findNumeric(replace);
                }

                if (phoneDirect.isEmpty() || phoneDirect.length() < findNumeric(replace).length()) {
                    phoneDirect = findNumeric(replace);
                } else {
                    listOthers.add(findNumeric(replace));
                }

                replace2 = string.replace(replace, "").trim();
                if (replace2.length() <= 2) {
                    listText.remove(i--);
                } else {
                    listText.set(i, replace2);
                }
            }
        }
    }

    /**
     * Turns a string-array resource into a quoted alternation group: entries "Road" and "St" give
     * "(\QRoad\E|\QSt\E)". Blank entries are skipped. If all entries are blank the result is "()",
     * which matches the empty string.
     */
    private String generatePatternFromResourceArray(int id) {
        String[] strArray = context.getResources().getStringArray(id);
        StringBuffer sb = new StringBuffer("(");
        boolean set = true;
        for (String string : strArray) {
            string = string.trim();
            if (!string.isEmpty()) {
                sb.append(set ? "" : "|").append(Pattern.quote(string));
                set = false;
            }
        }
        sb.append(")");
        return sb.toString();
    }

    private void extractAddress() {
        // At least one character must come before and after a whole-word keyword. The greedy ".+"
        // parts cover the whole line, so the line usually becomes the address and nothing is left
        // of it. The first match goes to addressLine1, the second to addressLine2 and any later
        // ones to listOthers.
        String pattern = ".+\\b" + generatePatternFromResourceArray(R.array.address_pattern) + "\\b.+";
        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);

        String string, replace, replace2;
        for (int i = 0; i < listText.size(); i++) {
            string = listText.get(i);
            Matcher matcher = p.matcher(string);
            if (matcher.find()) {
                replace = matcher.group().trim();
                if (!replace.isEmpty()) {
                    if (addressLine1.isEmpty()) {
                        addressLine1 = replace;
                    } else if (addressLine2.isEmpty()) {
                        addressLine2 = replace;
                    } else {
                        listOthers.add(replace);
                    }
                    replace2 = string.replace(replace, "").trim();
                    if (replace2.length() <= 2) {
                        listText.remove(i--);
                    } else {
                        listText.set(i, replace2);
                    }
                }
            }
        }
    }

    private void extractOrganization() {
        // The keyword must have text before it but may end the line, so "Acme Pvt Ltd" matches if
        // "Ltd" is in the array, while a line that starts with the keyword does not match.
        String pattern = ".+\\b" + generatePatternFromResourceArray(R.array.organization_pattern) + "\\b.*";
        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);

        String string, replace, replace2;
        for (int i = 0; i < listText.size(); i++) {
            string = listText.get(i);
            Matcher matcher = p.matcher(string);
            if (matcher.find()) {
                replace = matcher.group().trim();
                if (!replace.isEmpty()) {
                    if (organization.isEmpty()) {
                        organization = replace;
                    } else {
                        listOthers.add(replace);
                    }
                    replace2 = string.replace(replace, "").trim();
                    if (replace2.length() <= 2) {
                        listText.remove(i--);
                    } else {
                        listText.set(i, replace2);
                    }
                }
            }
        }
    }

    private void extractDesignation() {
        // Both sides are optional, so a line that is only the keyword, such as "Manager" when it
        // is listed, matches.
        String pattern = ".*\\b" + generatePatternFromResourceArray(R.array.designation_pattern) + "\\b.*";
        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);

        String string, replace, replace2;
        for (int i = 0; i < listText.size(); i++) {
            string = listText.get(i);
            Matcher matcher = p.matcher(string);
            if (matcher.find()) {
                replace = matcher.group().trim();
                if (!replace.isEmpty()) {
                    if (designation.isEmpty()) {
                        designation = replace;
                        // The line above the designation is taken as the name
                        name = i > 0 ? listText.get(i - 1) : name;
                    } else {
                        listOthers.add(replace);
                    }
                    replace2 = string.replace(replace, "").trim();
                    if (replace2.length() <= 2) {
                        listText.remove(i--);
                    } else {
                        listText.set(i, replace2);
                    }
                }
            }
        }
    }

    /**
     * A name line must be letters, hyphens, apostrophes and spaces only, start with a letter and
     * end with a letter or space; ^ and $ make it a whole-line match. The match covers the entire
     * line, so the line is removed once it is taken. It runs last, on the lines no other step
     * claimed.
     */
    private void extractName() {
        String pattern = "^[a-zA-Z][a-zA-Z\\-' ]*[a-zA-Z ]$";
        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);

        String string, replace, replace2;
        for (int i = 0; i < listText.size(); i++) {
            string = listText.get(i);
            Matcher matcher = p.matcher(string);
            if (matcher.find()) {
                replace = matcher.group().trim();
                if (!replace.isEmpty()) {
                    if (name.isEmpty()) {
                        name = replace;
                    } else {
                        listOthers.add(replace);
                    }
                    replace2 = string.replace(replace, "").trim();
                    if (replace2.length() <= 2) {
                        listText.remove(i--);
                    } else {
                        listText.set(i, replace2);
                    }
                }
            }
        }
    }


    /**
     * Helpers for vCard input; they work on ez-vcard objects and Visitor and do not use BizCard's
     * fields.
     */
    public static class VCard {
        /**
         * MIME type string for vCard content.
         */
        public final static String MIME_TYPE = "text/x-vcard";

        /**
         * Opens the Uri through the content resolver, parses it and writes the first vCard back
         * out as text. try-with-resources closes the stream. Only IOException is caught and turned
         * into a null result.
         */
        public static String readAsString(Context context, Uri uri) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return Ezvcard.parse(in).first().write();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Copies the first vCard's properties into the given Visitor, or into a new one if it is
         * null. Setters are called only for properties the card has, so other values already on
         * the visitor stay. Any exception stops the mapping, but the visitor is still returned
         * with whatever was set before it.
         */
        public static Visitor fetchVisitorFromVCard(Visitor visitor, String vCardStr) {
            if (visitor == null)
                visitor = new Visitor();

            try {
                // Parse the first vCard for names and designation
                ezvcard.VCard vcard = Ezvcard.parse(vCardStr).first();
                // If reading the structured name throws, the formatted name is used as the first
                // name and the last name is not set.
                try {
                    visitor.setFirstName(vcard.getStructuredName().getGiven());
                    visitor.setLastName(vcard.getStructuredName().getFamily());
                } catch (Exception ex) {
                    visitor.setFirstName(vcard.getFormattedName().getValue());
                }
                // Only the first non-empty title is used.
                for (Title title : vcard.getTitles()) {
                    String str = title.getValue();
                    if (!TextUtils.isEmpty(str)) {
                        visitor.setDesignation(str);
                        break;
                    }
                }

                // Parse 1st org for organization name
                for (Organization org : vcard.getOrganizations()) {
                    List<String> mList = org.getValues();
                    if (mList == null) continue;
                    for (int j = 0; j < mList.size(); j++) {
                        String o2 = mList.get(j);
                        if (!TextUtils.isEmpty(o2)) {
                            visitor.setOrganizationName(o2);
                            break;
                        }
                    }
                    // Stops after the first organization even if all its values were empty.
                    break;
                }

                for (Url website : vcard.getUrls()) {
                    String str = website.getValue();
                    if (!TextUtils.isEmpty(str)) {
                        visitor.setWebsite(str);
                        break;
                    }
                }

                for (Email email : vcard.getEmails()) {
                    String str = email.getValue();
                    if (!TextUtils.isEmpty(str)) {
                        visitor.setEmail(str);
                        break;
                    }
                }

                // Each number is placed by type priority: WORK, then CELL, FAX, HOME or VOICE,
                // then anything else as the alternate phone. The loop does not break, so a later
                // number of the same kind overwrites an earlier one.
                for (Telephone phone : vcard.getTelephoneNumbers()) {
                    String phNo = phone.getText();
                    if (TextUtils.isEmpty(phNo)) continue;

                    if (phone.getTypes().contains(TelephoneType.WORK)) {
                        visitor.setAlternatePhone(phNo);
                    } else if (phone.getTypes().contains(TelephoneType.CELL)) {
                        visitor.setMobile(phNo);
                    } else if (phone.getTypes().contains(TelephoneType.FAX)) {
                        visitor.setFax(phNo);
                    } else if (phone.getTypes().contains(TelephoneType.HOME) || phone.getTypes().contains(TelephoneType.VOICE)) {
                        visitor.setPhone(phNo);
                    } else if (phone.getTypes().isEmpty()) {
                        visitor.setAlternatePhone(phNo);
                    } else {
                        visitor.setAlternatePhone(phNo);
                    }
                }

                // Only the first non-null address is used; its parts are set even when they are
                // null.
                for (ezvcard.property.Address address : vcard.getAddresses()) {
                    if (address == null) continue;
                    visitor.setAddress1(address.getStreetAddress());
                    visitor.setAddress2(address.getExtendedAddress());
                    visitor.setCity(address.getLocality());
                    visitor.setState(address.getRegion());
                    visitor.setCountry(address.getCountry());
                    visitor.setZip(address.getPostalCode());
                    break;
                }

                // Look for Notes
                for (Note note : vcard.getNotes()) {
                    String str = note.getValue();
                    if (TextUtils.isEmpty(str)) {
                        continue;
                    }
                    visitor.setNotes(str);
                    break;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return visitor;
        }

        /**
         * Returns "VCARD" when the text begins with "BEGIN:VCARD", case-sensitive and with no
         * leading whitespace. Otherwise it returns "JSON" if the text parses as a JSON object;
         * anything else, including a JSON array, gives "TEXT".
         */
        public static String isVCardOrJson(String jsonOrVcard) {
            if (TextUtils.isNotNull(jsonOrVcard) && jsonOrVcard.startsWith("BEGIN:VCARD")) {
                return "VCARD";
            } else {
                try {
                    new JSONObject(jsonOrVcard);
                    return "JSON";
                } catch (Exception ex) {
                    // Not JSON, treated as plain text
                }
            }
            return "TEXT";
        }
    }

}
