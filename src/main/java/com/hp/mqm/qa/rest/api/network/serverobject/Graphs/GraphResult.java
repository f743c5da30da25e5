package com.hp.mqm.qa.rest.api.network.serverobject.Graphs;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One graph result; parsed with default naming, so the field name must match the JSON key
 * "dataTable". Left null when the key is absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class GraphResult {

    /**
     * Callers must check for null before reading counts or rows, since an absent key leaves this
     * null.
     */
    private GraphDataTable dataTable;

    public GraphDataTable getDataTable() {
        return dataTable;
    }

    public void setDataTable(GraphDataTable dataTable) {
        this.dataTable = dataTable;
    }
}
