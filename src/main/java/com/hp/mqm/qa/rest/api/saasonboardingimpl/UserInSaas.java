/*
 * Creates, activates and deletes SaaS portal users by serializing a JSON map, POSTing it through
 * RestClient and checking for a 200 status with StatusCodeValidator. Each method switches the
 * shared ConfigurationManager network settings to SaaS mode before it builds the request and back
 * to basic mode after validation, so other requests return to basic mode. The URLs come from
 * UrlManager, which appends /create, /activate or /delete to the saasPortalUsers template and
 * fills in scheme, server, port and context path.
 */
package com.hp.mqm.qa.rest.api.saasonboardingimpl;

import com.hp.mqm.qa.rest.api.configuration.ConfigurationManager;
import com.hp.mqm.qa.rest.api.configuration.data.User;
import com.hp.mqm.qa.rest.api.network.RestClient;
import com.hp.mqm.qa.rest.api.network.core.Method;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.urlmanager.UrlManager;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.validators.StatusCodeValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInSaas {

    /**
     * Posts a new portal user linked to one tenant, with the username, password and first and last
     * name taken from the User. The role, phone number and timezone are fixed values.
     */
    public static void createUser(User user, String tenantID) {
        ConfigurationManager.getInstance().getNetworkSettings().setSaas();
        ConfigurationManager.getInstance().getUserSettings().getSaasPortalUser().getUsername();
        ConfigurationManager.getInstance().getUserSettings().getSaasPortalUser().getPassword();
        Map<String, Object> fields = new HashMap<String, Object>();
        fields.put("userName", user.getUsername());
        fields.put("password", user.getPassword());
        Map<String, Object> names = new HashMap<String, Object>();
        names.put("lastName", user.getLAST_NAME());
        names.put("firstName", user.getFIRST_NAME());
        fields.put("name", names);
        // Roles, phone numbers and tenants are each sent as a list holding one map with a single
        // "value" key, for example "roles": [{"value": "CUSTOMER_NEW_USER"}].
        List<Map<String, Object>> roles = new ArrayList<>();
        Map<String, Object> rolesValues = new HashMap();
        rolesValues.put("value", "CUSTOMER_NEW_USER");
        roles.add(rolesValues);
        fields.put("roles", roles);
        List<Map<String, Object>> phoneNumbers = new ArrayList<>();
        Map<String, Object> phoneValues = new HashMap();
        phoneValues.put("value", "123456789");
        phoneNumbers.add(phoneValues);
        fields.put("phoneNumbers", phoneNumbers);
        fields.put("timezone", "pst");
        // The tenantID is passed through as is, so a null or unknown id reaches the portal
        // unchanged.
        List<Map<String, Object>> tenants = new ArrayList<Map<String, Object>>();
        Map<String, Object> tenantsValues = new HashMap();
        tenantsValues.put("value", tenantID);
        tenants.add(tenantsValues);
        fields.put("tenants", tenants);
        // The nested maps and lists become nested JSON objects and arrays. HashMap gives no fixed
        // key order, so the field order in the body can vary between runs.
        String body = JsonUtils.serializeObjectToJsonString(fields);
        RestData createdUser = new RestData();
        createdUser.getRequest().setBody(body);
        createdUser.getRequest().setMethod(Method.POST);
        createdUser.getRequest().setUrl(UrlManager.getCreateUserInSaas());
        RestClient.sendRequest(createdUser);
        // Runs after sendRequest has filled the same RestData with the response.
        new StatusCodeValidator().validate200(createdUser);
        ConfigurationManager.getInstance().getNetworkSettings().setBasic();
    }

    /**
     * Returns the RestData so callers can read the portal's response after the 200 check passes.
     */
    public static RestData activateUserInSaaS(String username,String Password){
        ConfigurationManager.getInstance().getNetworkSettings().setSaas();
        ConfigurationManager.getInstance().getUserSettings().getSaasPortalUser().getUsername();
        ConfigurationManager.getInstance().getUserSettings().getSaasPortalUser().getPassword();
        RestData activate = new RestData();
        activate.getRequest().setMethod(Method.POST);
        activate.getRequest().setUrl(UrlManager.getActivateUserInSaas());

        // Activation identifies the user by "loginName", unlike the "userName" key used when
        // creating the user.
        Map<String,Object> fields = new HashMap<String, Object>();
        fields.put("loginName",username);
        fields.put("password",Password);
        String body = JsonUtils.serializeObjectToJsonString(fields);

        activate.getRequest().setBody(body);

        RestClient.sendRequest(activate);
        new StatusCodeValidator().validate200(activate);
        ConfigurationManager.getInstance().getNetworkSettings().setBasic();

        return activate;
    }
    /**
     * Posts the user's login name to the delete endpoint. The switch to SaaS mode and back to
     * basic mode works the same way as in createUser.
     */
    public static void deleteUser(User user) {
        ConfigurationManager.getInstance().getNetworkSettings().setSaas();
        RestData deletedUser = new RestData();
        deletedUser.getRequest().setMethod(Method.POST);
        deletedUser.getRequest().setUrl(UrlManager.getDeleteUserInSaas());
        Map<String,Object> fields = new HashMap<String, Object>();
        fields.put("loginName", user.getUsername());
        deletedUser.getRequest().setBody(JsonUtils.serializeObjectToJsonString(fields));
        RestClient.sendRequest(deletedUser);
        new StatusCodeValidator().validate200(deletedUser);
        ConfigurationManager.getInstance().getNetworkSettings().setBasic();
    }

}
