/*
 * Wraps a single graph result read from JSON and offers assertion helpers that compare the counts
 * in its data table with expected values. Each expect method reads the count through graphResult,
 * so graphResult must be set by Jackson or the setter first; otherwise the call fails with a
 * NullPointerException. A mismatch throws a RuntimeException that names both numbers. The boolean
 * check reports a mismatch instead of throwing.
 */
package com.hp.mqm.qa.rest.api.network.serverobject.Graphs;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class GraphResultRoot {

    private GraphResult graphResult;

    public GraphResult getGraphResult() {
        return graphResult;
    }

    public void setGraphResult(GraphResult graphResult){
        this.graphResult=graphResult;
    }

    /**
     * Checks run in the order columns, rows, then total, and the first mismatch throws, so later
     * counts go unchecked. For example, expected (5 rows, 2 columns, 40 total) against a table
     * with 3 columns stops at the column check.
     */
    public void expectGraphResult(int expectedRowsCount,int expectedColumnsCount,int expectedTotalCount){
        expectColumnsCount(expectedColumnsCount);
        expectRowsCount(expectedRowsCount);
        expectTotalCount(expectedTotalCount);
    }

    public void expectTotalCount(int expectedTotalCount){
        int actualTotalCount=graphResult.getDataTable().getTotal();
        if(actualTotalCount!=expectedTotalCount){
            throw new RuntimeException("Total value in data table in not as expected, expected "+expectedTotalCount+"; got "+actualTotalCount);
        }
    }

    public void expectRowsCount(int expectedRowsCount){
        int actualRowsCount=graphResult.getDataTable().getRows().size();
        if(actualRowsCount!=expectedRowsCount){
            throw new RuntimeException("Number of rows in data table in not as expected, expected "+expectedRowsCount+"; got "+actualRowsCount);
        }
    }

    public void expectColumnsCount(int expectedColumnsCount){
        int actualColumnsCount=graphResult.getDataTable().getColumns().size();
        if(actualColumnsCount!=expectedColumnsCount){
            throw new RuntimeException("Number of columns in data table in not as expected, expected "+expectedColumnsCount+"; got "+actualColumnsCount);
        }
    }

    /**
     * Not part of expectGraphResult; callers must invoke it on its own.
     */
    public void expectDistinctTotalCount(int expectedDistinctTotalCount){
        int actualDistinctTotalCount=graphResult.getDataTable().getDistinctTotal();
        if(actualDistinctTotalCount!=expectedDistinctTotalCount){
            throw new RuntimeException("Distinct Total value in data table in not as expected, expected "+expectedDistinctTotalCount+"; got "+actualDistinctTotalCount);
        }
    }

    /**
     * Returns false rather than throwing. For a table of 3 rows and 2 columns, (3, 2) gives true
     * and (3, 4) gives false.
     */
    public boolean expectRowsAndColumnsCount(int expectedRowsCount,int expectedColumnsCount){
        int actualRowsCount=graphResult.getDataTable().getRows().size();
        int actualColumnsCount=graphResult.getDataTable().getColumns().size();
        return actualRowsCount==expectedRowsCount && actualColumnsCount==expectedColumnsCount;
    }
}
