/*
 * Cookie hooks that run on request headers before sending and on response headers after.
 */
package com.hp.mqm.qa.rest.api.network.impl;

import java.util.List;
import java.util.Map;

public interface CookieHandler {
    public void getCookies(Map<String, String> headers);

    public void setCookies(Map<String, List<String>> headers);
}
