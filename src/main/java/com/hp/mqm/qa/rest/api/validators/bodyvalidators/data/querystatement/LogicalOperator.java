/*
 * Represents how query phrases are joined, with ";" for AND and "||" for OR, and supports lookup
 * by symbol and swapping between the two.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators.data.querystatement;

public enum LogicalOperator {
    AND(";"),
    OR("||");

    private String operator;

    LogicalOperator(String value) {
        operator = value;
    }

    public static LogicalOperator toEnum(String operator) {
        if (operator != null) {
            for (LogicalOperator lo : LogicalOperator.values()) {
                if (operator.equals(lo.operator)) {
                    return lo;
                }
            }
        }

        throw new RuntimeException();
    }

    public LogicalOperator switchLogicalOperator(){
        return this.equals(AND)? LogicalOperator.OR : LogicalOperator.AND;
    }

    public String toString(){
        return operator;
    }

    /**
     * In a regex the pipe means alternation, so it must be escaped to split on "||"; ";" has no
     * special meaning and is returned as is.
     */
    public String toRegExpString(){

        switch (operator){
            case "||": return "\\|\\|";
            default: return operator;
        }
    }
}
