package com.hp.mqm.qa.rest.api.network.core;

import com.hp.mqm.qa.rest.api.configuration.ConfigurationManager;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

/**
 *
 * class to manage http cookies
 */
public final class HttpCookieManager {

    /**
     * Volatile is required for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile HttpCookieManager INSTANCE = null;
    private CookieManager manager = null;
    private CookieStore cookieStore = null;
    private static final Object lock = new Object();

    private HttpCookieManager() {
        // Building the singleton also replaces the JVM-wide default CookieHandler, so URL
        // connections store cookies through this manager automatically.
        manager = new CookieManager(new ThreadLocalCookieStore(), CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(manager);
        cookieStore = manager.getCookieStore();
    }

    /**
     *  Realisation of singleton for HttpCookieManager class
     *
     * @return instance of HttpCookieManager
     */
    public static HttpCookieManager getInstance () {
        // The first check skips locking once the instance exists; the second check inside the lock
        // stops two threads from each creating one.
        if (INSTANCE == null) {
            synchronized (lock) {
                if (INSTANCE == null)
                    INSTANCE = new HttpCookieManager();
            }
        }
        return INSTANCE;
    }

    /**
     * set new cookie to cookie manager by raw cookie
     *
     * @param rawCookie
     */
    public void setCookie(String rawCookie) {
        // Null and empty raw headers are ignored, because HttpCookie.parse would throw on them.
        if(rawCookie == null || rawCookie.isEmpty()) {
            return;
        }

        List<HttpCookie> httpCookies = HttpCookie.parse(rawCookie);

        for (HttpCookie httpCookie : httpCookies) {
            setCookie(httpCookie);
        }
    }

    /**
     * saves cookie to cookie store
     *
     * @param httpCookie
     */
    public void setCookie(HttpCookie httpCookie) {
        if (httpCookie.getDomain() != null) {
            // A domain gets a leading dot added if it has none; an empty domain is stored as it
            // is.
            if(!httpCookie.getDomain().isEmpty() && !httpCookie.getDomain().startsWith(".")) {
                httpCookie.setDomain("." + httpCookie.getDomain());
            }
            cookieStore.add(URI.create(httpCookie.getDomain()), httpCookie);
        } else {
            // A cookie with no domain is stored under the configured server URI.
            String uri = ConfigurationManager.getInstance().getNetwork().getServer();
            cookieStore.add(URI.create(uri), httpCookie);
        }
    }

    /**
     * creates cookie with name and value and saves it to cookie store
     *
     * @param name
     * @param value
     */
    public void setCookie(String name, String value) {
        HttpCookie httpCookie = new HttpCookie (name, value);
        // The cookie name is used as the store URI, so a name with characters that are not legal
        // in a URI makes URI.create throw.
        cookieStore.add(URI.create(name), httpCookie);
    }

    /**
     *  gets cookie from cookie store by cookie name
     *
     * @param cookieName
     * @return cookie
     * @throws IOException
     * @throws URISyntaxException
     */
    public HttpCookie getCookie(String cookieName) throws IOException, URISyntaxException {
        HttpCookie result = null;

        List<HttpCookie> cookies = cookieStore.getCookies();
        for (HttpCookie cookie : cookies) {
            // The match ignores case, and when several cookies match, the last one in store order
            // is returned.
            if (cookie.getName().equalsIgnoreCase(cookieName)) {
                result = cookie;
            }
        }

        return result;
    }

    /**
     * removes all cookies from cookie store
     */
    public void clearCookies() {
        cookieStore.removeAll();
    }

    /**
     * checks if cookie store contains cookie
     *
     * @param cookieName
     * @return true if cookie store contains cookie with name cookieName
     *         false if cookie store doesn't contains cookie with name cookieName
     */
    public Boolean isContainCookie(String cookieName){
        Boolean result = false;
        List<HttpCookie> cookies = cookieStore.getCookies();

        for (HttpCookie cookie : cookies) {
            // Unlike getCookie, this match is case-sensitive.
            if (cookie.getName().equals(cookieName)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Each thread gets its own cookie jar, so parallel tests do not share sessions, and
     * clearCookies clears only the calling thread's jar.
     */
    public static class ThreadLocalCookieStore implements CookieStore {
        private static final ThreadLocal<CookieStore> ms_cookieJars = new ThreadLocal<CookieStore>() {

            @Override
            protected synchronized CookieStore initialValue() {
                // A fresh CookieManager is used only to get the JDK's default in-memory store for
                // this thread.
                return new CookieManager().getCookieStore();
            }

        };

        @Override
        public void add(URI uri, HttpCookie cookie) {
            ms_cookieJars.get().add(uri, cookie);
        }

        @Override
        public List<HttpCookie> get(URI uri) {
            return ms_cookieJars.get().get(uri);
        }

        @Override
        public List<HttpCookie> getCookies() {
            return ms_cookieJars.get().getCookies();
        }

        @Override
        public List<URI> getURIs() {
            return ms_cookieJars.get().getURIs();
        }

        @Override
        public boolean remove(URI uri, HttpCookie cookie) {
            return ms_cookieJars.get().remove(uri, cookie);
        }

        @Override
        public boolean removeAll() {
            return ms_cookieJars.get().removeAll();
        }
    }

}
