/*
 * Collects the outcome of comparing expected and actual data: a pass flag, which starts false, and
 * readable difference messages. Messages are recorded only while the flag is false, so setting the
 * result before adding a field decides whether that difference is kept. Merging another result
 * ANDs the flags and appends all of its messages.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators.data.comparisiondata;

import java.util.LinkedList;
import java.util.List;

public class CompareResult {

    private boolean compResult = false;
    private List<String> diffFields = new LinkedList<String>();

    public boolean getResult() {
        return compResult;
    }
    public List<String> getFields() {
        return diffFields;
    }

    public void addField(String entityName, String fieldName, String valueExpected, String RealValue) {
        if (!compResult)
        diffFields.add("entity name: " + entityName + "\nfield name: " + fieldName + "\nExpected value: " + valueExpected + "\nActual.. value: " + RealValue + "\n");
    }

    public void missingKey(String key) {
        if (!compResult)
        diffFields.add("missing key: " + key);
    }

    public void addField(CompareResult compObj) {
        if (compObj == null) {
            return;
        }

        // Logical AND of both flags: once false it stays false, otherwise it takes the other
        // result's flag.
        compResult = compResult ? compObj.getResult() : false;
        diffFields.addAll(compObj.getFields());
    }

    public void setResult(boolean bool) {
        this.compResult = bool;
    }

    public String fieldToString() {
        String message="";

        for (String field: diffFields){
          message += field + "\n";
        }

        return message;
    }

    public void setResult(CompareResult compObj) {
        compResult = compObj.getResult();
    }
}
