/*
 * Keeps the session cookie values seen in responses and sends them back on later requests.
 * setCookies finds the first header key that matches Set-Cookie, ignoring case, and passes each of
 * its lines to analyze, which stores the LWSSO and OCTANE_USER values in fields. getCookies joins
 * the non-empty stored values into one Cookie header. The access token comes only from
 * setAccessTokenCookie, so getCookies reflects whatever the last setter calls stored.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.impl;

import com.hp.mqm.qa.rest.api.network.impl.CookieHandler;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class OctaneCookieHandler implements CookieHandler {
    final String HTTP_HEADER_KEY_SET_COOKIE = "Set-Cookie";
    final String HTTP_HEADER_KEY_COOKIE = "Cookie";
    final String OCTANE_USER_COOKIE_KEY = "OCTANE_USER";
    final String LWSSO_COOKIE_KEY = "LWSSO_COOKIE_KEY";
    final String SSO_ACCESS_TOKEN_COOKIE_KEY = "access_token";

    private String lwSsoValue = "";
    private String octaneUserValue = "";
    private String ssoAccesstokenValue = "";


    @Override
    public void getCookies(Map<String,String> headers){
        String cookie = "";
        // Pairs are added in a fixed order (LWSSO, OCTANE_USER, access_token), and empty ones are
        // left out; the header is put even when all three are empty.
        if (!lwSsoValue.isEmpty()) {
            cookie += LWSSO_COOKIE_KEY + "=" + lwSsoValue;
        }
        if (!octaneUserValue.isEmpty()) {
            cookie += "; " + OCTANE_USER_COOKIE_KEY + "=" + octaneUserValue;
        }
        if (!ssoAccesstokenValue.isEmpty()) {
            cookie += "; " + SSO_ACCESS_TOKEN_COOKIE_KEY + "=" + ssoAccesstokenValue;
        }

        headers.put(HTTP_HEADER_KEY_COOKIE,cookie);
    }

    @Override
    public void setCookies(Map<String, List<String>> headers){
        Set<String> keys = headers.keySet();

        for (String headerKey: keys) {
            if (headerKey != null && headerKey.equalsIgnoreCase(HTTP_HEADER_KEY_SET_COOKIE)) {
                List<String> cookieValues = headers.get(headerKey);
                for (String cookie: cookieValues) {
                    analyze(cookie);
                }
                // Only the first matching header key is processed.
                break;
            }
        }
    }

    public void setAccessTokenCookie(String value){
        ssoAccesstokenValue = value;
    }


    /**
     * One cookie line can update both fields, and a match is by substring anywhere in the line.
     */
    private void analyze(String cookie){
        if (cookie.contains(LWSSO_COOKIE_KEY)) {
            lwSsoValue = getCookieValue(LWSSO_COOKIE_KEY, cookie);
        }

        if (cookie.contains(OCTANE_USER_COOKIE_KEY)) {
            octaneUserValue = getCookieValue(OCTANE_USER_COOKIE_KEY, cookie);
        }
    }

    private String getCookieValue(String key, String cookie){
        // Only the first ';' part that contains the key is used, so "LWSSO_COOKIE_KEY=abc; Path=/"
        // gives "abc". The result is "" when no part has the key or that part has no "=".
        String[] values = cookie.split(";");
        for (String cookiePart: values) {
            if(cookiePart.contains(key)){
                // Everything after the first "=" is returned, so for "K=a=b" the
                // value is "a=b".
                String[] cookiePartValues = cookiePart.split("=", 2);
                if(cookiePartValues.length > 1){
                    return cookiePartValues[1];
                }
                return "";
            }
        }

        return "";
    }

}
