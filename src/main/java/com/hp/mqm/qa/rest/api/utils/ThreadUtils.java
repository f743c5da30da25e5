/*
 * Pauses the current thread for whole seconds, logging instead of rethrowing any failure.
 */
package com.hp.mqm.qa.rest.api.utils;

import com.hp.mqm.qa.rest.api.log.Logger;

public final class ThreadUtils {

    public static void sleepTime(int sleepTimeInSec) {
        try {
            Thread.sleep(sleepTimeInSec * 1000); //1000 milliseconds is one second.
        } catch (Exception e) {
            String message = "ERROR!! Thread.sleep() exception: " + e;
            Logger.getInstance().log(Logger.MessageType.ERROR, message);
        }
    }
}
