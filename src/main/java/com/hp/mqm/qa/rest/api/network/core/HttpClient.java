/*
 * Sends one HTTP request over HttpURLConnection and packs the status, message, headers and body
 * into an HttpResponseData. Gzip is used, both for Accept-Encoding and for the request body, only
 * when the static flag is on and the system property should.use.gzip.compression is not "false".
 * Before sending, it copies CSRF cookie values from the HttpCookieManager singleton into headers.
 * After the response, it stores each Set-Cookie value back into that manager, so later calls carry
 * the session forward.
 */
package com.hp.mqm.qa.rest.api.network.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 *
 * Http client class which responsible for work with http connection to server
 */
public final class HttpClient {

    /**
     * Process-wide switch, true by default; both toggles change it for every later request from
     * any caller.
     */
    private static Boolean isForceGZipEncoding = true;

    /**
     * Disable creating instance of HttpClient
     */
    private HttpClient() {
    }

    public static void forceGZipEncodingEnable() {
        isForceGZipEncoding = true;
    }

    public static void forceGZipEncodingDisable() {
        isForceGZipEncoding = false;
    }

    /**
     * send request to server by http
     *
     * @param method method
     * @param url url
     * @param headers headers
     * @param bytes body
     * @return object which contains response headers(status, headers) and
     *         response body data
     */
    public static HttpResponseData sendRequest(Method method, String url,
                                        Map<String, String> headers, byte[] bytes) {

        HttpURLConnection connection;
        HttpResponseData result = null;
        // A null url would fail here with a NullPointerException, before any connection is opened.
        if (url.isEmpty()) {
            throw new RuntimeException("URL is empty");
        }

        final HttpCookieManager cookies = HttpCookieManager.getInstance();
        Boolean useGZipCompression = true;

        // The comparison is case-sensitive, so only the exact value "false" turns gzip off;
        // "FALSE" leaves it on.
        if (System.getProperty("should.use.gzip.compression") != null && System.getProperty("should.use.gzip.compression").equals("false")) {
            useGZipCompression = false;
        }

        connection = null;
        try {
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestProperty("Accept", "text/plain");

                if (useGZipCompression && isForceGZipEncoding) {
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                }

                // headers must be non-null. Caller headers are applied after Accept and
                // Accept-Encoding, so they replace those defaults when the same name is given.
                if (!headers.isEmpty()) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }

                // The default client type is added only when the caller supplied none or an empty
                // value.
                String clientValue = connection.getRequestProperty("HPECLIENTTYPE");
                if (clientValue == null || clientValue.isEmpty()) {
                    connection.setRequestProperty("HPECLIENTTYPE", "HPE_REST_TESTS_TEMP");
                }
                // getCookie matches names case-insensitively and returns the last match; its value
                // is sent under both the hyphen and the underscore header names.
                if (cookies.getCookie("HPSSO_COOKIE_CSRF") != null) {
                    String csrfValue = cookies.getCookie("HPSSO_COOKIE_CSRF").getValue();
                    connection.setRequestProperty("HPSSO-HEADER-CSRF", csrfValue);
                    connection.setRequestProperty("HPSSO_HEADER_CSRF", csrfValue);
                }
                if (cookies.getCookie("XSRF_COOKIE") != null) {
                    String csrfValue = cookies.getCookie("XSRF_COOKIE").getValue();
                    connection.setRequestProperty("XSRF-HEADER", csrfValue);
                }

                // Read timeouts are in milliseconds: 30000000 ms is about 8.3 hours, and 12000000
                // ms is about 3.3 hours.
                if (url.contains("/admin/shared_spaces") && method == Method.POST)
                    // longer timeout for shared space creation
                    connection.setReadTimeout(30000000);
                else
                    // set default timeout
                    connection.setReadTimeout(12000000);
                connection.setRequestMethod(method.getValue());
                // only POST and PUT send a body
                switch (method) {
                    case POST:
                    case PUT:
                        // A body is written only for POST or PUT with a non-empty array.
                        // Content-Encoding and doOutput must be set before getOutputStream
                        // connects, because request properties can no longer change after that.
                        if (bytes != null) {
                            if (bytes.length > 0) {
                                connection.setDoOutput(true);
                                if (useGZipCompression && isForceGZipEncoding) {
                                    connection.setRequestProperty("Content-Encoding", "gzip");
                                }
                                OutputStream outputStream = connection.getOutputStream();
                                if (useGZipCompression && isForceGZipEncoding) {
                                    GZIPOutputStream gZipOutputStream = new GZIPOutputStream(outputStream);
                                    gZipOutputStream.write(bytes);
                                    // Closing the gzip stream writes the gzip trailer and also
                                    // closes the underlying output stream.
                                    gZipOutputStream.close();
                                } else {
                                    outputStream.write(bytes);
                                }
                                outputStream.close();
                            }
                        }
                        break;

                    default:
                        break;
                }

                HttpResponseData response = new HttpResponseData();
                // getResponseCode sends the request and reads the status line; any code not listed
                // in StatusCode maps to UNKNOWN.
                response.setStatusCode(StatusCode.getStatusCode(connection.getResponseCode()));
                response.setStatusMessage(connection.getResponseMessage());
                response.setHeaders(connection.getHeaderFields());
                InputStream inputStreamDecoded;

                // Cookies are stored before the body is read, so they are kept even if reading the
                // body later fails.
                if (connection.getHeaderFields().containsKey("Set-Cookie")) {
                    // Every Set-Cookie value sent by the server is stored.
                    for (String cookie : connection.getHeaderFields().get("Set-Cookie")) {
                        cookies.setCookie(cookie);
                    }
                }

                if (connection.getHeaderFields().containsKey("Set-Cookie2")) {
                }

                boolean isGZipEncoded = false;
                // Decoding follows the server's Content-Encoding header, compared
                // case-insensitively, not whether gzip was requested.
                if ("gzip".equalsIgnoreCase(connection.getHeaderField("Content-Encoding"))) {
                    isGZipEncoded = true;
                }

                // getErrorStream is non-null only for error responses that carry a body; otherwise
                // the normal input stream is used.
                InputStream inputStream = connection.getErrorStream();

                // For a 501 response no body is read, so the response has no body data.
                if (response.getStatusCode() != StatusCode.NOT_IMPLEMENTED_501) {
                    if (inputStream == null){
                        inputStream = connection.getInputStream();
                    }

                    if(isGZipEncoded){
                        inputStreamDecoded = new GZIPInputStream(inputStream);
                    } else {
                        inputStreamDecoded = inputStream;
                    }
                    byte[] data = toByteArray(inputStreamDecoded);
                    response.setBodyData(data);
                    inputStreamDecoded.close();
                    inputStream.close();
                }

                result = response;
            } catch (Exception e) {
                // Any failure, including I/O errors and null headers, is printed to standard
                // output and rethrown as a RuntimeException that wraps the cause, so callers never
                // get a null result from a failed call.
                String msg = "HttpClient sendRequest exception: ";
                System.out.println("result: " + result);
                System.out.println("Method: " + method);
                System.out.println("URL: " + url);
                System.out.println("Headers: " + headers);
                System.out.println("bytes: " + bytes);
                System.out.println(msg + e.getMessage());
                throw new RuntimeException(msg, e);
            }
        } finally {
            // Runs after both success and failure, releasing the connection.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }

    /**
     * converts an input stream to a byte array
     * 
     * @param is
     * @return byte array
     * @throws IOException
     */
    private static byte[] toByteArray(InputStream is) throws IOException {
    // Copies in 4096-byte chunks until read returns -1. For example, a 10000-byte body might
    // arrive as 4096, 4096 and 1808 bytes. The input stream is left open for the caller to close.
    try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
        byte[] buffer = new byte[4096];
       int count;
        while ((count = is.read(buffer)) != -1) {
            output.write(buffer, 0, count);
        }
        return output.toByteArray();
    }
    }

}
