/*
 * Grants one fixed user administrator rights at three levels by writing rows straight into the
 * database: the site admin role, workspace admin in the default workspace (plus workspace 500 when
 * the shared space is in SHARED mode), and shared-space administration. addUserPermissions is the
 * single public entry. It loads the inherited settings, looks up the shared space's schema name,
 * then runs the site, workspace and shared-space steps in that order. Site-level steps use a
 * JdbcTemplate for the inherited schemaName; the others use one for the shared-space schema. Every
 * insert is guarded by a count query so reruns skip existing rows, and each relation insert takes
 * its RL_ID from the sequences table and then bumps that sequence by one.
 */
package com.hp.mqm.qa.services;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

public class UserPermissionsService extends SaasUpgradeUtilitiesBaseService {

    /**
     * Email of the user who receives all permissions; every user lookup below matches it exactly
     * against an email column of users.
     */
    private String MQM_RND_USER_EMAIL = "qa.admin@corp.example";
    /**
     * Codes stored in RELATION.RL_RELATION_NAME to tell relation kinds apart; an existence check
     * finds a row again only if it uses the same code as the insert that wrote it.
     */
    long WORKSPACE_ROLE_TO_ROLE_REL = 1293;
    long WORKSPACE_ROLE_TO_WORKSPACE_REL = 1292;
    long SHARED_SPACE_USER_TO_ROLE_IN_WORKSPACE_REL = 1294;
    long SHARED_SPACE_USER_TO_WORKSPACE_REL = 1140;
    long SITE_USER_TO_ROLE_REL = 1291;
    long SITE_USER_TO_SHAREDSPACE_ADMINISTRATION = 1578;

    /**
     * Entity type codes written to RL_SIDE1_TYPE and RL_SIDE2_TYPE of the inserted relation rows.
     */
    long SITE_USER = 1008;
    long SITE_ROLE = 1230;
    long SHAREDSPACE_USER = 1083;
    long WORKSPACE_ROLE = 1155;
    long WORKSPACE = 1059;
    long SHARED_SPACE = 1012;

    long ROLE = 1021;

    /**
     * Workspace ids processed by makeUserWorkspaceAdmin; MASTER_WORKSPACE_ID is added only for a
     * SHARED-mode shared space.
     */
    int DEFAULT_WORKSPACE_ID = 1002;
    int MASTER_WORKSPACE_ID = 500;

    /**
     * The banner prints only if every step returns normally, because any failed lookup or SQL
     * statement throws before it is reached.
     */
    public void addUserPermissions(){
        makeUserAdmin(MQM_RND_USER_EMAIL);
        System.out.println("\n**********************************************************************************");
        System.out.println("** I'm Popeye the Sailor Man - strong  as ever - have permissions for everything **");
        System.out.println("***********************************************************************************");
    }

    /**
     * readSystemProperties runs before any inherited field such as sharedSpaceId or schemaName is
     * read to build SQL. The schema name returned for the shared space then serves as the database
     * user for the workspace and shared-space steps, while the site step uses schemaName.
     */
    private void makeUserAdmin(String userEmail) {
        readSystemProperties();
        String sharedSpaceName = getSharedSpaceName(schemaName);
        makeUserSiteAdmin(schemaName, userEmail);
        makeUserWorkspaceAdmin(sharedSpaceName, userEmail);
        makeUserSharedSpaceAdmin(sharedSpaceName, userEmail);
    }

    /**
     * Reads SP_SCHEMA_NAME of the shared space whose SP_ID equals sharedSpaceId; queryForObject
     * throws if no row or more than one row matches.
     */
    private String getSharedSpaceName(String saUser) {
        return getJdbcTemplate(saUser).queryForObject("SELECT SP_SCHEMA_NAME FROM SHARED_SPACE WHERE SP_ID = " + sharedSpaceId, String.class);
    }

    @Override
    protected void readSystemProperties() {
        // The base implementation runs first, then sharedSpaceId and farmName are each passed to
        // analyze with a label.
        super.readSystemProperties();

        analyze(sharedSpaceId, "SS_ID");
        analyze(farmName, "SAAS_FARM");
        analyze(sharedSpaceId, "SS_ID");
        System.out.println("SA_DB_USER = " + schemaName);
    }

    /**
     * Works in the site-level schema, identifying the user by sus_id.
     */
    private void makeUserSiteAdmin(String dbUsername, String userEmail) {
        System.out.println("*** makeUserSiteAdmin dbUsername = " + dbUsername + " userEmail = " + userEmail + " ***");

        JdbcTemplate jdbcTemplate = getJdbcTemplate(dbUsername);
        //siteUser id
        String userId  = getSiteUserId(jdbcTemplate, userEmail);

        // Counts existing relations that link this site user to the role whose logical name is
        // role.site.admin; a nonzero count returns early, so a rerun adds no duplicate.
        String isUserAlreadySASql = "select count(1) from relation where RL_RELATION_NAME = " +  SITE_USER_TO_ROLE_REL +
                " and RL_SIDE1_ID = " + userId + " and RL_SIDE1_TYPE = " + SITE_USER + " and RL_SIDE2_ID = (" + getRoleIdSql("role.site.admin") +
                ") and RL_SIDE2_TYPE = " + SITE_ROLE;
        if (jdbcTemplate.queryForObject(isUserAlreadySASql, Integer.class) != 0) {
            System.out.println("user '" + userEmail + "' is already SA");
            return;
        }

        // The new row's RL_ID is the current SQ_VALUE of the relation sequence, read by a subquery
        // inside the insert; the role id also comes from a subquery, and RL_WORKSPACE_ID is -1.
        String giveSaPermissionsSql =
                "insert into relation(RL_CREATION_TIME,RL_ID,RL_LAST_MODIFIED,RL_RELATION_NAME,RL_SIDE1_ID,RL_SIDE1_TYPE,RL_SIDE2_ID,RL_SIDE2_TYPE,RL_VERSION_STAMP,rl_workspace_id)values" +
                        "(" + SystemTime + ",(" + getSeqValueSql("relation") + ")," + SystemTime + "," + SITE_USER_TO_ROLE_REL + "," + userId + "," + SITE_USER + ",(" +
                        getRoleIdSql("role.site.admin") + ")," + SITE_ROLE +",1,-1)";
        int count = jdbcTemplate.update(giveSaPermissionsSql);
        System.out.println("giveSaPermissionsSql updated count = " + count);

        // Bumping the sequence after the insert stops the next relation insert from reading the
        // same SQ_VALUE and reusing this RL_ID.
        count = jdbcTemplate.update(getUpdateSeqValueSql("relation"));
        System.out.println("updateSeqValueSql updated count = " + count);
    }

    /**
     * relation1 ties a workspace role to a ROLE row through WORKSPACE_ROLE_TO_ROLE_REL, and
     * relation2 ties it to a workspace through WORKSPACE_ROLE_TO_WORKSPACE_REL. The WHERE clause
     * keeps rows for the given workspace id and the logical name role.workspace.admin. Because it
     * tests columns of relation2 and role1, outer-join rows without a match drop out.
     */
    private long getWorkspaceAdminWorkspaceRoleId(JdbcTemplate jdbcTemplate, int workspaceId){
        String getWorkSpaceAdminWorkspaceRoleSql = "SELECT WSRO_ID FROM WORKSPACE_ROLE " +
                "left outer JOIN RELATION relation1 on relation1.RL_RELATION_NAME = ? and WSRO_ID = relation1.RL_SIDE1_ID " +
                "left outer JOIN ROLE role1 on role1.ROL_ID = relation1.RL_SIDE2_ID " +
                "left outer JOIN RELATION relation2 on relation2.RL_RELATION_NAME = ? and WSRO_ID = relation2.RL_SIDE1_ID " +
                "where relation2.RL_SIDE2_ID = ? and role1.ROL_LOGICAL_NAME = ? ";

        // Bind order follows the placeholders: 1293 for relation1, 1292 for relation2, then the
        // workspace id and the logical name. queryForObject needs exactly one matching row or it
        // throws.
        Long workspaceAdminWorkspaceRoleId = jdbcTemplate.queryForObject(getWorkSpaceAdminWorkspaceRoleSql, Long.class,WORKSPACE_ROLE_TO_ROLE_REL, WORKSPACE_ROLE_TO_WORKSPACE_REL, workspaceId, "role.workspace.admin");
        if (workspaceAdminWorkspaceRoleId == null) {
            throw new RuntimeException("Could not find workspace_role id for workspacea admin role on default workspace");
        }

        return workspaceAdminWorkspaceRoleId;
    }


    /**
     * Resolves the shared-space user's us_id once, then for each workspace id creates the user
     * row, the user-to-workspace relation and the admin role relation, in that order. Example: a
     * shared space not in SHARED mode gives the list [1002]; one in SHARED mode gives [1002, 500],
     * so all three steps run twice.
     */
    private void makeUserWorkspaceAdmin(String dbUsername, String userEmail) {
        System.out.println("*** makeUserWorkspaceAdmin dbUsername = " + dbUsername + " userEmail = " + userEmail + " ***");

        JdbcTemplate jdbcTemplate = getJdbcTemplate(dbUsername);

        //sharedSpaceUser Id
        long userId = getSharedSpaceUserId(jdbcTemplate, userEmail);
        List<Integer> workspaceIds = new ArrayList<>();
        workspaceIds.add(DEFAULT_WORKSPACE_ID);
        // The mode check queries through schemaName, not through the shared-space schema passed in
        // as dbUsername.
        if(isSharedSpaceEnterprise(schemaName)){
            workspaceIds.add(MASTER_WORKSPACE_ID);
        }

        workspaceIds.forEach((wsId) -> {
            createUserInWs(jdbcTemplate, wsId, userEmail, userId);
            createUserToWsRelation(jdbcTemplate, wsId, userEmail, userId);
            assignWsAdminRole(jdbcTemplate, wsId, userEmail, userId);
        });
    }

    /**
     * The check matches the relation name, the user id as side1 and the workspace id as side2;
     * side types are not compared.
     */
    private void createUserToWsRelation(JdbcTemplate jdbcTemplate, long wsId, String userEmail, long userId) {
        String isUserToWorkRelationExist = "select count(*) from relation where rl_relation_name = ? and RL_SIDE1_ID = ? and RL_SIDE2_ID = ? ";
        Object[] isUserToWsRelationArgs = new Object[]{SHARED_SPACE_USER_TO_WORKSPACE_REL, userId, wsId};
        if (jdbcTemplate.queryForObject(isUserToWorkRelationExist, Integer.class, isUserToWsRelationArgs) != 0) {
            System.out.println("user '" + userEmail + "' relation to workspace: " + wsId + "already exists");
        } else {
        //createRelation for user (RL_SIDE1) to workspace(RL_SIDE2)
        String createUserToWorkspaceRelSql = "insert into relation(RL_CREATION_TIME,RL_ID,RL_LAST_MODIFIED,RL_RELATION_NAME,RL_SIDE1_ID," +
                "RL_SIDE1_TYPE,RL_SIDE2_ID,RL_SIDE2_TYPE,RL_VERSION_STAMP,RL_WORKSPACE_ID) values (" + SystemTime + ",(" + getSeqValueSql("relation") + ")," +
                SystemTime + ", ?, ?, ?, ?, ?, ?, ?)";
        // Values follow placeholder order: relation name, user id, side1 type, workspace id, side2
        // type, version stamp 1, then RL_WORKSPACE_ID parsed from the inherited workSpaceId
        // string. That value is the same for every wsId, and a non-numeric string throws
        // NumberFormatException before the insert.
        Object[] createUserToWsRelArgs = new Object[]{SHARED_SPACE_USER_TO_WORKSPACE_REL, userId, SHAREDSPACE_USER, wsId, WORKSPACE, 1, Long.parseLong(workSpaceId)};
        int count = jdbcTemplate.update(createUserToWorkspaceRelSql, createUserToWsRelArgs);
        System.out.println("user '" + userEmail + "' createUserToWorkspaceRelSql at workspace: " + wsId + ". Updated count = " + count);
        jdbcTemplate.update(getUpdateSeqValueSql("relation"));
        System.out.println("Relation sequence has been updated");
        }
    }

    /**
     * Inserts a workspace_users row unless one already matches the email, the workspace id and
     * wus_id.
     */
    private void createUserInWs(JdbcTemplate jdbcTemplate, long wsId, String userEmail, long userId) {
        String isUserAlreadyExistInWorkSpace = "select count(*) from workspace_users where wus_email = ? and wus_workspace_id = ? and wus_id = ? ";
        Object[] isUserExistInWorkspaceArgs = new Object[]{userEmail, wsId, userId};
        if (jdbcTemplate.queryForObject(isUserAlreadyExistInWorkSpace, Integer.class, isUserExistInWorkspaceArgs) != 0) {
            System.out.println("user '" + userEmail + "' already exists in workspace: " + wsId);
        } else {
            //create user in WS
            String createWorkspaceUserSql = "insert into workspace_users(wus_activity_level,wus_creation_time,wus_email,wus_first_name,wus_full_name," +
                    "wus_id,wus_is_api_key,wus_language,wus_last_modified, wus_last_name, wus_name, wus_uid,wus_version_stamp, wus_workspace_id) " +
                    "values (0," + SystemTime + ",?,?,?,?,'N','lang.en'," + SystemTime + ", ?, ?, ?,1, ?)";
            // Eight values fill the eight placeholders. The email goes into wus_email,
            // wus_first_name, wus_full_name, wus_last_name and wus_name; wus_id reuses the
            // shared-space user id; wus_uid is read from users.us_uid; the workspace id comes
            // last. No sequence is bumped here because wus_id is not drawn from one.
            Object[] createWorkspaceUserArgs = new Object[]{userEmail, userEmail, userEmail, userId, userEmail, userEmail, getSharedSpaceUserUid(jdbcTemplate, userEmail), wsId};
            int count = jdbcTemplate.update(createWorkspaceUserSql, createWorkspaceUserArgs);
            System.out.println("user '" + userEmail + "' giveWorkSpaceAdminPermissionsSql at workspace: " + wsId + ". Updated count = " + count);
        }
    }

    /**
     * The admin role id is resolved before the check. A workspace without exactly one such role
     * throws here, which also stops the loop before any later workspace ids.
     */
    private void assignWsAdminRole(JdbcTemplate jdbcTemplate, int wsId, String userEmail, long userId) {
        long workspaceAdminWorkspaceRoleId = getWorkspaceAdminWorkspaceRoleId(jdbcTemplate, wsId);
        String isUserAlreadyWorkSpaceAdmin = "select count(*) from relation where rl_relation_name = ? and RL_SIDE1_ID = ? and RL_SIDE2_ID = ? ";
        Object[] isUserAdminArgs = new Object[]{SHARED_SPACE_USER_TO_ROLE_IN_WORKSPACE_REL, userId, workspaceAdminWorkspaceRoleId};
        if (jdbcTemplate.queryForObject(isUserAlreadyWorkSpaceAdmin, Integer.class, isUserAdminArgs) != 0) {
            System.out.println("user '" + userEmail + "' is already workspace admin at workspace: " + wsId + " Role: " + workspaceAdminWorkspaceRoleId);
        } else {
            String giveWorkSpaceAdminPermissionsSql = "insert into relation(RL_CREATION_TIME,RL_ID,RL_LAST_MODIFIED,RL_RELATION_NAME," +
                    "RL_SIDE1_ID,RL_SIDE1_TYPE,RL_SIDE2_ID,RL_SIDE2_TYPE,RL_VERSION_STAMP,RL_WORKSPACE_ID) values (" + SystemTime +
                    ",(" + getSeqValueSql("relation") + ")," + SystemTime + ", ?, ?, ?, ?, ?, ?, ?)";
            Object[] addUserToRoleRelationArgs = new Object[]{SHARED_SPACE_USER_TO_ROLE_IN_WORKSPACE_REL, userId, SHAREDSPACE_USER, workspaceAdminWorkspaceRoleId, WORKSPACE_ROLE, 1, Long.parseLong(workSpaceId)};
            int count = jdbcTemplate.update(giveWorkSpaceAdminPermissionsSql, addUserToRoleRelationArgs);
            System.out.println("user '" + userEmail + "' giveWorkSpaceAdminPermissionsSql at workspace: " + wsId + ". Updated count = " + count + "role: " + workspaceAdminWorkspaceRoleId);
            jdbcTemplate.update(getUpdateSeqValueSql("relation"));
            System.out.println("Relation sequence has been updated ");
        }
    }

    /**
     * The site-level administration relation is added before the role inside the shared-space
     * schema. Each half has its own existence check, so a rerun after a failure in the second half
     * redoes only what is missing.
     */
    private void makeUserSharedSpaceAdmin(String dbUsername, String userEmail) {
        addSpaceAdministratorSARelation(userEmail);
        addSpaceAdminRole(dbUsername, userEmail);
    }

    private void addSpaceAdminRole(String dbUsername, String userEmail) {
        System.out.println("*** makeUserSharedSpaceAdmin dbUsername = " + dbUsername + " userEmail = " + userEmail + " ***");

        JdbcTemplate jdbcTemplate = getJdbcTemplate(dbUsername);
        //sharedSpaceUser id
        long userId  = getSharedSpaceUserId(jdbcTemplate, userEmail);
        // Like the other lookups, this throws unless exactly one row comes back.
        long sharedSpaceAdminWorkspaceRoleId  = getSharedSpaceAdminWorkspaceRoleId(jdbcTemplate);

        String isUserAlreadySharedSpaceAdmin = "select count(*) from relation where rl_relation_name = ? and RL_SIDE1_ID = ? and RL_SIDE2_ID = ? ";
        if (jdbcTemplate.queryForObject(isUserAlreadySharedSpaceAdmin, Integer.class, SHARED_SPACE_USER_TO_ROLE_IN_WORKSPACE_REL, userId, sharedSpaceAdminWorkspaceRoleId) != 0) {
            System.out.println("user '" + userEmail + "' is already assigned with sharedspace admin role: " + sharedSpaceAdminWorkspaceRoleId);
            return;
        }
        // Unlike the workspace inserts, this statement inlines every value, taking RL_WORKSPACE_ID
        // straight from workSpaceId.
        String giveSharedSpaceAdminPermissionsSql = "insert into relation(RL_CREATION_TIME,RL_ID,RL_LAST_MODIFIED," +
                "RL_RELATION_NAME,RL_SIDE1_ID,RL_SIDE1_TYPE,RL_SIDE2_ID,RL_SIDE2_TYPE,RL_VERSION_STAMP,RL_WORKSPACE_ID) " +
                "values (" + SystemTime + ",(" + getSeqValueSql("relation") + ")," + SystemTime+ "," + SHARED_SPACE_USER_TO_ROLE_IN_WORKSPACE_REL + "," + userId +
                "," + SHAREDSPACE_USER + "," + sharedSpaceAdminWorkspaceRoleId + "," + WORKSPACE_ROLE + ",1,"+ workSpaceId +")";
        int count = jdbcTemplate.update(giveSharedSpaceAdminPermissionsSql);
        System.out.println("giveSharedSpaceAdminPermissionsSql updated count = " + count);

        count = jdbcTemplate.update(getUpdateSeqValueSql("relation"));
        System.out.println("updateSeqValueSql updated count = " + count);
    }

    /**
     * Runs against schemaName, the same schema used for the site admin role, and links the site
     * user (side1) to the shared space id (side2).
     */
    private void addSpaceAdministratorSARelation(String userEmail) {
        System.out.println("*** addSpaceAdministratorSARelation dbUsername = " + schemaName + " userEmail = " + userEmail + " ***");
        JdbcTemplate jdbcTemplate = getJdbcTemplate(schemaName);
        //siteUser id
        String siteUserId = getSiteUserId(jdbcTemplate, userEmail);

        // count(13) counts rows the same way count(*) does; this check compares both ids and both
        // side types.
        String isUserAlreadyAssignedWithSSPAdminRelSql = "select count(13) from relation where RL_RELATION_NAME = " + SITE_USER_TO_SHAREDSPACE_ADMINISTRATION + " and " +
                "RL_SIDE1_ID = " + siteUserId + " and RL_SIDE1_TYPE = " + SITE_USER + " and RL_SIDE2_ID = " + sharedSpaceId + " and RL_SIDE2_TYPE = " + SHARED_SPACE;
        if (jdbcTemplate.queryForObject(isUserAlreadyAssignedWithSSPAdminRelSql, Integer.class)!= 0) {
            System.out.println("Site user '" + userEmail + "' already has shared-space administration relation: " + SITE_USER_TO_SHAREDSPACE_ADMINISTRATION + " at site");
            return;
        }
        String updateSiteSpaceAdministrators = "insert into relation(RL_CREATION_TIME,RL_ID,RL_LAST_MODIFIED,RL_RELATION_NAME,RL_SIDE1_ID," +
                "RL_SIDE1_TYPE,RL_SIDE2_ID,RL_SIDE2_TYPE,RL_VERSION_STAMP,RL_WORKSPACE_ID) values (" + SystemTime + ",(" + getSeqValueSql("relation") + ")," + SystemTime + ", ?, ?, ?, ?, ?, ?, -1)";
        // The site user id and sharedSpaceId are held as strings and parsed to long here;
        // RL_WORKSPACE_ID is fixed at -1 in the SQL text.
        Object[] addUserToSpaceAdministratorsRelationArgs = new Object[]{SITE_USER_TO_SHAREDSPACE_ADMINISTRATION,Long.parseLong(siteUserId), SITE_USER, Long.parseLong(sharedSpaceId), SHARED_SPACE, 1};
        int count = jdbcTemplate.update(updateSiteSpaceAdministrators, addUserToSpaceAdministratorsRelationArgs);
        System.out.println("addSpaceAdministratorSARelation: updated site space administrators count = " + count);

        count = jdbcTemplate.update(getUpdateSeqValueSql("relation"));
        System.out.println("updateSeqValueSql updated count = " + count);
    }

    /**
     * Returns sus_id as a string because callers splice it into SQL text or parse it.
     * queryForObject throws if no user or several users match, so the null branch is reached only
     * when the matched sus_id is NULL.
     */
    private String getSiteUserId(JdbcTemplate jdbcTemplate, String userEmail) {
        String userId = jdbcTemplate.queryForObject("select sus_id from users where sus_email = '" + userEmail + "'", String.class);
        if (userId == null) {
            throw new RuntimeException("Site User = " + userEmail + " not found.");
        }
        return userId;
    }

    /**
     * Same lookup shape, using the us_ columns of users in the shared-space schema and returning
     * us_id.
     */
    private long getSharedSpaceUserId(JdbcTemplate jdbcTemplate, String userEmail){
        Long userId = jdbcTemplate.queryForObject("select us_id from users where us_email = '" + userEmail + "'", Long.class);
        if (userId == null) {
            throw new RuntimeException("Shared user = " + userEmail + " not found.");
        }

        return userId;
    }

    private String getSharedSpaceUserUid(JdbcTemplate jdbcTemplate, String userEmail) {
        String userUid = jdbcTemplate.queryForObject("select us_uid from users where us_email = '" + userEmail + "'", String.class);
        if (userUid == null) {
            throw new RuntimeException("Shared user = " + userEmail + " not found.");
        }
        return userUid;
    }

    /**
     * Looks up a role id by logical name with a bound parameter.
     */
    private long getRoleId(JdbcTemplate jdbcTemplate, String roleLogicalName) {
        Long roleId = jdbcTemplate.queryForObject("select ROL_ID from role where rol_logical_name = ? ", Long.class, roleLogicalName);
        if (roleId == null) {
            throw new RuntimeException("Could not find role with logical name = " + roleLogicalName);
        }
        return roleId;
    }

    /**
     * Works in two steps: first the ROLE id for role.shared.space.admin, then RL_SIDE1_ID of the
     * WORKSPACE_ROLE_TO_ROLE_REL relation whose side2 is that role.
     */
    private long getSharedSpaceAdminWorkspaceRoleId(JdbcTemplate jdbcTemplate) {
        long sharedSpaceAdminRoleId = getRoleId(jdbcTemplate,"role.shared.space.admin");

        String sharedSpaceAdminWorkspaceRoleSql = "select RL_SIDE1_ID from RELATION where RL_RELATION_NAME = ? and RL_SIDE2_ID = ?";
        Long sharedSpaceAdminWorkspaceRoleId = jdbcTemplate.queryForObject(sharedSpaceAdminWorkspaceRoleSql, Long.class, WORKSPACE_ROLE_TO_ROLE_REL, sharedSpaceAdminRoleId);
        if (sharedSpaceAdminWorkspaceRoleId == null) {
            throw new RuntimeException("Could not find shared space admin workspace role");
        }
        return sharedSpaceAdminWorkspaceRoleId;
    }


    /**
     * Returns a SQL fragment that callers wrap in parentheses as a scalar subquery, so it must
     * yield one column of one row.
     */
    private String getRoleIdSql(String roleLogicalName) {
        return "select ROL_ID from role where rol_logical_name = '" + roleLogicalName + "'";
    }

    /**
     * Returns a scalar subquery that reads the sequence's current SQ_VALUE without changing it;
     * the caller must run getUpdateSeqValueSql afterwards.
     */
    private String getSeqValueSql(String seqName) {
        return "select SQ_VALUE from sequences where sq_name ='" + seqName + "'";
    }

    private String getPostgresSeqValueSql(String seqName) {
        return String.format("select nextval('%s')", seqName);
    }

    /**
     * Adds exactly one to the named sequence, matching the single id each relation insert
     * consumes.
     */
    private String getUpdateSeqValueSql(String seqName) {
        return "update sequences set SQ_VALUE = SQ_VALUE + 1 where sq_name ='" + seqName + "'";
    }

    /**
     * True when the SHARED_SPACE row for sharedSpaceId has SP_MODE 'SHARED'. A count of zero,
     * including when no row has that id, gives false.
     */
    private boolean isSharedSpaceEnterprise(String saUser){
        return getJdbcTemplate(saUser).queryForObject("SELECT count(*) FROM SHARED_SPACE WHERE SP_MODE='SHARED' AND SP_ID = " + sharedSpaceId, Integer.class) != 0;
    }
}
