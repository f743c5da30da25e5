/*
 * Maps query comparison symbols to constants and evaluates them on Comparable values.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators.data.querystatement;

public enum ComparisonOperator {
    MORE(">"),
    LESS("<"),
    EQUAL("="),
    MORE_OR_EQUAL(">="),
    LESS_OR_EQUAL("<="),
    NOT_EQUAL("!=");

    private String operator;

    ComparisonOperator(String value) {
        operator = value;
    }

    /**
     * Needs an exact match on the symbol; null or an unknown symbol raises RuntimeException.
     */
    public static ComparisonOperator toEnum(String operator) {
        if (operator != null) {
            for (ComparisonOperator co : ComparisonOperator.values()) {
                if (operator.equals(co.operator)) {
                    return co;
                }
            }
        }
        throw new RuntimeException();
    }

    public String toString() {
        return operator;
    }


    /**
     * Tests the sign of value1.compareTo(value2), so value1 is the left side: MORE.compare(5L, 3L)
     * is true because comparing 5 with 3 gives a positive number. Both arguments must be mutually
     * comparable, which QueryPhrase ensures by converting both sides to one type.
     */
    public boolean compare(Comparable value1, Comparable value2) {
        int compareResult = value1.compareTo(value2);

        switch (this) {
            case MORE:
                return compareResult > 0;
            case LESS:
                return compareResult < 0;
            case EQUAL:
                return compareResult == 0;
            case MORE_OR_EQUAL:
                return compareResult >= 0;
            case LESS_OR_EQUAL:
                return compareResult <= 0;
            case NOT_EQUAL:
                return compareResult != 0;
            default:
                return false;
        }
    }
}
