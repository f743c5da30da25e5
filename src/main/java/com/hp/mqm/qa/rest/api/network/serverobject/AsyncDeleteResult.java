/*
 * Holds the server's reply to an asynchronous delete: how many items were handled, the returned
 * items, and any error count, error list, error code and stack trace. Jackson fills the private
 * fields directly by their snake_case keys, and unknown keys are skipped; the class exposes only
 * getters.
 */
package com.hp.mqm.qa.rest.api.network.serverobject;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class AsyncDeleteResult {

    @JsonProperty("total_count")
    private int total_count;

    /**
     * Raw lists: Jackson builds the element types itself, generic maps or scalars, since no
     * element type is declared.
     */
    @JsonProperty("data")
    private List data;

    @JsonProperty("exceeds_total_count")
    private boolean exceeds_total_count;

    @JsonProperty("total_error_count")
    private int total_error_count;

    @JsonProperty("errors")
    private List errors;

    @JsonProperty("error_code")
    private String error_code;

    @JsonProperty("stack_trace")
    private String stack_trace;

    public int getTotalCount() {
        return total_count;
    }

    public int getTotalErrorCount() {
        return total_error_count;
    }

    public List getData() {
        return data;
    }

    public List getErrors() {
        return errors;
    }

    public String getErrorCode() {
        return error_code;
    }

    public String getStackTrace () {
        return stack_trace;
    }
}
