/*
 * Sends configuration parameters to a server over REST and reads them back. It covers parameters
 * under the client's /params path, context parameters tied to a shared space id, and a fixed table
 * of site parameter names that setParam accepts. Each public method takes a client from getOrc or
 * from the caller, builds a URL and, for writes, a JSON body by string concatenation, sends one
 * request and passes the result to StatusCodeValidator. The static block fills the inherited
 * allowedSiteParameters once, when the class loads, and setParam records once-only keys in the
 * inherited usedOnlyOnceSiteParameters, state that outlives any single call. Context parameters
 * are written through the admin path but read, located and deleted through buildUrl().
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.impl;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.Params;
import com.hp.mqm.qa.rest.api.octane.rest.client.validators.StatusCodeValidator;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;

import java.util.List;

public class ParamsImpl extends ServiceBase implements Params{

    /**
     * These path segments are appended to the client's URLs, and VALUE names the JSON field that
     * getSharedParam reads back.
     */
    private static final String PARAMS = "/params";
    private static final String VALUE = "value";
    private static final String CONTEXT_PARAMS = "/context_parameters";

    static {
        // Each key listed here may be passed to setParam, and its Boolean decides whether the
        // once-only rule in checkIfSiteParamShouldBeSetOnce applies. For example, LOG_LEVEL maps
        // to false and may be set any number of times, while SMTP_ADMIN_MAIL maps to true, so a
        // second setParam for it is refused.
        allowedSiteParameters.put("AUTO_INSTALL_EXTENSION_BUNDLES_ON_SPACE_CREATION", true);
        allowedSiteParameters.put("FTE_IGNORE_LICENSE_VALIDATION", true);
        allowedSiteParameters.put("FT_DESIGNER_IGNORE_LICENSE_VALIDATION", true);
        allowedSiteParameters.put("GENAI_EXTENSION_IGNORE_LICENSE_VALIDATION", true);
        allowedSiteParameters.put("MBT_IGNORE_LICENSE_VALIDATION", true);
        allowedSiteParameters.put("SPM_EXTENSION_IGNORE_LICENSE_VALIDATION", true);
        allowedSiteParameters.put("VSM_EXTENSION_IGNORE_LICENSE_VALIDATION", true);
        allowedSiteParameters.put("EXTENSION_FRAMEWORK_SHOW_EXTENSIONS_VIEW", true);
        allowedSiteParameters.put("LOG_LEVEL", false);
        allowedSiteParameters.put("CTS_OVERRIDE_POOLS_SIZES", true);
        allowedSiteParameters.put("OCTANE_INSTANCE_NAME", true);
        allowedSiteParameters.put("DISCOVERY_SERVICE_URL", true);
        allowedSiteParameters.put("SET_VE_INSTANCE_ID_INTERNALLY", true);
        allowedSiteParameters.put("FT_DESIGN_CREATE_RUNNER_DELAY", true);
        allowedSiteParameters.put("FT_DESIGN_CI_SERVER_CONNECTED_RETRIES", true);
        allowedSiteParameters.put("FT_DESIGN_INSTALL_NO_EXTERNALS", true);
        allowedSiteParameters.put("FTE_SUPPRESS_CONNECTION_ERRORS", true);
        allowedSiteParameters.put("AUTOMATIC_TIMING_OF_MANUAL_RUN_DURATIONS_TOGGLE", true);
        allowedSiteParameters.put("AFTER_LOGIN_MESSAGE_BODY", true);
        allowedSiteParameters.put("AFTER_LOGIN_MESSAGE_TITLE", true);
        allowedSiteParameters.put("ALLOW_HTTP_METHOD_OVERRIDE", false);
        allowedSiteParameters.put("ALLOW_TIMELINE_DAY_HOUR_ZOOM_LEVEL", true);
        allowedSiteParameters.put("ASYNC_BULK_UPDATE_MAX_SIZE", true);
        allowedSiteParameters.put("ATTACHMENTS_FILE_EXTENSION_WHITE_LIST", true);
        allowedSiteParameters.put("ATTACHMENTS_URL_DOMAIN_WHITE_LIST", false);
        allowedSiteParameters.put("ATTACHMENTS_URL_ENABLE_DOMAIN_WHITE_LIST", false);
        allowedSiteParameters.put("COMMENT_VISIBLE_TO", true);
        allowedSiteParameters.put("COPY_SPRINT_AND_MILESTONE_FROM_RUN_TO_DEFECT", true);
        allowedSiteParameters.put("COVERAGE_MAX_SIZE_TO_FUSE", false);
        allowedSiteParameters.put("DEFAULT_GET_PAGE_SIZE", true);
        allowedSiteParameters.put("DELETE_WORKSPACE_BATCH_SIZE", false);
        allowedSiteParameters.put("DISCOVERY_SERVICE_CACHE_INVALIDATION_AGE", true);
        allowedSiteParameters.put("DISCOVERY_SERVICE_PASSWORD", true);
        allowedSiteParameters.put("DISCOVERY_SERVICE_USER_NAME", true);
        allowedSiteParameters.put("DISPLAY_MAINTENANCE_PARAMS", false);
        allowedSiteParameters.put("DOC_REPORT_COLORED_TEST_SCRIPT", false);
        allowedSiteParameters.put("EDITABLE_TEST_TYPE_FOR_RUN", true);
        allowedSiteParameters.put("EMAIL_LOGO_FILE_EXTENSIONS", false);
        allowedSiteParameters.put("ENABLE_GENERATE_REPORT_WITH_LINK_IMAGE", false);
        allowedSiteParameters.put("ENABLE_WIDGETS_IN_DOCUMENT_REPORT_PER_SITE", false);
        allowedSiteParameters.put("EXPOSE_TENANT", true);
        allowedSiteParameters.put("EXTERNAL_ENTITY_ACTIONS_BUNDLE_MAX_SIZE", true);
        allowedSiteParameters.put("EXTERNAL_ENTITY_ACTIONS_FILE_EXTENSION_WHITE_LIST", true);
        allowedSiteParameters.put("EXTERNAL_HELP_URL", true);
        allowedSiteParameters.put("FLAT_REFERENCE_CACHE_DURATION_IN_SECONDS", true);
        allowedSiteParameters.put("FORGET_USER_ON_DELETE", true);
        allowedSiteParameters.put("FT_AI_SERVICE_ACCESS_KEY", true);
        allowedSiteParameters.put("FT_AI_SERVICE_SECRET_KEY", true);
        allowedSiteParameters.put("FT_AI_SERVICE_URL", true);
        allowedSiteParameters.put("HIDE_HOURS_AND_MINUTES_IN_RELEASE_CONTROL", true);
        allowedSiteParameters.put("FTE_CONNECTION_RETRY", false);
        allowedSiteParameters.put("HREF_PROTOCOLS_WHITE_LIST", true);
        allowedSiteParameters.put("IMPORT_TASKS_FUSE", false);
        allowedSiteParameters.put("IS_REST_ETAG_ENABLED", true);
        allowedSiteParameters.put("LIMIT_TESTS_COUNT_FOR_LAST_RUNS_CALCULATION", true);
        allowedSiteParameters.put("LOG_SIZE_TO_FUSE", false);
        allowedSiteParameters.put("MAX_COVERAGE_REPORTS_PER_PIPELINE_TO_KEEP", false);
        allowedSiteParameters.put("MAX_DUPLICATE_RUN_ENTITY", true);
        allowedSiteParameters.put("MAX_NUMBER_ENTITIES_PER_MAIL", true);
        allowedSiteParameters.put("MAX_NUMBER_MAILS_PER_REQUEST", true);
        allowedSiteParameters.put("MAX_NUMBER_OF_EXTERNAL_ENTITY_ACTIONS", true);
        allowedSiteParameters.put("MAX_WAITING_TIME_PER_BACKGROUND_TASK", true);
        allowedSiteParameters.put("MAXIMUM_DOCUMENT_REPORT_PAGES", true);
        allowedSiteParameters.put("MBT_BPMN_IMPORT_MAX_NUMBER_OF_FILES_IN_ZIP", false);
        allowedSiteParameters.put("MBT_IMPORT_EXPORT_LIMITATION", false);
        allowedSiteParameters.put("MODEL_MAX_DEPTH_LEVEL", false);
        allowedSiteParameters.put("NUMBER_OF_ENTITIES_CONSIDERED_LARGE_REPORT", true);
        allowedSiteParameters.put("NUMBER_OF_ENTITIES_PER_REPORT_PAGE", true);
        allowedSiteParameters.put("PIPELINES_DISPLAYED_LIMIT", true);
        allowedSiteParameters.put("RC_AA_UPDATE_ENTITIES_MAX_SIZE", true);
        allowedSiteParameters.put("RUNS_MAX_TOTAL_COUNT_UI", true);
        allowedSiteParameters.put("SEARCHABLE_UDFS_LIMIT_IN_WORKSPACE", true);
        allowedSiteParameters.put("SEND_EMAIL_NOTIFICATION_BUFFER_MINUTES", false);
        allowedSiteParameters.put("SHOW_VSM_DURATION_IN_SHORT_FORMAT", false);
        allowedSiteParameters.put("SIMILAR_DEFECTS_MAX_RESULTS", true);
        allowedSiteParameters.put("SUPPORT_EXTENSION_BUNDLES", true);
        allowedSiteParameters.put("SUPPORT_EXTERNAL_ENTITY_ACTIONS_BUNDLE", true);
        allowedSiteParameters.put("SYNCHRONIZATION_CLIENT_TYPES", true);
        allowedSiteParameters.put("UDF_BECOME_SEARCHABLE_SYNC_DELAY", true);
        allowedSiteParameters.put("USER_DETAILS_BOX_ENABLED", false);
        allowedSiteParameters.put("USER_DETAILS_BOX_OPTIONS", false);
        allowedSiteParameters.put("USER_IDENTITY_JWT_EXPIRATION_TIMEOUT_MINUTES", false);
        allowedSiteParameters.put("ATTACHMENTS_BULK_CREATE_MAX_LIMIT", true);
        allowedSiteParameters.put("CONCURRENT_PATHS_CALCULATION_WAIT_TIME_OUT", true);
        allowedSiteParameters.put("AUTHENTICATION_DELAY_ACTIVE", true);
        allowedSiteParameters.put("MAIL_SERVER_HOST",true);
        allowedSiteParameters.put("SMTP_ADMIN_MAIL",true);
        allowedSiteParameters.put("SERVER_BASE_URL",true);
        allowedSiteParameters.put("APPLICATION_MODULE_PREDICTION_DELAY_BETWEEN_MODEL_CREATION",true);
        allowedSiteParameters.put("SYNCX_BASE_URL",true);
        allowedSiteParameters.put("SYNCX_INTERNAL_BASE_URL",true);
        allowedSiteParameters.put("CONCURRENT_PATHS_CALCULATION_NUMBER",true);
        allowedSiteParameters.put("EXTENSION_TO_MIME_TYPE",true);
        allowedSiteParameters.put("MAX_ATTACHMENT_COUNT_PER_ENTITY", false);
        allowedSiteParameters.put("ELASTICSEARCH_NESTED_OBJECTS_LIMIT", false);
        allowedSiteParameters.put("REPORT_ISSUE_ALLOW_ATTACH_SCREENSHOT", true);
        allowedSiteParameters.put("REPORT_ISSUE_ALLOW_CREATE_DEFECT", true);
        allowedSiteParameters.put("REPORT_ISSUE_ALLOW_RETRIEVE_WORKAROUND", true);
        allowedSiteParameters.put("REPORT_ISSUE_URL",true);
        allowedSiteParameters.put("REPORT_ISSUE_TOKEN_HEADERS",true);
        allowedSiteParameters.put("RC_CRITERIA_PER_GATE",true);
        allowedSiteParameters.put("PR_PURGE_DISABLE",true);
        allowedSiteParameters.put("PR_PURGE_STATE_TYPE",true);
        allowedSiteParameters.put("PR_PURGE_MAX_NUM_RUNS_TO_KEEP",true);
        allowedSiteParameters.put("PR_PURGE_STRATEGY_TYPE",true);
        allowedSiteParameters.put("RUNS_MAX_TOTAL_COUNT_REST",true);
        allowedSiteParameters.put("UDF_BECOME_TRENDABLE_SYNC_DELAY",false);
        allowedSiteParameters.put("GENAI_SQS_BL_ACTIONS_QUEUE",true);
        allowedSiteParameters.put("GENAI_SQS_BL_RESULTS_QUEUE",true);
        allowedSiteParameters.put("GENAI_SQS_FEEDBACK_QUEUE",true);
        allowedSiteParameters.put("GENAI_SQS_MANAGEMENT_QUEUE",true);
        allowedSiteParameters.put("GENAI_SQS_CORE_ACTIONS_QUEUE",true);
        allowedSiteParameters.put("SCHEDULED_TASK_INTERVAL",true);
        allowedSiteParameters.put("AWS_COGNITO_USER",true);
        allowedSiteParameters.put("AWS_COGNITO_USER_PASSWORD",true);
        allowedSiteParameters.put("AWS_COGNITO_CLIENT_ID",true);
        allowedSiteParameters.put("AWS_COGNITO_REGION",true);
        allowedSiteParameters.put("CHROME_DRIVER_SERVICE_CUSTOM_CHROME_OPTIONS",true);
        allowedSiteParameters.put("ENABLE_FAVORITE_PUBLIC_LINKS_PER_SITE",true);
        allowedSiteParameters.put("CHROME_DRIVER_SERVICE_SSL_CERTIFICATE_ENFORCEMENT",true);
        allowedSiteParameters.put("MAX_PARENTS_ALLOWED_IN_DESCENDANTS_REQUEST",true);
        allowedSiteParameters.put("REVEAL_USER_LOGIN_NAME",false);
    }


    /**
     * The URL and credentials go unchanged to the ServiceBase constructor, which getOrc, the
     * source of every client used below, is inherited from.
     */
    public ParamsImpl(String url, String userName, String password){
        super(url, userName, password);
    }

    // SITE PARAMS
    public void setParam(String key, String value){
        // A key missing from allowedSiteParameters gets a RuntimeException before any request is
        // sent.
        if(allowedSiteParameters.containsKey(key)) {
            // The once-only check runs and records the key before the PUT, so a key marked true
            // counts as used even if the request below does not return 200.
            checkIfSiteParamShouldBeSetOnce(key);
            OctaneRestClient orc = getOrc();
            String url = orc.buildUrl() + PARAMS;
            // For example, setParam("LOG_LEVEL", "DEBUG") PUTs {"data": [{ "id": "LOG_LEVEL",
            // "value": "DEBUG"  }] } to buildUrl() + "/params", so the value is always sent as a
            // JSON string.
            String body = "{\"data\": [{ \"id\": \"" + key+ "\", \"value\": \""+value+"\"  }] }";

            RestData restData = orc.put(url, body);
            StatusCodeValidator.validate200(restData);
        } else throw new RuntimeException("Parameter "+ key + " is not allowed to be used. Contact automation team!");
    }

    /**
     * Unlike setParam, no allowed-list or once-only check is made, so any key can be written.
     */
    public void setSharedParam(String sharedSpaceId, String key, String value){
        OctaneRestClient orc = getOrc();
        // The space id is set on the client before buildUrl is called, so the URL is built with
        // sharedSpaceId already in place.
        orc.setSpaceId(sharedSpaceId);
        String url = orc.buildUrl() + PARAMS;
        String body = "{\"data\": [{ \"id\": \"" + key+ "\", \"value\": \""+value+"\"  }] }";

        RestData restData = orc.put(url, body);
        StatusCodeValidator.validate200(restData);
    }

    /**
     * The caller's client is used as it is, so its current settings decide which URL buildUrl
     * returns; the same unchecked body as above is sent.
     */
    public void setSharedParam(OctaneRestClient orc, String key, String value){
        String url = orc.buildUrl() + PARAMS;
        String body = "{\"data\": [{ \"id\": \"" + key+ "\", \"value\": \""+value+"\"  }] }";

        RestData restData = orc.put(url, body);
        StatusCodeValidator.validate200(restData);
    }

    public void setContextParam(String spaceId, String key, String value){
        OctaneRestClient orc = getOrc();
        // Writes go to getBaseUrl() + "/admin/context_parameters", not to the buildUrl() path that
        // getContextParam and getContextParamId use.
        String url = orc.getBaseUrl() + "/admin" + CONTEXT_PARAMS;
        // spaceId is inserted without quotes, so it must be number text; for spaceId 1001, key "K"
        // and value "V" the body is {"data":[{"sharedspace_id":1001,"name":"K","value":"V"}]}.
        String body = "{\"data\":[{\"sharedspace_id\":"+ spaceId +",\"name\":\"" + key + "\",\"value\":\"" + value + "\"}]" +
                "}";

        RestData restDataPost = orc.post(url, body);
        // Anything other than a 201 from the first POST is treated as an entry that already
        // exists. The entry matching the space id and name is deleted by query, and the POST is
        // sent once more.
        try {
            StatusCodeValidator.validate201(restDataPost);
        }catch (Exception e){
            // For 1001 and "K" the delete URL ends in
            // /context_parameters?query="sharedspace_id=1001;name='K'", and the status of this
            // DELETE is not checked.
            String urlForDelete = url + String.format("?query=\"sharedspace_id=%s;name='%s'\"", spaceId, key);
            orc.delete(urlForDelete);

            restDataPost = orc.post(url, body);
            // Validation of the retried POST sits outside the try, so whatever it raises reaches
            // the caller.
            StatusCodeValidator.validate201(restDataPost);
        }
    }

    public String getContextParam(String spaceId, String key){
        OctaneRestClient orc = getOrc();
        // The query selects by space id and name and asks only for the value field.
        String url = orc.buildUrl() + CONTEXT_PARAMS + String.format("?fields=value&query=\"sharedspace_id=%s;name='%s'\"", spaceId, key);

        RestData restData = orc.get(url);
        StatusCodeValidator.validate200(restData);

        List<String> values = JsonUtils.getFieldValues("value", restData.getResponse().getBody());
        // Only the first match is returned, and no match gives "" rather than null.
        return values.isEmpty()? "" :values.get(0);
    }

    public void resetContextParam(String spaceId, String key) {
        OctaneRestClient orc = getOrc();
        // getContextParamId returns "" when nothing matches, so the delete is skipped and
        // resetting a missing parameter does nothing.
        String paramId = getContextParamId(spaceId,key);
        if(paramId!=null && !paramId.isEmpty()){
            // Deletion is by entity id; for example, id 42 gives buildUrl() +
            // "/context_parameters/42".
            String url = orc.buildUrl() + CONTEXT_PARAMS + "/"+ paramId;
            RestData restData = orc.delete(url);
            StatusCodeValidator.validate200(restData);
        }

    }

    /**
     * Deletes by key with no allowed-list check, through the default client.
     */
    public void deleteParam(String key){
        OctaneRestClient orc = getOrc();
        String url = orc.buildUrl() + "/params/" +key;

        RestData restData = orc.delete(url);
        StatusCodeValidator.validate200(restData);
    }

    public String getParam(String key){
        OctaneRestClient orc = getOrc();
        // getSharedParam does the request and the parsing; this overload only supplies the default
        // client.
        return getSharedParam(orc,key);
    }

    public String getSharedParam(OctaneRestClient orc, String key){
        String url = orc.buildUrl() + "/params/" + key;

        RestData restData = orc.get(url);
        StatusCodeValidator.validate200(restData);

        // The body is parsed as one entity and its "value" field is returned through toString, so
        // a value that is not a string comes back in its string form.
        EntityData entityData = new EntityData(restData.getResponse().getBody());
        return entityData.getValue(VALUE).toString();
    }

    @Override
    public void resetParam(String key) {
        // Deletion comes first and a read follows; the read's status check covers whether the
        // parameter can still be fetched after deletion, and the value read is discarded.
        deleteParam(key);
        getParam(key);
    }

    private String getContextParamId(String spaceId, String key){
        // Sends the same query as getContextParam, but takes the "id" field from the body and
        // returns "" when no entry matches.
        String url = getOrc().buildUrl()  + CONTEXT_PARAMS + String.format("?fields=value&query=\"sharedspace_id=%s;name='%s'\"", spaceId, key);
        RestData restData = getOrc().get(url);
        StatusCodeValidator.validate200(restData);

        List<String> values = JsonUtils.getFieldValues("id", restData.getResponse().getBody());
        return values.isEmpty()? "" :values.get(0);
    }


    private void checkIfSiteParamShouldBeSetOnce(String key) {
        // setParam has already confirmed the key is present. Only keys mapped to true take part,
        // and a key mapped to false skips both the check and the recording.
        if(allowedSiteParameters.get(key).equals(true)) {
            if(usedOnlyOnceSiteParameters.contains(key)){
                // A repeat is still allowed when any class whose name contains "ConfigGenAiEnv" is
                // on the current thread's stack.
                if(!isClassInCallStack("ConfigGenAiEnv")) {
                    throw new RuntimeException("Parameter " + key + " is not allowed to be used more than once. Contact automation team!");
                }
            } else {
                // The first call for a true key records it here, so the next setParam for the same
                // key is refused unless the stack exception above applies.
                usedOnlyOnceSiteParameters.add(key);
            }
        }
    }

    /**
     * Walks the current thread's stack trace and matches on a substring of each fully qualified
     * class name. So "ConfigGenAiEnv" also matches a class named ConfigGenAiEnvTest or a nested
     * class of ConfigGenAiEnv.
     */
    public boolean isClassInCallStack(String className) {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stackTraceElements) {
            if (element.getClassName().contains(className)) {
                return true;
            }
        }
        return false;
    }

}
