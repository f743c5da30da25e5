/*
 * Sends one HTTP request described by a RestData over HttpURLConnection and stores the result back
 * into it as a new ResponseData. sendRequest reads the method, URL, headers and body from the
 * request and chooses a proxy. It then writes the body for POST and PUT, gzip-compressed unless
 * that is turned off. Last it reads the status, headers and body stream, unzipping the body when
 * the server answered with gzip. The gzip switch and the last proxy used are kept on the instance,
 * so both carry over between calls on the same object.
 */
package com.hp.mqm.qa.rest.api.network.impl;

import com.hp.mqm.qa.rest.api.network.api.NetClient;
import com.hp.mqm.qa.rest.api.network.core.HttpResponseData;
import com.hp.mqm.qa.rest.api.network.core.Method;
import com.hp.mqm.qa.rest.api.network.core.StatusCode;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.network.data.RestData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NetClientImpl implements NetClient {

    /**
     * Compression is used only when this is true and the should.use.gzip.compression system
     * property is not "false".
     */
    private Boolean gZipEncoding = true;
    /**
     * Replaced whenever a request or the system properties name a proxy, and never reset, so a
     * later request that names no proxy still goes through the last one set.
     */
    private Proxy proxy = Proxy.NO_PROXY;

    @Override
    public void gZipEncodingEnable() {
        this.gZipEncoding = true;
    }

    @Override
    public void gZipEncodingDisable() {
        this.gZipEncoding = false;
    }

    @Override
    public void sendRequest(RestData restData) {

        // Thread.interrupted also clears the interrupt flag, so the abort happens once per
        // interrupt.
        if (Thread.interrupted()) {
            throw new RuntimeException("Thread (" + Thread.currentThread().getName() + " - " +
                    Thread.currentThread().getId() + ") was interrupted, aborting");
        }

        Method method = restData.getRequest().getMethod();
        String url = restData.getRequest().getUrl();
        Map<String, String> headers = restData.getRequest().getHeaders();
        byte[] bytes = restData.getRequest().getBodyAsBytes();

        if (url.isEmpty())
            throw new RuntimeException("URL is empty");

        HttpURLConnection httpUrlConnection = null;
        HttpResponseData result = null;
        Boolean useGZipCompression = true;

        if (System.getProperty("should.use.gzip.compression") != null) {
            if (System.getProperty("should.use.gzip.compression").equals("false")) {
                useGZipCompression = false;
            }
        }

        if (!restData.getRequest().getProxyHost().isEmpty()) {
            String proxyHost = restData.getRequest().getProxyHost();
            int proxyPort = Integer.parseInt(restData.getRequest().getProxyPort());
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
        }

        // Checked after the request's own proxy, so http.proxyHost and http.proxyPort win when
        // both are present. A port that is not a number makes parseInt throw before any connection
        // opens.
        if (System.getProperty("http.proxyHost") != null && System.getProperty("http.proxyPort") != null) {
            String proxyHost = System.getProperty("http.proxyHost");
            int proxyPort = Integer.parseInt(System.getProperty("http.proxyPort"));
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
        }

        try {
            HttpResponseData response;
            try {
                httpUrlConnection = (HttpURLConnection) new URL(url).openConnection(proxy);
                // Set first, so an Accept header passed by the caller, applied in the loop below,
                // replaces it.
                httpUrlConnection.setRequestProperty("Accept", "text/plain");

                boolean isContentLenghExist = false;
                if (!headers.isEmpty()) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();

                        // A Content-Length header is not sent as a request property. It fixes the
                        // streaming length instead and turns off gzip for the body, because
                        // compression would change the byte count that the length promises.
                        if (key.equalsIgnoreCase("content-length")) {
                            httpUrlConnection.setFixedLengthStreamingMode(Long.parseLong(value));
                            isContentLenghExist = true;
                        } else {
                            httpUrlConnection.setRequestProperty(key, value);
                        }
                    }
                }
                if (useGZipCompression && gZipEncoding) {
                    httpUrlConnection.setRequestProperty("Accept-Encoding", "gzip");
                }

                if (url.contains("/admin/shared_spaces") && method == Method.POST) {
                    // Read timeouts are in milliseconds; a POST to an admin shared_spaces URL gets
                    // the larger one.
                    httpUrlConnection.setReadTimeout(30000000);
                } else {
                    httpUrlConnection.setReadTimeout(12000000);
                }

                httpUrlConnection.setRequestMethod(method.getValue());

                switch (method) {
                    case POST:
                    case PUT:
                        // Only POST and PUT with a non-empty body open the output stream; other
                        // methods and empty bodies send no body.
                        if (bytes != null && bytes.length > 0) {
                            httpUrlConnection.setDoOutput(true);

                            if (useGZipCompression && gZipEncoding && !isContentLenghExist) {
                                httpUrlConnection.setRequestProperty("Content-Encoding", "gzip");
                            }

                            OutputStream outputStream = httpUrlConnection.getOutputStream();

                            if (useGZipCompression && gZipEncoding && !isContentLenghExist) {
                                GZIPOutputStream gZipOutputStream = new GZIPOutputStream(outputStream);
                                gZipOutputStream.write(bytes);
                                // Closing the gzip stream writes its trailer; the
                                // outputStream.close after this also covers the uncompressed
                                // branch.
                                gZipOutputStream.close();
                            } else {
                                outputStream.write(bytes);
                            }

                            outputStream.close();
                        }
                        break;
                }

                response = new HttpResponseData();

                response.setStatusCode(StatusCode.getStatusCode(httpUrlConnection.getResponseCode()));
                response.setStatusMessage(httpUrlConnection.getResponseMessage());
                response.setHeaders(httpUrlConnection.getHeaderFields());
                Boolean isGZipEncoded = "gzip".equalsIgnoreCase(httpUrlConnection.getHeaderField("Content-Encoding"));

                // The error stream is tried first because it holds the body for error statuses;
                // when it is null, the normal input stream is used.
                InputStream inputStream = httpUrlConnection.getErrorStream();
                // For a 501 status no body is read, so the response keeps whatever body data a new
                // HttpResponseData starts with.
                if (response.getStatusCode() == StatusCode.NOT_IMPLEMENTED_501) {
                } else {
                    if (inputStream == null) {
                        try {
                            inputStream = httpUrlConnection.getInputStream();
                        } catch (IOException e) {
                            System.err.println("Failed to extract input stream");
                            response.setBodyData(new byte[0]);
                        }
                    }
                    if (inputStream != null) {
                        InputStream inputStreamDecoded = null;
                        // The Content-Encoding of the response, not the request settings, decides
                        // whether to unzip.
                        if (isGZipEncoded) {
                            inputStreamDecoded = new GZIPInputStream(inputStream);
                        } else {
                            inputStreamDecoded = inputStream;
                        }
                        byte[] data = toByteArray(inputStreamDecoded);
                        response.setBodyData(data);
                        inputStreamDecoded.close();
                        inputStream.close();
                    }
                }
            } catch (Exception e) {
                System.err.println("result: " + result);
                System.err.println("Method: " + method);
                System.err.println("URL: " + url);
                // header values may carry cookies or credentials, so only the names are logged
                System.err.println("Headers: " + headers.keySet());
                System.err.println("bytes: " + bytes);
                System.err.println("HttpClient sendRequest exception: " + e.getMessage());
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }
                throw new RuntimeException(e);
            }
            result = response;
        } finally {
            // The connection is disconnected on both success and failure. On failure the exception
            // skips setResponse, so restData keeps the response it had before.
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
        restData.setResponse(new ResponseData(result));

    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1; closing the input stream is
     * left to the caller.
     */
    private byte[] toByteArray(InputStream is) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            byte[] b = new byte[4096];
            int n = 0;
            while ((n = is.read(b)) != -1) {
                output.write(b, 0, n);
            }
            return output.toByteArray();
        } finally {
            output.close();
        }
    }
}
