/*
 * Turns raw JSON response bodies into the reply classes: graph results, export reports, async
 * delete results and background tasks. Each method builds its own ObjectMapper and reads the body
 * into the matching class. It wraps any IOException in an unchecked RuntimeException, so callers
 * need no throws clause and a malformed body surfaces as a runtime failure.
 */
package com.hp.mqm.qa.rest.api.network.serverobject;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hp.mqm.qa.rest.api.network.serverobject.Graphs.GraphResult;
import com.hp.mqm.qa.rest.api.network.serverobject.Graphs.GraphResultRoot;
import com.hp.mqm.qa.rest.api.network.serverobject.Graphs.GraphResultsRoot;

import java.io.IOException;
import java.util.List;

public class JsonConverter {

    /****************************** Graphs *********************************************/

    public static GraphResultRoot convertGraphResult(String body){
        try {
            // A fresh default mapper per call: field names come from the classes' own fields and
            // annotations.
            ObjectMapper objectMapper= new ObjectMapper();
            return objectMapper.readValue(body, GraphResultRoot.class);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // Reads a response whose root holds a list of graph results
    public static List<GraphResult> convertGraphResults(String body){
        try {
            ObjectMapper objectMapper= new ObjectMapper();
            GraphResultsRoot graphResultsRoot = objectMapper.readValue(body, GraphResultsRoot.class);
            // Unwraps the root. The result is null when the body lacks a graphResults key, since
            // the root field is never initialised.
            return graphResultsRoot.getGraphResults();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /****************************** Reports *********************************************/

    public static ExportReport convertExportReport(String body){
        try {
            ObjectMapper objectMapper= new ObjectMapper();
            return objectMapper.readValue(body, ExportReport.class);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /****************************** Async Delete *********************************************/

    public static AsyncDeleteResult convertAsyncDeleteResult(String body){
        try {
            ObjectMapper objectMapper= new ObjectMapper();
            // Unknown keys are ignored by the target class, so a body missing every expected key
            // still parses, leaving counts at 0 and lists and strings null.
            return objectMapper.readValue(body, AsyncDeleteResult.class);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /****************************** Background Tasks *********************************************/

    public static BackgroundTaskOfAttachment convertBackgroundTask(String body) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            // Needed because BackgroundTaskOfAttachment names its fields in camelCase without JSON
            // annotations. Without this strategy, keys such as total_count would not match, would
            // be dropped as unknown, and the fields would keep their defaults.
            objectMapper.setPropertyNamingStrategy(PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES);
            return objectMapper.readValue(body, BackgroundTaskOfAttachment.class);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
