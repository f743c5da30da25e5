/*
 * Groups parameter names as string constants, each holding its own name, so callers pass a named
 * field instead of repeating the literal. Several of them, such as SERVER_BASE_URL,
 * MAIL_SERVER_HOST and most of the PR_PURGE names, also appear as keys in the static table that
 * ParamsImpl fills for setParam.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.impl;

public class ParamConstants {
    public static final String EXPOSE_FULL_EXCEPTION_FOR_REST = "EXPOSE_FULL_EXCEPTION_FOR_REST";
    public static final String AUTHENTICATION_DELAY_ACTIVE = "AUTHENTICATION_DELAY_ACTIVE";
    public static final String ALLOW_HTTP_METHOD_OVERRIDE = "ALLOW_HTTP_METHOD_OVERRIDE";
    public static final String IS_REST_ETAG_ENABLED = "IS_REST_ETAG_ENABLED";

    public static final String SERVER_BASE_URL = "SERVER_BASE_URL";

    public static final String SMTP_ADMIN_MAIL = "SMTP_ADMIN_MAIL";
    public static final String MAIL_SERVER_HOST = "MAIL_SERVER_HOST";
    public static final String EXTENSION_TO_MIME_TYPE = "EXTENSION_TO_MIME_TYPE";

    /**
     * Of the purge names, PR_PURGE_MAX_NUM_DAYS_TO_KEEP is the one not listed in ParamsImpl's
     * static table; the other four are listed there with the flag true.
     */
    public static final String PR_PURGE_MAX_NUM_DAYS_TO_KEEP = "PR_PURGE_MAX_NUM_DAYS_TO_KEEP";
    public static final String PR_PURGE_MAX_NUM_RUNS_TO_KEEP = "PR_PURGE_MAX_NUM_RUNS_TO_KEEP";
    public static final String PR_PURGE_DISABLE = "PR_PURGE_DISABLE";
    public static final String PR_PURGE_STATE_TYPE = "PR_PURGE_STATE_TYPE";
    public static final String PR_PURGE_STRATEGY_TYPE = "PR_PURGE_STRATEGY_TYPE";

    public static final String ASYNC_BULK_CHUNK_SIZE = "ASYNC_BULK_CHUNK_SIZE";

    public static final String RC_QUERY_CRITERION_CALC_FAIL_ON_BAD_REQ = "RC_QUERY_CRITERION_CALC_FAIL_ON_BAD_REQ";
    public static final String RC_QUERY_CRITERION_STATUS_CACHE_TTL_SECONDS = "RC_QUERY_CRITERION_STATUS_CACHE_TTL_SECONDS";

}
