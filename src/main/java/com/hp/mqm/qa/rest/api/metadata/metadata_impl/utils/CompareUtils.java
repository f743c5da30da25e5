/*
 * Builds readable difference messages for one named field, with one overloaded static method per
 * value type and comparison rule. Each returns an empty string when its rule finds no difference,
 * and otherwise one String.format result whose arguments are the field name, valueA and valueB in
 * that order.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.utils;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class CompareUtils {
    /**
     * Any inequality is reported. Boolean.compareTo puts false before true and gives 0 only for
     * equal values. A null argument throws NullPointerException.
     */
    public static String compareTo(String messageFormat, String fieldName, Boolean valueA, Boolean valueB) {
        String result = "";
        if (valueA.compareTo(valueB) != 0)
            result += String.format(messageFormat, fieldName, valueA, valueB);
        return result;
    }

    /**
     * Only valueA false with valueB true is reported: (false, true) gives a message, while (true,
     * false) gives the empty string. Unboxing makes a null argument throw.
     */
    public static String compareToFromTrueToFalse(String messageFormat, String fieldName, Boolean valueA, Boolean valueB) {
        String result = "";
        if (!valueA && valueB)
            result += String.format(messageFormat, fieldName, valueA, valueB);
        return result;
    }

    /**
     * Only the pair (true, false) is reported.
     */
    public static String compareToFromFalseToTrue(String messageFormat, String fieldName, Boolean valueA, Boolean valueB) {
        String result = "";
        if (valueA && !valueB)
            result += String.format(messageFormat, fieldName, valueA, valueB);
        return result;
    }

    public static String compareToWarn(String messageFormat, String fieldName, Boolean valueA, Boolean valueB) {
        String result = "";
        if (valueA.compareTo(valueB) != 0) {
        }
        return result;
    }

    /**
     * String.compareTo is case-sensitive, so "Name" and "name" count as different.
     */
    public static String compareTo(String messageFormat, String fieldName, String valueA, String valueB) {
        String result = "";
        if (valueA.compareTo(valueB) != 0)
            result += String.format(messageFormat, fieldName, valueA, valueB);
        return result;
    }

    /**
     * Two non-null values are reported only when valueA is strictly below valueB, as with 1.5
     * against 2.0. Exactly one null always reports, with null formatted in its place, and two
     * nulls report nothing.
     */
    public static String compareToLowerThan(String messageFormat, String fieldName, Float valueA, Float valueB) {
        String result = "";
        if (valueA != null && valueB != null) {
            if (valueA.compareTo(valueB) < 0) {
                result += String.format(messageFormat, fieldName, valueA, valueB);
            }
        } else if (valueA != null || valueB != null) {
            result += String.format(messageFormat, fieldName, valueA, valueB);
        }
        return result;
    }

    /**
     * The lower-than rule reversed: 3.0 against 2.0 reports, and null handling is the same.
     */
    public static String compareToGreaterThan(String messageFormat, String fieldName, Float valueA, Float valueB) {
        String result = "";
        if (valueA != null && valueB != null) {
            if (valueA.compareTo(valueB) > 0) {
                result += String.format(messageFormat, fieldName, valueA, valueB);
            }
        } else if (valueA != null || valueB != null) {
            result += String.format(messageFormat, fieldName, valueA, valueB);
        }
        return result;
    }

    public static String compareToLowerThan(String messageFormat, String fieldName, Integer valueA, Integer valueB) {
        String result = "";
        if (valueA != null && valueB != null) {
            if (valueA.compareTo(valueB) < 0) {
                result += String.format(messageFormat, fieldName, valueA, valueB);
            }
        } else if (valueA != null || valueB != null) {
            result += String.format(messageFormat, fieldName, valueA, valueB);
        }
        return result;
    }

    /**
     * Two nulls count as equal, one null as different, and two values as different when their
     * numeric values differ.
     */
    public static String compareTo(String messageFormat, String fieldName, Integer valueA, Integer valueB) {
        String result = "";
        if (valueA != null && valueB != null) {
            if (valueA.compareTo(valueB) != 0) {
                result += String.format(messageFormat, fieldName, valueA, valueB);
            }
        } else if (valueA != null || valueB != null) {
            result += String.format(messageFormat, fieldName, valueA, valueB);
        }
        return result;
    }

    /**
     * Float.compareTo treats 0.0 and -0.0 as different and two NaN values as equal.
     */
    public static String compareTo(String messageFormat, String fieldName, Float valueA, Float valueB) {
        String result = "";
        if (valueA != null && valueB != null) {
            if (valueA.compareTo(valueB) != 0) {
                result += String.format(messageFormat, fieldName, valueA, valueB);
            }
        } else if (valueA != null || valueB != null) {
            result += String.format(messageFormat, fieldName, valueA, valueB);
        }
        return result;
    }

    /**
     * Set.equals ignores order, so {a, b} against {b, a} gives no message.
     */
    public static String compareTo(String messageFormat, String fieldName, Set<String> valueA, Set<String> valueB) {
        String result = "";

        if (!valueA.equals(valueB)) {
            result += String.format(messageFormat, fieldName, valueA, valueB);
        }
        return result;
    }

    public static String compareTo(String messageFormat, String fieldName, Map<String, Object> valueA, Map<String, Object> valueB) {
        String result = "";

        if (!valueA.equals(valueB)) {
            result += String.format(messageFormat, fieldName, valueA, valueB);
        }
        return result;
    }

    /**
     * The check runs one way: it reports when some element of valueB is missing from valueA, and
     * extra elements in valueA are allowed. An empty valueB never reports.
     */
    public static String containsAll(String messageFormat, String fieldName, List<String> valueA, List<String> valueB) {
        String result = "";

        if (!valueA.containsAll(valueB)) {
            result += String.format(messageFormat, fieldName, valueA, valueB);
        }

        return result;
    }
}
