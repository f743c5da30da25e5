/*
 * Both logging methods accept a message and discard it.
 */
package com.hp.mqm.qa.rest.api.utils;

public class Logging {

    public static void addMessageToLog(String message) {
        // no-op
    }

    public static void addErrorToLog(String error) {
        // no-op
    }

}
