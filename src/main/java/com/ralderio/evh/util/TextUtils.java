/*
 * String helpers for input handling and validation. They include two EditText input filters and
 * blank checks that also treat the literal text "null" as empty. Thin wrappers delegate to
 * android.text.TextUtils and android.util.Patterns. Other methods make random numbers and
 * passwords, and flatten JSON into a Bundle or into a list of values.
 */
package com.ralderio.evh.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONObject;

public class TextUtils {

    private TextUtils() {
    }

    public static InputFilter[] getInputFilter() {
        // Always returns a new string, so each insert is replaced and any spans are lost. Only
        // word characters, whitespace, "-", ".", "(", ")", "'" and "!" survive, and pasting
        // "a@b#c" inserts "abc".
        InputFilter inputFilter = (source, start, end, dest, dstart, dend) -> {
            return source.toString().replaceAll("[^\\w\\s\\-\\.\\('!\\)]", "");
        };
        return new InputFilter[]{inputFilter};
    }

    public static InputFilter[] blockCharFilter() {
        // Scans only the inserted range from i to i1 and drops characters in the blocked set.
        // Returning null when nothing was removed keeps the input exactly as typed, spans
        // included, while "ab#c" becomes "abc".
        InputFilter filter = (charSequence, i, i1, spanned, i2, i3) -> {
            String blockCharacterSet = "^#$%!:?,'/*";
            if (charSequence == null) return null;
            StringBuilder kept = new StringBuilder();
            for (int k = i; k < i1; k++) {
                char c = charSequence.charAt(k);
                if (blockCharacterSet.indexOf(c) < 0) kept.append(c);
            }
            return kept.length() == i1 - i ? null : kept.toString();
        };
        return new InputFilter[]{filter};
    }

    public static boolean isEmpty(String string) {
        return string == null || string.trim().isEmpty();
    }

    /**
     * "null" in any letter case counts as empty, and so do null and whitespace-only strings.
     */
    public static boolean isNull(String string) {
        return string == null || "null".equalsIgnoreCase(string) || string.trim().isEmpty();
    }

    public static String nullToEmpty(String string) {
        // The "null" test runs before trimming, so " null " is returned trimmed as "null" rather
        // than "".
        return string != null && !"null".equalsIgnoreCase(string) ? string.trim() : "";
    }

    public static boolean isNotNull(String string) {
        return !isNull(string);
    }

    public static String join(CharSequence delimiter, Object[] tokens) {
        return android.text.TextUtils.join(delimiter, tokens);
    }

    public static String join(CharSequence delimiter, Iterable tokens) {
        return android.text.TextUtils.join(delimiter, tokens);
    }

    public static String[] split(String text, String expression) {
        return android.text.TextUtils.split(text, expression);
    }

    public static boolean validatePassword(String password) {
        // Length is counted after trimming, so "  abc  " with 3 visible characters fails.
        return password != null && password.trim().length() >= 6;
    }

    public static boolean validateEmail(String email) {
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean validateMobile(String mobile) {
        return mobile != null && android.util.Patterns.PHONE.matcher(mobile).matches();
    }

    /**
     * Returns a value from 1 to 100000 inclusive, since nextInt(100000) gives 0 to 99999.
     */
    public static int getRandomNumber() {
        return new Random().nextInt(100000) + 1;
    }

    /**
     * Draws each character uniformly from 62 letters and digits with SecureRandom. Length 0 gives
     * "", and a negative length makes the StringBuilder constructor throw.
     */
    public static String generateRandomPassword(int length) {
        String characters = "abcdefghijklmnopqrstuvwxyz" + "abcdefghijklmnopqrstuvwxyz".toUpperCase() + "0123456789";
        SecureRandom rnd = new SecureRandom();

        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            sb.append(characters.charAt(rnd.nextInt(characters.length())));

        return sb.toString();
    }

    /**
     * Maps each top-level key by the runtime type org.json gives its value: whole numbers arrive
     * as Integer or Long and decimals as Double. Nested objects, arrays and anything else are
     * stored as their toString text. On a parse error or any other exception, the raw input goes
     * under Intent.EXTRA_PROCESS_TEXT, and keys already copied stay in the bundle.
     */
    public static Bundle convertJsonToBundle(String jsonString) {
        Log.d("convertJsonToBundle", jsonString);
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                String className = value.getClass().getSimpleName();
                switch (className) {
                    case "String":
                        bundle.putString(key, (String) value);
                        break;
                    case "Integer":
                        bundle.putInt(key, (Integer) value);
                        break;
                    case "Long":
                        bundle.putLong(key, (Long) value);
                        break;
                    case "Double":
                        bundle.putDouble(key, (Double) value);
                        break;
                    case "Boolean":
                        bundle.putBoolean(key, (Boolean) value);
                        break;
                    default:
                        bundle.putString(key, value.toString());
                        break;
                }
            }
        } catch (Exception e) {
            bundle.putString(Intent.EXTRA_PROCESS_TEXT, jsonString);
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Joins the trimmed non-empty values, one per line, in key iteration order. Missing values
     * read as "" through optString, and the final trim removes the last newline.
     */
    public static String getJSONValuesOnly(JSONObject object) {
        StringBuilder builder = new StringBuilder();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = object.optString(key).trim();
            if (!value.isEmpty())
                builder.append(value).append("\n");
        }
        return builder.toString().trim();
    }
}
