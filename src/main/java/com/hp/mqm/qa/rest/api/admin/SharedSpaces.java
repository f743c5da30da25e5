/*
 * Holds one process-wide shared space context for REST calls: the current shared space id, the
 * default user's credentials, the active workspace id and the DB server info. setSharedSpaceId is
 * the central step. It checks that the space exists, stores its id, reloads shared-space metadata
 * and reads the logical name. It then grants the default user admin roles, reads the DB server and
 * picks a workspace. Because the user is looked up by name, setDefaultUsername must run first.
 * Static helpers create and delete shared spaces and workspaces through REST, checking the
 * expected status code on most calls.
 */
package com.hp.mqm.qa.rest.api.admin;

import com.hp.mqm.qa.rest.api.configuration.ConfigurationManager;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.HttpRequestBodyGeneratorUtils;
import com.hp.mqm.qa.rest.api.log.Logger;
import com.hp.mqm.qa.rest.api.metadata.Metadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.MetadataLevel;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.urlmanager.UrlManager;
import com.hp.mqm.qa.rest.api.utils.ExceptionUtils;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.utils.RestDataUtils;
import com.hp.mqm.qa.rest.api.utils.RestUtils;
import com.hp.mqm.qa.rest.api.utils.StringUtils;
import com.hp.mqm.qa.rest.api.validators.StatusCodeValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedSpaces {

    /**
     * Eagerly created singleton, so every caller of getInstance reads and writes the same fields
     * below.
     */
    private static SharedSpaces ourInstance = new SharedSpaces();
    /**
     * Must be set before setSharedSpaceId, which looks this name up and throws a RuntimeException
     * when no user matches it.
     */
    private String defaultUsername = "";
    private String defaultPassword;
    /**
     * getSharedSpaceId and isEmpty read this field, which holds either the numeric id or the
     * logical name, depending on the last switchToLogicalName or switchToSharedSpaceId call.
     */
    private String sharedSpaceIdCurrent = "";  // current shared_space id that is used by all requests
    /**
     * Keeps the numeric id. switchToSharedSpaceId copies it back into sharedSpaceIdCurrent,
     * updateDataBaseInfo builds its URL from it, and loadDefault only acts while it is empty.
     */
    private String sharedSpaceId = "";         // shared_space id obtained from tenant
    private String logicalName = "";
    private String dbServerId = "";
    /**
     * Stays ORACLE until updateDataBaseInfo reads db_type. A failed read keeps the previous value.
     */
    private String dbServerType = "ORACLE";
    // this tenant id is registered in MQM as tenant which contains info about shared_space
    private String tenantId = "";
    /**
     * Empty until the first setSharedSpaceId call stores the default workspace. Later calls
     * reapply this id instead of loading the default again.
     */
    private String currentActiveWorkspaceId = "";
    /**
     * Plain string, so the setter accepts any value, not only SharedSpaceMode names.
     */
    private String sharedSpaceMode = SharedSpaceMode.ISOLATED.toString();

    private SharedSpaces() {
    }

    public static SharedSpaces getInstance() {
        return ourInstance;
    }

    @Deprecated
    public static RestData createNewSharedSpace() {
        // A null name makes createSharedSpace generate a timestamped name.
        return handleCreateNewSharedSpace(null);
    }

    /**
     * Creates new shared space with initial tablespace (in case of ORACLE db)
     *
     * @param name name of the shared space to be created
     * @return the REST data obtained during the creation of the shared space
     */
    @Deprecated
    public static RestData createNewSharedSpace(String name) {
        return handleCreateNewSharedSpace(name);
    }

    /**
     * Reads the first DB server from the DB servers URL. The id must deserialize as an Integer, or
     * the cast throws ClassCastException. Only an exact, case-sensitive "ORACLE" db_type passes
     * the configured initial and temp tablespaces. Any other type passes nulls, so
     * createSharedSpace sends no tablespace fields.
     */
    @Deprecated
    public static RestData handleCreateNewSharedSpace(String name) {
        RestData restDataDb = RestUtils.getData(UrlManager.getUrlMqmDbServers());
        Map<String, Object> entity = JsonUtils.getFirstEntity(restDataDb.getResponse().getBody());
        Integer databaseId = (Integer) entity.get("id");
        String dbType = entity.get("db_type").toString();
        RestData result;

        if (dbType.equals("ORACLE")) {
            String tablespace = ConfigurationManager.getInstance().getDataBaseSettings().getOracle().getInitialTableSpace();
            String tablespaceTemp = ConfigurationManager.getInstance().getDataBaseSettings().getOracle().getInitialTempTableSpace();
            result = createSharedSpace(name, databaseId, tablespace, tablespaceTemp);
        } else {
            result = createSharedSpace(name, databaseId, null, null);
        }
        return result;
    }

    /**
     * A null name becomes "REST_shared_space_" plus StringUtils.getTime(). A null dbServerId is
     * replaced by the first DB server's id. The fields are posted as a one-element collection and
     * the response is checked for 201.
     */
    @Deprecated
    public static RestData createSharedSpace(String sharedSpaceName, Integer dbServerId, String oracleTablespace, String oracleTempTablespace) {
        if (sharedSpaceName == null) {
            sharedSpaceName = "REST_shared_space_" + StringUtils.getTime();
        }
        Integer dbId = dbServerId;
        if (dbServerId == null) {
            RestData restDataDb = RestUtils.getData(UrlManager.getUrlMqmDbServers());
            Map<String, Object> entity = JsonUtils.getFirstEntity(restDataDb.getResponse().getBody());
            dbId = (Integer) JsonUtils.getEntityValue(entity, "id");
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("name", sharedSpaceName);
        fields.put("dbserver", dbId);
        // A null or empty tablespace omits both initial_tablespace and schema_name. When a
        // tablespace is given, schema_name is set to the shared space name.
        if (oracleTablespace != null && !oracleTablespace.isEmpty()) {
            fields.put("initial_tablespace", oracleTablespace);
            fields.put("schema_name", sharedSpaceName);
        }
        if (oracleTempTablespace != null && !oracleTempTablespace.isEmpty()) {
            fields.put("initial_tmp_tablespace", oracleTempTablespace);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(fields);
        String body = HttpRequestBodyGeneratorUtils.getJsonStringForPost(list);
        RestData restData = RestUtils.postData(UrlManager.getUrlMqmSharedSpaces(), body);
        new StatusCodeValidator().validate201(restData);
        return restData;
    }

    /**
     * Returns the raw DELETE response with no status check, so the caller decides what counts as
     * success.
     */
    @Deprecated
    public static RestData deleteSharedSpace(String sharedSpaceId) {
        RestData restData = RestUtils.deleteData(UrlManager.getUrlMqmSharedSpaces(sharedSpaceId));
        return restData;
    }

    public String getTenantId() {
        return this.tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getDefaultUsername() {
        return defaultUsername;
    }

    public void setDefaultUsername(String defaultUsername) {
        this.defaultUsername = defaultUsername;
    }

    public String getDefaultPassword() {
        return defaultPassword;
    }

    public void setDefaultPassword(String defaultPassword) {
        this.defaultPassword = defaultPassword;
    }

    /**
     * Returns the logical name instead of the id after switchToLogicalName.
     */
    public String getSharedSpaceId() {
        return sharedSpaceIdCurrent;
    }

    /**
     * The order of steps matters. Existence is checked through admin metadata before any field is
     * assigned. The ids are stored before shared-space metadata is reloaded, so the reload runs
     * with the new id in place. Role grants and the workspace choice come last.
     */
    public void setSharedSpaceId(String sharedSpaceId) {
        String message = "Set shared_space id: " + sharedSpaceId;
        Logger.getInstance().log(Logger.MessageType.INFO, message);
        // validate that provided shared space exists.
        IMetadata metadata = Metadata.getMetadata(MetadataLevel.ADMIN);
        RestData getSharedSpaceRestData = RestUtils.readEntityById(metadata, "shared_space", sharedSpaceId);
        new StatusCodeValidator().validate200(getSharedSpaceRestData);
        // save shared_space id that owns the rest request.
        this.sharedSpaceId = sharedSpaceId;
        this.sharedSpaceIdCurrent = this.sharedSpaceId;
        // in case of new shared_space - metadata array should be reloaded.
        message = "Load metadata for shared_space " + sharedSpaceIdCurrent;
        Logger.getInstance().log(Logger.MessageType.INFO, message);
        Metadata.reloadMetadata(MetadataLevel.SHARED_SPACE);
        Map<String, Object> sharedSpaceEntity = JsonUtils.getFirstEntity(getSharedSpaceRestData.getResponse().getBody());
        // Taken from the same response used for the existence check; switchToLogicalName uses it
        // later.
        logicalName = (String) sharedSpaceEntity.get("logical_name");
        sharedSpaceIdCurrent = sharedSpaceId;
        message = "The default user name: " + defaultUsername;
        Logger.getInstance().log(Logger.MessageType.INFO, message);
        // Throws if defaultUsername matches no user, so the workspace steps below never run for an
        // unknown user.
        String defaultUserId = getUsersIdByName(defaultUsername);
        Permissions.addSharedSpaceAdminRoleToUser(defaultUserId);
        message = "The default user id: " + defaultUserId;
        Logger.getInstance().log(Logger.MessageType.INFO, message);
        // Failures inside are only logged, so the DB type and id logged next may be stale values.
        updateDataBaseInfo();
        message = "DB type: " + dbServerType + "\r\n" + "DB id: " + dbServerId;
        Logger.getInstance().log(Logger.MessageType.INFO, message);
        // On the first call there is no remembered workspace, so the default one is loaded and its
        // id kept. Later calls, such as switching to another shared space, push the kept id back
        // to Workspace instead.
        if (currentActiveWorkspaceId.isEmpty()) {
            Workspace.getInstance().loadDefaultWorkspace();  // find default workspace
            currentActiveWorkspaceId = Workspace.getInstance().getActiveWorkspaceId();
        } else {
            Workspace.getInstance().setActiveWorkspaceId(currentActiveWorkspaceId);
        }
        Workspace.getInstance().setDefaultUsername(defaultUsername);
        // Runs after the shared-space admin grant, once the workspace id is known for both
        // branches above.
        Permissions.addWorkspaceAdminRoleToUser(defaultUserId, currentActiveWorkspaceId);
        message = "Set shared_space id: " + sharedSpaceIdCurrent + " - Success!";
        Logger.getInstance().log(Logger.MessageType.INFO, message);
    }

    public String getDbServerType() {
        return dbServerType;
    }

    public String getDbServerId() {
        return dbServerId;
    }

    public String getCurrentActiveWorkspaceId() {
        return currentActiveWorkspaceId;
    }

    /**
     * Updates the Workspace singleton and this field together so the two stay in step.
     */
    public void setCurrentActiveWorkspaceId(String currentActiveWorkspaceId) {
        Workspace.getInstance().setActiveWorkspaceId(currentActiveWorkspaceId);
        this.currentActiveWorkspaceId = currentActiveWorkspaceId;
    }

    /**
     * Acts only while no shared space id is stored, so repeated calls after success do nothing. It
     * takes the first listed shared space, or creates one when the list yields an empty id, then
     * runs the full setSharedSpaceId sequence.
     */
    @Deprecated
    public void loadDefault() {
        if (this.sharedSpaceId.isEmpty()) {
            String message = "Load default shared_space.";
            Logger.getInstance().log(Logger.MessageType.INFO, message);
            RestData entitySharedSpace = RestUtils.getData(UrlManager.getUrlMqmSharedSpaces());
            new StatusCodeValidator().validate200(entitySharedSpace);
            // try to read shared_space from MQM
            String sharedSpaceId = JsonUtils.getFirstEntityId(entitySharedSpace.getResponse().getBody());
            if (sharedSpaceId.isEmpty()) {
                // in case the shared_space does not exist - create new one and reload shared_space metadata
                entitySharedSpace = createNewSharedSpace();
                new StatusCodeValidator().validate201(entitySharedSpace);
                sharedSpaceId = JsonUtils.getFirstEntityId(entitySharedSpace.getResponse().getBody());
                // in case of new shared_space - metadata array should be reloaded
                Metadata.reloadMetadata(MetadataLevel.SHARED_SPACE);
            }
            // set shared_space id
            setSharedSpaceId(sharedSpaceId);
        }
    }

    /**
     * Matches names by prefix and uses the first result. When nothing matches, no exception is
     * raised and the current context stays as it was.
     */
    public void loadByName(String sharedSpaceName) {
        String message = "Load shared_space by name: " + sharedSpaceName;
        Logger.getInstance().log(Logger.MessageType.INFO, message);
        // query - name starts with the given value
        String query = "?query=" + "\"name='" + sharedSpaceName + "*'\"";
        String url = UrlManager.getUrlMqmSharedSpaces() + query;
        RestData entitySharedSpace = RestUtils.getData(url);
        new StatusCodeValidator().validate200(entitySharedSpace);
        // read shared_space id from MQM
        String sharedSpaceId = JsonUtils.getFirstEntityId(entitySharedSpace.getResponse().getBody());
        if (!sharedSpaceId.isEmpty()) {
            // set shared_space id
            setSharedSpaceId(sharedSpaceId);
        }
    }

    /**
     * Makes two GETs: the shared space entity gives the dbserver reference, and that DB server
     * entity gives db_type. Any exception, including a missing dbserver value, is caught and
     * logged rather than thrown.
     */
    private void updateDataBaseInfo() {
        try {
            RestData entitySharedSpace = RestUtils.getData(UrlManager.getUrlMqmSharedSpaces() + "/" + sharedSpaceId);
            new StatusCodeValidator().validate200(entitySharedSpace);
            Map<String, Object> sharedSpaceEntity = JsonUtils.getFirstEntity(entitySharedSpace.getResponse().getBody());
            Object dbServerIdValue = sharedSpaceEntity.get("dbserver");
            // The dbserver value may arrive as text or as a number. A numeric 1001 becomes "1001"
            // through toString.
            if (dbServerIdValue instanceof String) {
                dbServerId = (String) dbServerIdValue;
            } else {
                dbServerId = dbServerIdValue.toString();
            }
            RestData getDbServers = RestUtils.getData(UrlManager.getUrlMqmDbServers() + "/" + dbServerId);
            new StatusCodeValidator().validate200(getDbServers);
            Map<String, Object> dbServerEntity = JsonUtils.getFirstEntity(getDbServers.getResponse().getBody());
            dbServerType = (String) dbServerEntity.get("db_type");
        } catch (Exception e) {
            String message = "Cannot read DB server ID";
            Logger.getInstance().log(Logger.MessageType.ERROR, message + "\n" + e.getMessage());
        }
    }

    /**
     * Matches the name exactly and takes the first result's id as a String, whether it arrives as
     * text or a number. An empty response or empty id throws RuntimeException instead of returning
     * "".
     */
    private String getUsersIdByName(String name) {
        String result = "";
        String url = UrlManager.getSharedSpaceUsers();
        String query = "?query=" + "\"name=\'" + name + "\'\"";
        RestData readSharedSpaceUser = RestUtils.getData(url + query);
        new StatusCodeValidator().validate200(readSharedSpaceUser);
        Map<String, Object> entity = JsonUtils.getFirstEntity(readSharedSpaceUser.getResponse().getBody());
        if (!entity.isEmpty()) {
            Object idValue = entity.get("id");
            if (idValue instanceof String) {
                result = (String) idValue;
            } else {
                result = idValue.toString();
            }
        }
        if (result.isEmpty()) {
            throw new RuntimeException("SharedSpace.getUsersIdByName() - " +
                    "Can't obtain user id for username: " + name);
        }
        return result;
    }

    /**
     * Checks if the shared space is empty or not
     *
     * @return true if the shared space is empty
     */
    public Boolean isEmpty() {
        // True until a setSharedSpaceId call has assigned the current id.
        return this.sharedSpaceIdCurrent.isEmpty();
    }

    /**
     * Swaps the shared space id to logical name
     */
    public void switchToLogicalName() {
        // Does nothing until setSharedSpaceId has read a non-empty logical name, so the current id
        // is never blanked.
        if (!logicalName.isEmpty()) {
            this.sharedSpaceIdCurrent = logicalName;
        }
    }

    /**
     * Swaps the shared space id to shared space id
     */
    public void switchToSharedSpaceId() {
        // Before any setSharedSpaceId call, this sets the current id back to "".
        this.sharedSpaceIdCurrent = this.sharedSpaceId;
    }

    /**
     * Creates workspace in scope of current tenant(shared_space).
     * This method doesn't register any user to workspace!!!
     *
     * @return workspace id
     */
    public String createWorkspace() {
        // Creation status is checked in createWorkspaceWithoutUser, then the id is read from the
        // first returned entity. An empty id throws, with a report built from the response. No
        // user is given any role.
        String message = "Create new workspace";
        Logger.getInstance().log(Logger.MessageType.INFO, message);
        RestData restData = createWorkspaceWithoutUser();
        // read new workspace id
        String workspaceIdNew = RestDataUtils.getFirstEntityId(restData);
        if (workspaceIdNew.isEmpty()) {
            String errorMessage = "SharedSpace.createWorkspace() - " +
                    "can't obtain [workspace id] from server response.";
            throw new RuntimeException(ExceptionUtils.getExceptionReport(errorMessage, restData));
        }
        message = "New workspace id: " + workspaceIdNew;
        Logger.getInstance().log(Logger.MessageType.INFO, message);
        return workspaceIdNew;
    }

    public RestData createWorkspaceWithoutUser() {
        // The workspace body is produced by RestUtils.createEntity from shared-space-level
        // metadata.
        IMetadata metadata = Metadata.getMetadata(MetadataLevel.SHARED_SPACE);
        RestData restData = RestUtils.createEntity(metadata, "workspace");
        new StatusCodeValidator().validate201(restData);
        return restData;
    }

    public RestData deleteWorkspace(Integer workspaceId) {
        IMetadata metadata = Metadata.getMetadata(MetadataLevel.SHARED_SPACE);
        RestData restData = RestUtils.deleteEntity(metadata, "workspace", String.valueOf(workspaceId));
        new StatusCodeValidator().validate200(restData);
        return restData;
    }

    /**
     * Creates workspace in scope of current tenant(shared_space) and registers the default user
     * as its workspace administrator.
     */
    public String createWorkspaceForCurrentUser() {
        // Resolves the id through Users.getUserId, not through the name lookup used in
        // setSharedSpaceId.
        String defaultUserId = Users.getUserId(getInstance().getDefaultUsername());
        return createWorkspaceForUser(defaultUserId);
    }

    /**
     * Creates workspace in scope of current tenant(shared_space) and registers the passed user
     * as its workspace administrator.
     */
    public String createWorkspaceForUser(String userId) {
        // The workspace must exist before the admin role can be granted on it, hence this order.
        String workspaceId = createWorkspace();
        // register user as administrator of the new workspace
        Permissions.addWorkspaceAdminRoleToUser(userId, workspaceId);
        return workspaceId;
    }

    /**
     * Creates new user in current shared_space and grants it shared_space and workspace admin roles.
     *
     * @return user id
     */
    public String createUserForWorkspace(String workspaceId, String username, String password) {
        // Fills first name, last name and phone with fixed placeholder values.
        return createUserForWorkspace(workspaceId, username, password, "first_name", "last_name", "0123456789");
    }

    /**
     * Creates new user in current shared_space and grants it shared_space and workspace admin roles.
     *
     * @return user id
     */
    public String createUserForWorkspace(String workspaceId, String username, String password,
                                         String firstName, String lastName, String phone) {
        String userId = "";
        // The username is passed in both the first and third positions.
        RestData restData = Users.createUser(username, password, username, firstName, lastName, phone);
        new StatusCodeValidator().validate201(restData);
        // read new user id
        Map<String, Object> entity = JsonUtils.getFirstEntity(restData.getResponse().getBody());
        if (!entity.isEmpty()) {
            // The id may come back as a String or a number; both are converted, as in
            // getUsersIdByName.
            userId = entity.get("id").toString();
        }
        if (userId.isEmpty()) {
            throw new RuntimeException("SharedSpace.createUserForWorkspace() - Can't obtain user id for [" + username + "]");
        }
        // add user to current shared_space and to the given workspace
        Permissions.addSharedSpaceAdminRoleToUser(userId);
        Permissions.addWorkspaceAdminRoleToUser(userId, workspaceId);
        return userId;
    }

    /**
     * Exact name match against the workspaces of the current shared space URL. The first id is
     * returned unchecked; other methods here treat an empty id as no match.
     */
    public static String getWorkspaceIdByName(String workspaceName) {
        String url = UrlManager.getUrlSharedSpace() + "/workspaces";
        String query = "?query=" + "\"name='" + workspaceName + "'\"";
        RestData restData = RestUtils.getData(url + query);
        new StatusCodeValidator().validate200(restData);
        String workspaceId = RestDataUtils.getFirstEntityId(restData);
        return workspaceId;
    }

    /**
     * The body is built by string concatenation: for "qa" it is {"name":"qa"}. A 200 status is
     * required.
     */
    public static void updateWorkspaceName(String workspaceId, String workspaceName) {
        String url = UrlManager.getUrlSharedSpace() + "/workspaces/" + workspaceId;
        String body = "{\"" + "name" + "\":\"" + workspaceName + "\"}";
        RestData restData = RestUtils.putData(url, body);
        new StatusCodeValidator().validate200(restData);
    }

    /**
     * Generates default workspace name.
     * Default workspace name can include current process name (-DforkNumber)
     *
     * @return workspace name
     */
    public static String generateDefaultWorkspaceName() {
        return generateDefaultWorkspaceName("omg_qa");
    }

    /**
     * Prefix "omg_qa" with -DforkNumber=3 gives "omg_qa_3". An unset or empty property gives
     * "omg_qa_process_0". The name is also printed to standard output.
     */
    public static String generateDefaultWorkspaceName(String workspacePrefix) {
        String result = "";
        // get current process name
        String processName = System.getProperty("forkNumber");
        if (processName != null && !processName.isEmpty()) {
            result = result + workspacePrefix + "_" + processName;
        } else {
            result = result + workspacePrefix + "_process_0";
        }
        System.out.println("Default workspace name: " + result);
        return result;
    }

    public String getSharedSpaceMode() {
        return sharedSpaceMode;
    }

    public void setSharedSpaceMode(String sharedSpaceMode) {
        this.sharedSpaceMode = sharedSpaceMode;
    }
}
