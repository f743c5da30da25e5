/*
 * Parses one sort specification, so "-release{id}" becomes field "release", inner field "id" and
 * descending order. Without a leading dash the order stays ascending, and an empty string keeps
 * the defaults of empty names and ascending order.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators.data.orderby;

public class OrderByValidatorData {

    private String fieldName = "";
    private Boolean isAscending = true;
    private String innerFieldName = "";

    public String getFieldName() {
        return fieldName;
    }

    public String getInnerFieldName() {
        return innerFieldName;
    }

    public Boolean getIsAscending() {
        return isAscending;
    }

    public void setAscending(Boolean ascending) {
        this.isAscending = ascending;
    }

    public OrderByValidatorData(String data) {

        if (data.isEmpty())
            return;

        // The dash counts only as the very first character, and the remainder is trimmed after it
        // is removed.
        switch (data.charAt(0)) {
            case '-':
                this.fieldName = data.substring(1).trim();
                this.isAscending = false;
                break;
            default:
                this.fieldName = data.trim();
                break;
        }

        // The inner field is the text between the first "{" and the final "}".
        if (fieldName.endsWith("}") && fieldName.contains("{")) {
            //parse inner field:
            innerFieldName = fieldName.substring(fieldName.indexOf("{") + 1, fieldName.length() - 1);
            fieldName = fieldName.substring(0, fieldName.indexOf("{"));
        }
    }

}
