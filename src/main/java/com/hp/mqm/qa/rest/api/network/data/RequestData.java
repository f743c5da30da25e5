/*
 * Describes one outgoing HTTP request on top of HttpRequestData and keeps the URL split into a
 * base part and a query string. Whenever the URL or the query is set, parseUrl or parseQuery pulls
 * the query, limit, offset, order_by and fields parameters into their own fields. cleanQuery runs
 * first, so no value from an earlier URL survives. The constructors chain from method and URL,
 * then optionally take a separate query, a body and headers; the headers replace whatever map the
 * superclass held.
 */
package com.hp.mqm.qa.rest.api.network.data;

import com.hp.mqm.qa.rest.api.network.core.HttpRequestData;
import com.hp.mqm.qa.rest.api.network.core.Method;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.utils.StringUtils;

import java.util.Map;

public class RequestData extends HttpRequestData {

    protected String entityType = "";
    protected String entityId = "";
    protected String query = "";
    protected String offset = "";
    protected String limit = "";
    protected String fields = "";

    /**
     * The URL up to, but not including, the first '?'. setQuery rebuilds url from this field, so
     * it must already hold the base URL when setQuery runs.
     */
    private String urlWithoutQuery = "";
    private String orderBy = "";
    private String queryStatement = "";

    public RequestData() {
        super();
    }

    public RequestData(Method method, String url) {
        this();
        this.method = method;
        parseUrl(url);
    }


    /**
     * A query passed separately is appended after '?' to the base part, replacing any query that
     * url held before.
     */
    public RequestData(Method method, String url, String query) {
        this(method, url);

        setQuery(query);
        this.url = urlWithoutQuery + "?" + query;
    }

    public RequestData(Method method, String url, String query, String body) {
        this(method, url, query);
        setBody(body);
    }

    public RequestData(Method method, String url, Map<String, String> headers, String body) {
        this(method, url);
        this.headers = headers;
        setBody(body);
    }

    public RequestData(Method method, String url, String query, Map<String, String> headers, String body) {
        this(method, url, query, body);
        this.headers = headers;
    }

    public RequestData(HttpRequestData httpRequestdata) {
        super(httpRequestdata);
    }

    /**
     * The query-derived fields are copied only when the source has a query; otherwise they keep
     * their empty defaults.
     */
    public RequestData(RequestData requestData) {
        super(requestData);
        this.entityType = requestData.entityType;
        this.entityId = requestData.entityId;
        this.urlWithoutQuery = requestData.urlWithoutQuery;

        if (!requestData.query.isEmpty()) {
            this.query = requestData.query;
            this.offset = requestData.offset;
            this.limit = requestData.limit;
            this.fields = requestData.fields;
            this.orderBy = requestData.orderBy;
            this.queryStatement = requestData.queryStatement;
        }
    }

    public void setEntityType(String entityType) {
        this.entityType = StringUtils.setString(entityType);
    }

    public void setEntityId(String entityId) {
        this.entityId = StringUtils.setString(entityId);
    }

    @Override
    public void setUrl(String url) {

        // Parses the whole URL again, so the query fields are replaced, or cleared when the new
        // URL has no '?'.
        parseUrl(url);
    }

    public void setQuery(String query) {

        // A null or empty query leaves url and all parsed fields as they were. Otherwise url
        // becomes the base plus "?" plus the query, and the parts are parsed again.
        if (!(query == null || query.isEmpty())) {
            this.url = urlWithoutQuery + "?" + query;
            this.query = query;
            parseQuery();
        }
    }

    public String getEntityId() {
        return this.entityId;
    }

    public String getEntityType() {
        return this.entityType;
    }


    public String getQuery() {
        return query;
    }

    public String getOffset() {
        return offset;
    }

    public String getLimit() {
        return limit;
    }

    public String getFields() {
        return fields;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getQueryStatement() {
        return queryStatement;
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();

        sb.append(method).append(" ").append(url);

        // headers
        if (!headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                sb.append(System.getProperty("line.separator"));
                sb.append(entry.getKey()).append(": ").append(entry.getValue());
            }
        }
        // body
        if (!headers.isEmpty() && headers.containsKey("Content-Type")) {
            if (headers.get("Content-Type").equalsIgnoreCase("application/octet-stream")) {
                sb.append(System.getProperty("line.separator"));
                sb.append("Binary application/octet-stream length = ").append(body.length);
            } else {
                if (body.length > 0) {
                    sb.append(System.getProperty("line.separator"));
                    try {
                        sb.append(JsonUtils.getIndentedJson(JsonUtils.fromJson(getBody(), Object.class)));
                    } catch (Exception e) {
                        sb.append("Oops! Can't put body here - exception is RequestData.toString() method");
                    }
                }
            }
        }

        return sb.toString();
    }

    // private methods

    private void parseUrl(String url) {
        this.url = url;
        if (url.contains("?")) {
            int posQuestionMark = url.indexOf("?");
            urlWithoutQuery = url.substring(0, posQuestionMark);
            query = url.substring(posQuestionMark + 1);
            parseQuery();
        } else {
            urlWithoutQuery = url;
            query = "";
            cleanQuery();
        }
    }

    private void cleanQuery() {
        offset = "";
        limit = "";
        fields = "";
        orderBy = "";
        queryStatement = "";
    }

    /**
     * Each '&'-separated pair is cut at its first '=', so a value that itself contains '=' is kept
     * whole, and values are stored as written with no decoding. A field is filled only while it is
     * empty, so the first occurrence of a name wins: for "limit=5&limit=9", limit stays "5". Names
     * not listed are ignored.
     */
    private void parseQuery() {
        // Needed because the isEmpty checks below would otherwise keep values from the previous
        // query.
        cleanQuery();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            String name = pair.split("=")[0];
            switch (name) {
                case "query":
                    if (this.queryStatement.isEmpty()) {
                        this.queryStatement = pair.substring(pair.indexOf("=") + 1, pair.length());
                    }
                    break;
                case "limit":
                    if (this.limit.isEmpty()) {
                        this.limit = pair.substring(pair.indexOf("=") + 1, pair.length());
                    }
                    break;
                case "offset":
                    if (this.offset.isEmpty()) {
                        this.offset = pair.substring(pair.indexOf("=") + 1, pair.length());
                    }
                    break;
                case "order_by":
                    if (this.orderBy.isEmpty()) {
                        this.orderBy = pair.substring(pair.indexOf("=") + 1, pair.length());
                    }
                    break;
                case "fields":
                    if (this.fields.isEmpty()) {
                        this.fields = pair.substring(pair.indexOf("=") + 1, pair.length());
                    }
                    break;
                default:
                    break;

            }
        }
    }
}
