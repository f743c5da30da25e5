/*
 * Drives the SaaS portal's onboarding and back-office REST endpoints for tests: login, solution
 * and region lookup, trial account creation and activation, id lookups and solution submission.
 * Each method fills placeholders in a UrlManager URL template, sends one request through RestUtils
 * or RestClient, usually checks for status 200 with StatusCodeValidator, and reads the JSON body
 * with JsonUtils. Shared state lives in singletons: the HttpCookieManager cookies, cleared at
 * login, and the ConfigurationManager network settings, which some methods switch to saas.
 * Returned ids feed later calls, such as the solution id into getRegion, createAccount and
 * submitSolution, and the request id into updateUser and submitPN.
 */
package com.hp.mqm.qa.rest.api.saasonboardingimpl;

import com.hp.mqm.qa.rest.api.configuration.ConfigurationManager;
import com.hp.mqm.qa.rest.api.log.Logger;
import com.hp.mqm.qa.rest.api.network.RestClient;
import com.hp.mqm.qa.rest.api.network.core.HttpCookieManager;
import com.hp.mqm.qa.rest.api.network.core.Method;
import com.hp.mqm.qa.rest.api.network.core.StatusCode;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.urlmanager.UrlManager;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.utils.RestUtils;
import com.hp.mqm.qa.rest.api.validators.StatusCodeValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaasPortalUtils {

    /**
     * Starts a fresh back-office session with one POST that must come back 200. Later requests
     * depend on whatever session state this login leaves in the shared cookie manager.
     */
    public static void doLoginToSaasBackOffice(String username, String password) {
        // Clearing first keeps cookies from an earlier user or run out of this login and of every
        // request after it.
        HttpCookieManager.getInstance().clearCookies();
        // UrlManager builds the URL from the credentials; nothing in this method sets a request
        // body, only the form-urlencoded content type.
        final String url = UrlManager.getUrlSaasDoLogin(username, password);
        final RestData restData = new RestData();
        restData.getRequest().setMethod(Method.POST);
        restData.getRequest().setUrl(url);
        restData.getRequest().addHeader("Content-Type", "application/x-www-form-urlencoded");

        // The response is written back into the same restData, which the validator then reads.
        RestClient.sendRequest(restData);

        // validation
        new StatusCodeValidator().validate200(restData);
    }

    /**
     * Returns, as a string, the solutionId of the portal solution whose solutionName matches the
     * fixed name.
     */
    public static String getMqmSolution() {
        // The solutions endpoint answers with a bare JSON array, so the body is wrapped below
        // before parsing: [{...},{...}] becomes {"total_count":0,"data":[{...},{...}]}, giving the
        // collection parser an object with a data field.
        final RestData restData = RestUtils.getData(UrlManager.getSaasPortalUrl("saasPortalSolutions"));

        //Validation
        new StatusCodeValidator().validate200(restData);

        //convert response body to the entity collection
        final List<Map<String, Object>> entities = JsonUtils.getEntityCollection("{\"total_count\":0,\"data\":" + restData.getResponse().getBody() + "}");

        //get MQM entity from collection
        final Map<String, Object> mqmEntity = JsonUtils.getEntityFromCollection("solutionName", "MQM", entities);

        //get solutionId from MQM entity
        final String solutionId = JsonUtils.getEntityValue(mqmEntity,"solutionId").toString();

        return solutionId;
    }

    /**
     * Checks that the region named in configuration is offered for the given solution, and returns
     * that configured value rather than one read from the response; a mismatch throws.
     */
    public static String getRegion(String solutionId) {
        final RestData restData = RestUtils.getData(UrlManager.getSaasPortalUrl("saasPortalRegion").replace("<solutionId>", solutionId));

        //Validation
        new StatusCodeValidator().validate200(restData);

        //Get region data from response
        String regionData = restData.getResponse().getBody();
        // The three replace calls strip brackets and quotes so the array can be split on commas:
        // ["eu","us"] becomes eu,us and then the list [eu, us]. An empty array [] leaves a single
        // empty-string entry.
        regionData = regionData.replace("[", "");
        regionData = regionData.replace("]", "");
        regionData = regionData.replace("\"", "");
        ArrayList<String> regions = new ArrayList<>(Arrays.asList(regionData.split(",")));

        String regionFromConfiguration = ConfigurationManager.getInstance().getNetwork().getRegion();
        if (!regions.contains(regionFromConfiguration)){
            throw new RuntimeException("SaaS back-office regions: " + regions + " do not contain region provided in configuration: [" + regionFromConfiguration + "]");
        }

        return regionFromConfiguration;
    }

    /**
     * Registers a trial account for the given email, password, solution and region, and returns
     * the activationUrl from the JSON reply. Every other profile field is a fixed literal.
     */
    public static String createAccount(String email, String password, String solutionId, String region) {
        String body = "";
        final Map<String, Object> fields = new HashMap<>();
        fields.put("firstName", "Fname");
        fields.put("lastName", "Lname");
        fields.put("title", "Mastermind");
        fields.put("email", email);
        fields.put("companyName", "The Comp Name");
        fields.put("password", password);
        fields.put("country", "United States");
        fields.put("phone", "+123 444 555");
        fields.put("zipCode", "532A9");
        fields.put("readTerms", true);
        fields.put("emailOption", true);
        fields.put("solutionId", solutionId);
        fields.put("offerType", "trial");
        // The terms are nested as an inner map under subscriptionTerms: 10 named users for 1
        // month, of type term.
        Map<String, Object> subscriptionTerms = new HashMap<>();
        subscriptionTerms.put("named users", 10);
        subscriptionTerms.put("months", 1);
        subscriptionTerms.put("type", "term");
        fields.put("subscriptionTerms", subscriptionTerms);
        fields.put("regionData", region);
        Map<String, Object> provisionParameters = new HashMap<>();
        fields.put("provisionParameters", provisionParameters);
        body = JsonUtils.serializeObjectToJsonString(fields);

        final RestData restData = RestUtils.postData(UrlManager.getSaasPortalUrl("saasPortalAccount"),body);

        //Validation
        new StatusCodeValidator().validate200(restData);

        Map<String, Object> responseMap = JsonUtils.readJsonToMap(restData.getResponse().getBody());
        final String activationUrl = JsonUtils.getEntityValue(responseMap, "activationUrl").toString();

        return activationUrl;
    }

    /**
     * Posts {"token": activationToken}. The returned "200 OK" is a fixed literal, returned after
     * the status check rather than read from the response.
     */
    public static String activateToken(String activationToken) {
        String body = "";
        final Map<String, Object> field = new HashMap<>();
        field.put("token", activationToken);
        body = JsonUtils.serializeObjectToJsonString(field);

        final RestData restData = RestUtils.postData(UrlManager.getSaasPortalUrl("saasPortalActivation"), body);

        //Validation
        new StatusCodeValidator().validate200(restData);

        return "200 OK"; //If response code is checked and equals to 200
    }

    /**
     * Looks up the onboarding requestId for a user email by posting {"userEmail": email} and
     * reading requestId from the JSON reply; that id is the input to updateUser and submitPN.
     */
    public static String getRequestId(String email) {
        String body = "";
        final Map<String, Object> field = new HashMap<>();
        field.put("userEmail", email);
        body = JsonUtils.serializeObjectToJsonString(field);

        final RestData restData = RestUtils.postData(UrlManager.getSaasPortalUrl("saasPortalRequestId"), body);

        //Validation
        new StatusCodeValidator().validate200(restData);

        final Map<String, Object> responseMap = JsonUtils.readJsonToMap(restData.getResponse().getBody());
        final String requestId = JsonUtils.getEntityValue(responseMap, "requestId").toString();

        return requestId;
    }

    /**
     * Posts {"requestId": requestId} to the update-user endpoint. As in activateToken, the return
     * value is a fixed string, not response data.
     */
    public static String updateUser(String requestId) {
        String body = "";

        final Map<String, Object> field = new HashMap<>();
        field.put("requestId", requestId);
        body = JsonUtils.serializeObjectToJsonString(field);

        final RestData restData = RestUtils.postData(UrlManager.getSaasPortalUrl("saasPortalUpdateUser"), body);

        //Validation
        new StatusCodeValidator().validate200(restData);

        return "200 OK"; //If response code is checked and equals to 200
    }

    /**
     * Posts a trial offer for an existing request, with the request id and a nested terms map, and
     * returns the same fixed string as activateToken once the status check has run.
     */
    public static String submitPN(String requestId, String token) {
        String body = "";
        final Map<String, Object> fields = new HashMap<>();
        fields.put("requestId", requestId);
        fields.put("offerType", "trial");
        Map<String, Object> subscriptionTerms = new HashMap<>();
        subscriptionTerms.put("named users", 10);
        subscriptionTerms.put("type", "term");
        fields.put("subscriptionTerms", subscriptionTerms);
        body = JsonUtils.serializeObjectToJsonString(fields);

        final RestData restData = RestUtils.postData(UrlManager.getSaasPortalUrl("saasPortalSubmitPN"), body);

        //Validation
        new StatusCodeValidator().validate200(restData);

        return "200 OK"; //If response code is checked and equals to 200
    }

    /**
     * Returns the first tenant id of the user with this email. The saas switch below stays in
     * effect after return, so later calls in the same run use the saas base until something calls
     * setBasic.
     */
    public static String getTenantId(String email, String token) {
        String result = "";

        //Set url base to saas url because tenant belongs to saas services
        ConfigurationManager.getInstance().getNetworkSettings().setSaas();

        final RestData restData = RestUtils.getData(UrlManager.getSaasPortalUrl("saasPortalTenant").replace("<generated_email>", email));

        //Validation
        new StatusCodeValidator().validate200(restData);

        //get tenants id from response body
        //Parse response to be able to get tenants details
        if (!restData.getResponse().getBody().contains("tenants")) {
            // A body without the word tenants only prints a note, and the method returns the empty
            // string, so callers must treat an empty result as not found.
            System.out.println("Tenants not received from saas Users service");
        } else {
            // The path read is resources[0], then the SCIM extension object, then tenants[0], then
            // its value. Only the first resource and the first tenant are used; an empty list
            // throws IndexOutOfBoundsException, and the unchecked casts fail with
            // ClassCastException if the JSON has another shape.
            ArrayList<Map<String, Object>> resources = (ArrayList<Map<String, Object>>) JsonUtils.getEntityValue(JsonUtils.readJsonToMap(restData.getResponse().getBody()), "resources");
            Map<String, Object> urn = (Map<String, Object>) JsonUtils.getEntityValue(resources.get(0), "urn:scim:schemas:extension:HPSAAS:1.0");
            ArrayList<Map<String, Object>> tenants = (ArrayList<Map<String, Object>>) JsonUtils.getEntityValue(urn, "tenants");
            result = JsonUtils.getEntityValue(tenants.get(0), "value").toString();
        }

        return result;
    }

    /**
     * Tells whether the credentials can get a token. It posts them as JSON, with JSON as both
     * media-type arguments, and treats any body containing the Login page title or the word
     * generalError as failure. The status code is not checked, so the answer rests only on those
     * two markers.
     */
    public static Boolean isUserExist(String username, String password) {
        // The setting goes to saas for the token request and back to basic right after it, so it
        // is basic on return even if it was saas before the call.
        ConfigurationManager.getInstance().getNetworkSettings().setSaas();

        //Login and get authentication token
        String body = "";
        final Map<String, Object> fields = new HashMap<>();
        fields.put("loginName", username);
        fields.put("password", password);
        body = JsonUtils.serializeObjectToJsonString(fields);
        final RestData restData = RestUtils.postData(UrlManager.getSaasPortalUrl("saasPortalToken"), "application/json",
                "application/json", body);

        ConfigurationManager.getInstance().getNetworkSettings().setBasic();

        return !(restData.getResponse().getBody().contains("<title>Login</title>") ||
                restData.getResponse().getBody().contains("generalError"));
    }

    /**
     * @param accountName
     * @return saas id of the saas account, short name of which equals to 'accountName'
     */
    public static String getAccountSaasId(String accountName) {
        // Returns the account's saasId as text, or the empty string after logging a message when
        // the key is absent. Unlike getUserUuid it does not throw, so callers must check for
        // empty.
        final String KEY_TO_CHECK_IS_KEY_EXISTS = "saasId";
        String accountSaasId = "";

        String url = UrlManager.getSaasPortalUrl("saasAccountsByRegion");
        url = url.replace("<saasAccount>", accountName);

        final RestData restData = RestUtils.getData(url);
        //Validation
        new StatusCodeValidator().validate200(restData);
        String body = restData.getResponse().getBody();

        //Unwrap a single-element JSON array
        if(!body.isEmpty() && (body.charAt(0) == '[') && (body.charAt(body.length() - 1) == ']')){
            // Only the outermost brackets are removed, so the parse works when the array holds
            // exactly one object: [{"saasId":7}] becomes {"saasId":7}. The isEmpty test keeps
            // charAt(0) from throwing on an empty body.
            body = body.substring(1, body.length() - 1);
        }
        final Map<String, Object> entity = JsonUtils.readJsonToMap(body);
        if (entity.containsKey(KEY_TO_CHECK_IS_KEY_EXISTS)) {
            accountSaasId = entity.get(KEY_TO_CHECK_IS_KEY_EXISTS).toString();
        } else {
            final String errorMessage = "Can't obtain account id by account name: " + accountName;
            Logger.getInstance().log(errorMessage);
        }

        return accountSaasId;
    }

    /**
     * @param accountName - one of the MQM saas accounts
     * @param accountId - one of the MQM saas account ids
     * @param solutionId - solution id for MQM saas
     * @param tenantName - name of the tenant that will be created
     * @return - returns tenant id of the recently created tenant with name 'tenantName'
     */
    public static String submitSolution(final String accountName, final String accountId, final String solutionId, final String tenantName) {
        // Creates a tenant from a per-account template and returns the first id in tenantIds. No
        // validator runs: a non-200 reply returns the empty string, a 200 without tenantIds logs
        // and throws, and an empty tenantIds list returns the empty string.
        String tenantId = "";
        // An unsupported account name throws from getBodyByAccountName before any request is sent.
        String body = getBodyByAccountName(accountName, accountId, solutionId, tenantName);
        final String url = UrlManager.getSaasPortalUrl("saasSubmitSolution");

        //Sending request
        final RestData restData = RestUtils.postData(url, body);

        //Getting tenant id
        if (restData.getResponse().getStatusCode().equals(StatusCode.OK_200)) {
            String responseBody = restData.getResponse().getBody();
            final Map<String, Object> entity = JsonUtils.readJsonToMap(responseBody);
            final String KEY_FOR_TENANT_IDS = "tenantIds";
            if (!entity.containsKey(KEY_FOR_TENANT_IDS)) {
                final String errorMessage = "Can't obtain tenant id";
                Logger.getInstance().log(errorMessage);
                throw new RuntimeException(errorMessage);
            }
            final List<Integer> tenantIdsValue = (List<Integer>) entity.get(KEY_FOR_TENANT_IDS);
            //Get value of tenant id
            if (tenantIdsValue.size() > 0) {
                tenantId = tenantIdsValue.get(0).toString();
            }
        }
        return tenantId;
    }

    /**
     * Creates body of the request for further sending
     *
     * @param accountName
     * @param accountId
     * @param solutionId
     * @param tenantName
     * @return trial tenant details with provided parameters
     */
    private static String getBodyByAccountName(final String accountName, final String accountId, final String solutionId,
                                               final String tenantName) {
        // Builds the JSON body by string concatenation from one of five fixed account templates,
        // which differ in farm, instance and contact details. tenantName is placed between quotes
        // as is, and accountId and solutionId go in without quotes, so the name must need no JSON
        // escaping and both ids must be numeric text for the body to parse.
        String result = "";
        // A null accountName makes this switch throw NullPointerException; any name outside the
        // cases reaches the default branch.
        switch (accountName) {
            case "MQM_QA1":
                // Example: tenantName T, accountId 7 and solutionId 3 give displayName "T",
                // accountSaasId 7 and productId 3 in an otherwise fixed body.
                result = "{ \"active\": true, \"type\": \"solutionInstance\", \"displayName\": \"" + tenantName + "\", " +
                        "\"farms\": { \"119\": { \"id\": 119, \"displayName\": \"Atlanta\", \"inactive\": false, " +
                        "\"farms\": { \"85\": [{ \"id\": 4551, \"name\": \"MQM\", \"displayName\": \" (397 / 1000)\", " +
                        "\"inactive\": false }]}}}, \"offeringType\": \"Basic\", \"tenantType\": \"Trial\", " +
                        "\"paymentStatus\": \"internal\", \"expirationDate\": 1480550400000, \"contacts\": [{ " +
                        "\"fullName\": \"mqm_qa1 mqm_qa1\", \"loginName\": \"mqm_qa1@mail.example\", \"phone\": \"mqm_qa1\", " +
                        "\"type\": \"Instance Contact Person\" }], \"accountSaasId\": " + accountId + ", \"productId\": " +
                        solutionId + ", \"licenses\": [] }";
                break;
            case "MQM_QA2":
                result = "{ \"active\": true, \"type\": \"solutionInstance\", \"displayName\": \"" + tenantName + "\", " +
                        "\"farms\": { \"135\": { \"id\": 135, \"displayName\": \"Chicago\", \"inactive\": false, " +
                        "\"farms\": { \"85\": [{ \"id\": 4631, \"name\": \"MQM QA2\", \"displayName\": \" (15 / 1000)\", " +
                        "\"inactive\": false }]}}}, \"offeringType\": \"Basic\", \"tenantType\": \"Trial\", " +
                        "\"paymentStatus\": \"internal\", \"expirationDate\": 1480550400000, \"contacts\": [{ " +
                        "\"fullName\": \"mqm_qa2 mqm_qa2\", \"loginName\": \"mqm_qa2@mail.example\", \"phone\": \"mqm_qa2\", " +
                        "\"type\": \"Instance Contact Person\" }], \"accountSaasId\": " + accountId + ", \"productId\": " +
                        solutionId + ", \"licenses\": [] }";
                break;
            case "MQM_QA3":
                result = "{ \"active\": true, \"type\": \"solutionInstance\", \"displayName\": \"" + tenantName + "\", " +
                        "\"farms\": { \"146\": { \"id\": 146, \"displayName\": \"Manila\", \"inactive\": false, " +
                        "\"farms\": { \"85\": [{ \"id\": 4732, \"name\": \"QA3\", \"displayName\": \"2 tenants\", " +
                        "\"inactive\": false }]}}}, \"offeringType\": \"Basic\", \"tenantType\": \"Trial\", " +
                        "\"paymentStatus\": \"internal\", \"expirationDate\": 1480550400000, \"contacts\": [{ " +
                        "\"fullName\": \"mqm_qa mqm_qa3\", \"loginName\": \"mqm_qa3@mail.example\", \"phone\": " +
                        "\"mqm_qa3\", \"type\": \"Instance Contact Person\" }], \"accountSaasId\": " + accountId +
                        ", \"productId\": " + solutionId + ", \"licenses\": [] }";
                break;
            case "MQM_SEC":
                result = "{ \"active\": true, \"type\": \"solutionInstance\", \"displayName\": \"" + tenantName + "\", " +
                        "\"farms\": { \"75\": { \"id\": 75, \"displayName\": \"COLT Amsterdam\", \"inactive\": false, " +
                        "\"farms\": { \"85\": [{ \"id\": 4591, \"name\": \"MQM Security\", \"displayName\": " +
                        "\" (23 / 1000)\", \"inactive\": false }]}}}, \"offeringType\": \"Basic\", " +
                        "\"tenantType\": \"Trial\", \"paymentStatus\": \"internal\", \"expirationDate\": " +
                        "1480550400000, \"contacts\": [{ \"fullName\": \"mqm mqm\", \"loginName\": \"mqm_sec@mail.example\"," +
                        " \"phone\": \"sec\", \"type\": \"Instance Contact Person\" }], \"accountSaasId\": " +
                        accountId + ", \"productId\": " + solutionId + ", \"licenses\": [] }";
                break;
            case "MQM_JENKINS":
                result = "{ \"active\": true, \"type\": \"solutionInstance\", \"displayName\": \"" + tenantName + "\", " +
                        "\"farms\": { \"158\": { \"id\": 158, \"displayName\": \"Tokyo\", \"inactive\": false, " +
                        "\"farms\": { \"85\": [{ \"id\": 4671, \"name\": \"MQM Jenkins\", \"displayName\": " +
                        "\" (1 / 1000)\", \"inactive\": false }]}}}, \"offeringType\": \"Basic\", " +
                        "\"tenantType\": \"Trial\", \"paymentStatus\": \"internal\", \"expirationDate\": " +
                        "1480550400000, \"contacts\": [{ \"fullName\": \"mqm_jenkins@mail.example " +
                        "mqm_jenkins@mail.example\", \"loginName\": \"mqm_jenkins@mail.example\", \"phone\": " +
                        "\"mqm_jenkins@mail.example\", \"type\": \"Instance Contact Person\" }], " +
                        "\"accountSaasId\": " + accountId + ", \"productId\": " + solutionId + ", \"licenses\": [] }";
                break;
            default:
                throw new RuntimeException("Not supported Saas Account Name: " + accountName);
        }
        return result;
    }

    /**
     * @param username - name of the user in saas
     * @return UUID of the user with provided username
     */
    public static String getUserUuid(final String username) {
        // Resolves a login name to the user's id field, cast to String. A missing id logs and
        // throws, and a non-string id fails the cast with ClassCastException.
        String userUuid = "";
        final String KEY_TO_CHECK_IS_KEY_EXISTS = "id";

        String url = UrlManager.getSaasPortalUrl("saasUsersLoginNameUsername");
        url = url.replace("<username>", username);

        final RestData restData = RestUtils.getData(url);
        //Validation
        new StatusCodeValidator().validate200(restData);
        final String body = restData.getResponse().getBody();

        final Map<String, Object> entity = JsonUtils.readJsonToMap(body);
        if (entity.containsKey(KEY_TO_CHECK_IS_KEY_EXISTS)) {
            userUuid = (String) entity.get(KEY_TO_CHECK_IS_KEY_EXISTS);
        } else {
            final String errorMessage = "Can't obtain user uuid by username: " + username;
            Logger.getInstance().log(errorMessage);
            throw new RuntimeException(errorMessage);
        }
        return userUuid;
    }

    /**
     * Returns tenant id of the tenant with name equals to tenantName and owned by user with UUID userUuid
     * @param userUuid
     * @param accountName - name of the MQM account in saas
     * @param tenantName - tenant name in MQM account
     * @return tenant id of the tenant, belonging to account with 'accountName' and named 'tenantName'
     */
    public static String getTenantId(final String userUuid, final String accountName, final String tenantName) {
        // Walks the user record from the SCIM extension object through additionalDetails to
        // userAccountData. It picks the entry whose account display equals accountName, then the
        // instance whose display equals tenantName, and returns that instance's id as text. The
        // first match in list order wins, and both comparisons are exact and case-sensitive.
        String tenantId = "";
        final String URN_KEY = "urn:scim:schemas:extension:HPSAAS:1.0";
        final String ADDITIONAL_DETAILS_KEY = "additionalDetails";
        final String USER_ACCOUNT_DATA_KEY = "userAccountData";
        final String ACCOUNT_KEY = "account";
        final String DISPLAY_KEY = "display";
        final String INSTANCES_KEY = "instances";
        final String ID_KEY = "id";

        String url = UrlManager.getSaasPortalUrl("saasUsersUuid");
        url = url.replace("<uuid>", userUuid);

        final RestData restData = RestUtils.getData(url);
        //Validation
        new StatusCodeValidator().validate200(restData);
        final String body = restData.getResponse().getBody();
        final Map<String, Object> entity = JsonUtils.readJsonToMap(body);

        // A missing key or wrong type along the path surfaces as NullPointerException or
        // ClassCastException, which is caught below and rethrown with the log message appended.
        try {
            //Getting from additionalDetails the instance with display == tenantName
            Map<String, Object> urn = (Map<String, Object>) entity.get(URN_KEY);
            Map<String, Object> additionalDetails = (Map<String, Object>) urn.get(ADDITIONAL_DETAILS_KEY);
            List<Map<String, Object>> usersAccountData = (List<Map<String, Object>>) additionalDetails.get(USER_ACCOUNT_DATA_KEY);
            for (Map<String, Object> userAccountData : usersAccountData) { //Getting account data for accountName
                Map<String, Object> account = (Map<String, Object>) userAccountData.get(ACCOUNT_KEY);
                String display = (String) account.get(DISPLAY_KEY);
                if (display.equals(accountName)) { //Getting instance
                    List<Map<String, Object>> instances = (List<Map<String, Object>>) userAccountData.get(INSTANCES_KEY);
                    for (Map<String, Object> instance : instances) {
                        String displayInst = (String) instance.get(DISPLAY_KEY);
                        if (displayInst.equals(tenantName)) {
                            tenantId = instance.get(ID_KEY).toString();
                            // This break leaves only the instance loop; the check below then ends
                            // the account loop once an id is set.
                            break;
                        }
                    }
                }
                if (!tenantId.isEmpty()) {
                    break;
                }
            }
        } catch (Exception e) {
            final String errorMessage = "Can't obtain tenant id by user uuid: " + userUuid;
            Logger.getInstance().log(errorMessage);
            throw new RuntimeException(errorMessage + e.getMessage());
        }

        // Reached when the path parsed but no account or instance matched. This throw sits outside
        // the try, so it is not wrapped again.
        if (tenantId.isEmpty()) {
            final String errorMessage = "Can't obtain tenant id by user uuid: " + userUuid;
            Logger.getInstance().log(errorMessage);
            throw new RuntimeException(errorMessage);
        }

        return tenantId;
    }
}
