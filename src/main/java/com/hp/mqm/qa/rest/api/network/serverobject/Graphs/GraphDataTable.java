package com.hp.mqm.qa.rest.api.network.serverobject.Graphs;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Data table of a graph result; parsed with default naming, so the keys are "total",
 * "distinctTotal", "rows" and "columns". Missing counts stay 0 and missing lists stay empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class GraphDataTable {

    private int total;
    private int distinctTotal;
    /**
     * Rows and columns hold untyped JSON values: maps, lists or scalars as Jackson produced them.
     */
    private List<Object> rows = new ArrayList<>();
    private List<Object> columns = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getDistinctTotal() {
        return distinctTotal;
    }

    public void setDistinctTotal(int distinctTotal) {
        this.distinctTotal = distinctTotal;
    }

    public List<Object> getRows() {
        return rows;
    }

    /**
     * A JSON null or a null argument replaces the empty default with null.
     */
    public void setRows(List<Object> rows) {
        this.rows = rows;
    }

    public List<Object> getColumns() {
        return columns;
    }

    public void setColumns(List<Object> columns) {
        this.columns = columns;
    }
}
