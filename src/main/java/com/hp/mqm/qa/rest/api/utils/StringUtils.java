/*
 * Collects stateless string helpers: random lowercase text, timestamps in three layouts, UTF-8 URL
 * encoding and decoding, null-to-empty conversion, ascending and descending sort values, and a
 * pair of routines that escape query-special characters and strip backslash escapes again. Only
 * the Random instance is shared between calls; each call builds its own formatter or builder.
 */
package com.hp.mqm.qa.rest.api.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public final class StringUtils {

    static final String ABC = "abcdefghijklmnopqrstuvwxyz";
    static Random rnd = new Random();


    private StringUtils() {
    }

    /**
     * Draws each character independently from the 26 letters of ABC via the shared, unseeded
     * Random; length 0 gives "" and a negative length fails in the StringBuilder constructor.
     */
    public static String getRandomLetters(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            sb.append(ABC.charAt(rnd.nextInt(ABC.length())));
        return sb.toString();
    }

    public static String getDateTime() {
        Date date = new Date();
        // A fresh SimpleDateFormat per call keeps that non-thread-safe class unshared; output uses
        // the JVM default time zone and millisecond precision.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH:mm:ss.SSS");
        return dateFormat.format(date);
    }

    public static String getTimeDb() {
        Date date = new Date();
        // Same fields as getDateTime without colons or dot; getTime below drops the underscores
        // too, leaving 17 digits.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
        return dateFormat.format(date);
    }

    public static String getTime() {
        Date date = new Date();
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return dateFormat.format(date);
    }

    public static String urlEncode(String data) {
        String result;
        try {
            // Every Java platform must support UTF-8, so the catch only turns a checked exception
            // into an unchecked one; spaces come out as '+'.
            result = URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("StringUtils.urlEncode() exception: ", e);
        }
        return result;
    }

    public static String urlDecode(String data) {
        String result;
        try {
            // '+' decodes to a space and %XX to its character, so "a+b%2B" becomes "a b+".
            result = URLDecoder.decode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("StringUtils.urlDecode() exception: ", e);
        }
        return result;
    }

    public static String setString(String value) {
        String result = "";
        if (value != null) {
            result = value;
        }
        return result;
    }

    /**
     * Two entries per field, plain then '-'-prefixed, in input order: ["name", "id"] gives
     * ["name", "-name", "id", "-id"]; duplicates stay and a null list throws.
     */
    public static List<String> getOrderByQueryFilterValues(List<String> fields) {
        List<String> result = new ArrayList<String>();
        for (String field : fields) {
            result.add("" + field);
            result.add("-" + field);

        }
        return result;
    }

    /**
     * Decoding first means "a%2Bb" becomes "a+b" and is written back as "a%2Bb", while a literal
     * '+' in the input has already turned into a space.
     */
    public static String decodeAndAddEscapeCharacters(String value) {
        return addEscapeCharacters(urlDecode(value));
    }

    /**
     * Backslash-escapes ^ " \ [ * ? ( ) {, writes < > ' as \l \g \q, percent-encodes + # & %, and
     * copies all else including '$'; "f(x)+1" becomes "f\(x\)%2B1".
     */
    public static String addEscapeCharacters(String value) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '^':
                    result.append("\\^");
                    break;
                case '+':
                    result.append("%2B");
                    break;
                case '"':
                    result.append("\\\"");
                    break;
                case '\\':
                    result.append("\\\\");
                    break;
                case '[':
                    result.append("\\[");
                    break;
                case '*':
                    result.append("\\*");
                    break;
                case '?':
                    result.append("\\?");
                    break;
                case '#':
                    result.append("%23");
                    break;
                case '(':
                    result.append("\\(");
                    break;
                case ')':
                    result.append("\\)");
                    break;
                case '{':
                    result.append("\\{");
                    break;
                case '<':
                    result.append("\\l");
                    break;
                case '>':
                    result.append("\\g");
                    break;
                case '&':
                    result.append("%26");
                    break;
                case '\'':
                    result.append("\\q");
                    break;
                case '$':
                    result.append("$");
                    break;
                case '%':
                    result.append("%25");
                    break;
                default:
                    result.append(c);
            }
        }
        return result.toString();
    }

    public static String decodeAndRemoveEscapeCharacters(String value) {
        return removeEscapeCharacters(urlDecode(value));
    }

    /**
     * A backslash followed by a listed character is dropped and i++ skips that character after
     * copying it, so an escaped backslash yields one; a backslash before any other character or at
     * the end is copied, and percent codes stay as they are.
     */
    public static String removeEscapeCharacters(String value) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c1 = value.charAt(i);
            if ((c1 == '\\') && i < value.length() - 1) {
                char c2 = value.charAt(i + 1);
                switch (c2) {
                    case '^':
                    case '\\':
                    case '"':
                    case '[':
                    case '?':
                    case '*':
                    case '#':
                    case '(':
                    case ')':
                    case '{':
                    case 'l':
                    case 'g':
                    case 'q':
                    case '$':
                    case '%':
                    case '&':
                    case '+':
                        result.append(c2);
                        i++;
                        break;
                    default:
                        result.append(c1);
                }
            } else {
                result.append(c1);
            }
        }
        return result.toString();
    }

}
