package com.hp.mqm.qa.rest.api.network.core;

import java.util.ArrayList;
import java.util.List;

/**
 * enum class of methods that realized in Http client
 */
public enum Method {

    POST("POST"),
    GET("GET"),
    PUT("PUT"),
    DELETE("DELETE"),
    OPTIONS("OPTIONS"),
    HEAD("HEAD"),
    TRACE("TRACE"),
    CONNECT("CONNECT"),
    UNKNOWN("UNKNOWN");

    private final String methodName;

    private Method(String name) {
        methodName = name;
    }

    /**
     * checks if two strings are equal
     *
     * @param name
     * @return true if methodName is equal with name
     *         false if methodName is not equal with name
     */
    public boolean isEqual(String name) {
        // Comparison is case-sensitive and a null name is never equal.
        return (name == null) ? false : methodName.equals(name);
    }

    /**
     *  gets method name
     * @return methodName
     */
    public String getValue() {
        return methodName;
    }

    /**
     * Returns the bare HTTP verb, so the value can be printed or passed anywhere a method string
     * is expected.
     */
    @Override
    public String toString() {
        return methodName;
    }

    /**
     *  gets all methods which realized in Http client
     *
     * @return List<Method>
     */
    public static List<Method> getAllMethods() {
        // HEAD and OPTIONS are listed in a different order than they are declared, so this list
        // does not match values().
        List<Method> result = new ArrayList<Method>();
        result.add(POST);
        result.add(GET);
        result.add(PUT);
        result.add(DELETE);
        result.add(HEAD);
        result.add(OPTIONS);
        result.add(TRACE);
        result.add(CONNECT);
        result.add(UNKNOWN);
        return  result;
    }

}
