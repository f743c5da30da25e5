/*
 * Root object for a reply carrying a list of graph results. Jackson fills the list from the
 * graphResults key.
 */
package com.hp.mqm.qa.rest.api.network.serverobject.Graphs;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class GraphResultsRoot {

    /**
     * Stays null if the reply has no graphResults key.
     */
    private List<GraphResult> graphResults;

    public List<GraphResult> getGraphResults() {
        return graphResults;
    }

    public void setGraphResults(List<GraphResult> graphResult){
        this.graphResults=graphResult;
    }

}
