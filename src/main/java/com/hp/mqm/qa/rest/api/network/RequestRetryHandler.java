/*
 * Paces repeated polling until a JSON array response passes a predicate, sleeping between
 * attempts. Each sleep interval comes from a backoff function and is capped at a maximum. The
 * nested builder fills unset options with defaults. Callers call handleRetry before every attempt,
 * passing the last response, and send a request only while it returns true. The attempt count, the
 * summed time and the interval are instance fields that nothing here resets, so one handler covers
 * one polling sequence.
 */
package com.hp.mqm.qa.rest.api.network;

import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;

public class RequestRetryHandler {
    private Logger logger = Logger.getLogger(RequestRetryHandler.class.getName());
    private final static long DEFAULT_TIMEOUT = 4000;
    private final static int DEFAULT_MAX_RETRIES = 5;
    private final static long DEFAULT_INTERVAL = 300;
    private final static long DEFAULT_MAX_INTERVAL = 20000;
    private long timeoutMs;
    private int maxRetries;
    /**
     * Sums only time spent inside handleRetry, mostly sleeps, and not the time the requests take.
     */
    private long durationMs = 0;
    private int retries;
    /**
     * The current sleep length, replaced after each sleep by the capped backoff result.
     */
    private long interval;
    private long maxInterval;
    private Function<Long, Long> backoffFunction;
    private Predicate<JSONArray> responseBackoffPredicate;

    private RequestRetryHandler(long timeoutMs, long interval, long maxInterval, int maxRetries, Function<Long, Long> backoffFunction, Predicate<JSONArray> responseBackoffPredicate) {
        this.maxRetries = maxRetries;
        this.timeoutMs = timeoutMs;
        this.interval = interval;
        this.maxInterval = maxInterval;
        this.backoffFunction = backoffFunction;
        this.responseBackoffPredicate = responseBackoffPredicate;
    }

    /**
     * A null array is rejected without calling the predicate. The default predicate accepts any
     * non-null array, even an empty one.
     */
    public boolean testResponsePredicate(JSONArray jsonArray) {
        if (jsonArray == null) {
            return false;
        }
        return responseBackoffPredicate.test(jsonArray);
    }

    public boolean handleRetry(JSONArray jsonArray) {
        logger.fine("Handling request retry");
        System.out.println("Handling request retry");
        long startTimeMs = System.currentTimeMillis();
        // A response that satisfies the predicate ends the loop, even one from the last allowed
        // attempt. A null response never does, so the first call always sleeps before the first
        // request.
        if (testResponsePredicate(jsonArray)) {
            return false;
        }
        // With the defaults (5 retries, constant 300 ms), calls one to five each sleep and return
        // true. A sixth call without an accepted response throws, so at most five requests are
        // made. The summed time is about 1500 ms, which never trips the strictly-greater 4000 ms
        // check.
        if (durationMs > timeoutMs || retries >= maxRetries) {
            throw new RuntimeException(String.format("Request exceeded allowed limits without a valid response, duration [%d/%d], retries [%d/%d]",
                    durationMs,
                    timeoutMs,
                    retries,
                    maxRetries));
        }

        try {
            logger.log(Level.FINE, String.format("Sleeping for %d ms", interval));
            System.out.println(String.format("Sleeping for %d ms", interval));
            Thread.sleep(interval);
        } catch (InterruptedException e) {
            logger.log(Level.SEVERE, e.getMessage());
            return false;
        }
        // With backoff x -> 2 * x the interval runs 300, 600, 1200 and so on until 19200. That
        // doubles to 38400, which is cut to the 20000 cap.
        interval = incrementInterval();
        durationMs += System.currentTimeMillis() - startTimeMs;
        retries += 1;
        System.out.println(String.format("Set vars: interval=%d, durationMs=%d, retries=%d", interval, durationMs, retries));
        logger.log(Level.FINE, String.format("Set vars: interval=%d, durationMs=%d, retries=%d", interval, durationMs, retries));
        return true;
    }

    /**
     * Stores the uncapped value in interval and then returns the capped one. The caller writes
     * that capped value back, so interval ends at or below maxInterval.
     */
    private Long incrementInterval() {
        interval = backoffFunction.apply(interval);
        return interval > maxInterval ? maxInterval : interval;
    }

    public static class RequestRetryHandlerBuilder {
        /**
         * A null in these boxed fields means unset, which lets build() tell a missing option from
         * an explicit value.
         */
        private Long timeoutMs = null;
        private Integer maxRetries = null;
        private Long interval = null;
        private Long maxInterval = null;
        private Function<Long, Long> backoffFunction;
        private Predicate<JSONArray> responseBackoffPredicate;

        public RequestRetryHandlerBuilder() {

        }

        public RequestRetryHandlerBuilder setTimeoutMs(final long timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public RequestRetryHandlerBuilder setMaxRetries(final int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public RequestRetryHandlerBuilder setInterval(final long interval) {
            this.interval = interval;
            return this;
        }

        public RequestRetryHandlerBuilder setMaxInterval(final long maxInterval) {
            this.maxInterval = maxInterval;
            return this;
        }

        public RequestRetryHandlerBuilder setBackoffFunction(final Function<Long, Long> backoffFunction) {
            this.backoffFunction = backoffFunction;
            return this;
        }

        public RequestRetryHandlerBuilder setResponseBackoffPredicate(final Predicate<JSONArray> responseBackoffPredicate) {
            this.responseBackoffPredicate = responseBackoffPredicate;
            return this;
        }

        public RequestRetryHandler build() {
            if (timeoutMs == null) {
                timeoutMs = DEFAULT_TIMEOUT;
            }
            if (maxRetries == null) {
                maxRetries = DEFAULT_MAX_RETRIES;
            }
            if (interval == null) {
                interval = DEFAULT_INTERVAL;
            }
            if (maxInterval == null) {
                maxInterval = DEFAULT_MAX_INTERVAL;
            }
            if (backoffFunction == null) {
                // Identity backoff keeps the interval constant.
                backoffFunction = x -> x;
            }
            if (responseBackoffPredicate == null) {
                responseBackoffPredicate = Objects::nonNull;
            }
            return new RequestRetryHandler(timeoutMs, interval, maxInterval, maxRetries, backoffFunction, responseBackoffPredicate);
        }
    }
}
