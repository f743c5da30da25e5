/*
 * Runs addUserPermissions and counts rows in the site and space databases to prove each expected
 * relation is present exactly once. The first test runs the job a second time and requires
 * unchanged row totals, so repeated runs must not add duplicates.
 */
package com.hp.mqm.qa.services;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import static com.hp.mqm.qa.JobRunner.database;
import static com.hp.mqm.qa.JobRunner.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * addUserPermissions writes the QA admin's relations straight into the seeded databases.
 */
class UserPermissionsServiceTest {
    /**
     * Positional parameters: relation name id, side 1 id, side 2 id.
     */
    private static final String RELATION_COUNT = "select count(*) from relation where rl_relation_name = ? and rl_side1_id = ? and rl_side2_id = ?";

    private static int count(JdbcTemplate db, String sql, Object... args) {
        // count(*) comes back as an Integer and is unboxed to int.
        return db.queryForObject(sql, Integer.class, args);
    }

    @Test
    void addUserPermissionsGrantsEachRelationOnce() {
        run("FUNC=addUserPermissions", "SAAS_FARM=QA1", "SS_ID=1001");
        JdbcTemplate site = database("sa_nga_qa1");
        JdbcTemplate space = database("ss_1001");

        // site admin role and admin of shared space 1001 for site user 1001
        assertEquals(1, count(site, RELATION_COUNT, 1291, 1001, 1230001));
        assertEquals(1, count(site, RELATION_COUNT, 1578, 1001, 1001));
        // space user 2001: member and workspace admin of workspace 1002, and shared space admin
        assertEquals(1, count(space, "select count(*) from workspace_users where wus_id = 2001 and wus_workspace_id = 1002 and wus_uid = 'uid-qa-admin'"));
        assertEquals(1, count(space, RELATION_COUNT, 1140, 2001, 1002));
        assertEquals(1, count(space, RELATION_COUNT, 1294, 2001, 1155001));
        assertEquals(1, count(space, RELATION_COUNT, 1294, 2001, 1155002));
        // the sequence stays above every relation id
        assertEquals(true, count(site, "select count(*) from relation where rl_id >= (select sq_value from sequences where sq_name = 'relation')") == 0);

        int siteRows = count(site, "select count(*) from relation");
        int spaceRows = count(space, "select count(*) from relation") + count(space, "select count(*) from workspace_users");
        // Totals taken before this second run must match after it; any reinserted relation or
        // workspace user would raise them.
        run("FUNC=addUserPermissions", "SAAS_FARM=QA1", "SS_ID=1001");
        // The site count is checked separately from the space sum, so a change in either database
        // fails.
        assertEquals(siteRows, count(site, "select count(*) from relation"));
        assertEquals(spaceRows, count(space, "select count(*) from relation") + count(space, "select count(*) from workspace_users"));
    }

    @Test
    void sharedSpaceAlsoGrantsTheMasterWorkspace() {
        // Space 1002 exercises the extra grants on workspace 500.
        run("FUNC=addUserPermissions", "SAAS_FARM=QA1", "SS_ID=1002");
        JdbcTemplate space = database("ss_1002");

        // Space user 2001 must appear exactly once in workspace 500.
        assertEquals(1, count(space, "select count(*) from workspace_users where wus_id = 2001 and wus_workspace_id = 500"));
        assertEquals(1, count(space, RELATION_COUNT, 1140, 2001, 500));
        // In this space the 1294 relation goes to role 1155003.
        assertEquals(1, count(space, RELATION_COUNT, 1294, 2001, 1155003));
    }
}
