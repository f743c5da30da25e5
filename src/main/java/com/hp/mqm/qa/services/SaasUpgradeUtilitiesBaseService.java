/*
 * Base for the upgrade utility services. It reads JVM system properties into protected fields that
 * describe the target farm, site URLs, credentials, shared-space and workspace ids, the DB host
 * prefix and the DB type, and it opens JDBC connections from those settings. Subclasses must call
 * readSystemProperties, or readSystemPropertiesWithoutPrint, before anything else, because
 * getJdbcTemplate relies on isOracle and the JDBC URLs set there. Each getJdbcTemplate call opens
 * a new connection wrapped in a JdbcTemplate.
 */
package com.hp.mqm.qa.services;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.jdbc.driver.OracleDriver;

import org.postgresql.Driver;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

public class SaasUpgradeUtilitiesBaseService {
    protected String sharedSpaceId;
    protected String farmName;
    protected String workSpaceId;
    protected String oracleJdbcUrl = "";
    protected String postgresJdbcUrl = "";
    protected String username = "";
    protected String password = "";
    protected String siteUrl = "";
    protected String siteUrlMaintenance = "";
    protected String environment = "";
    protected boolean isLocal = false;
    protected List<String> sharedSpaceIds = new ArrayList<>();
    protected String dbNamePrefix = "";
    protected String octaneUrl = "";
    /**
     * Read from MAINT_MODE. When true, octaneUrl takes the maintenance URL instead of siteUrl.
     */
    protected Boolean Maintenance_mode;
    protected boolean isOracle = false;
    /**
     * The SQL expression for the current time, chosen to match the database type.
     */
    protected String SystemTime = "";
    /**
     * The site-level DB login or schema. It comes from SCHEMA_NAME or is derived from the farm
     * name.
     */
    protected String schemaName = "";


    /**
     * Validates SAAS_FARM first, because the farm switch and several defaults lowercase it. The
     * switch sets per-farm defaults, URL can then override siteUrl, and octaneUrl is picked only
     * after that override. The DB URLs are built last, once the prefix, the local flag and the DB
     * type are known.
     */
    protected void readSystemProperties() {
        System.out.println("*** base readSystemProperties***");
        environment = System.getProperty("ENV");
        farmName = System.getProperty("SAAS_FARM");
        password = System.getProperty("PASSWORD");
        analyze(farmName, "SAAS_FARM");
        // Boolean.valueOf yields false for a missing or non-"true" value, so this field is never
        // null after this line.
        Maintenance_mode = Boolean.valueOf(System.getProperty("MAINT_MODE"));

        if (environment == null || environment.isEmpty()) {
            environment = "QA";
        }

        if (Maintenance_mode.equals(null) || Maintenance_mode.equals("false")) {
            Maintenance_mode = false;
        }

        // Known farm names map to fixed site and maintenance URLs and a manager username. Any
        // other name builds the site host from the lowercased farm name, switches to the R&D user
        // and a default password, and leaves siteUrlMaintenance at its previous value.
        if (farmName != null && !farmName.isEmpty()) {
            switch (farmName) {
                case "CENTER":
                    siteUrl = "https://center.farm.example";
                    siteUrlMaintenance = "https://center-maint.farm.example";
                    username = "center_manager@vendor.example";
                    break;
                case "STAGING":
                    siteUrl = "https://stg.saas.example";
                    siteUrlMaintenance = "https://stg-maintenance.saas.example";
                    username = "farm_manager@vendor.example";
                    break;
                case "INTERNAL":
                    siteUrl = "https://internal.farm.example";
                    siteUrlMaintenance = "https://internal-maint.farm.example";
                    username = "farm_manager@vendor.example";
                    break;
                case "OT-INTERNAL":
                    siteUrl = "https://ot-internal.saas.example";
                    siteUrlMaintenance = "https://ot-internal-maintenance.saas.example";
                    username = "farm_manager@vendor.example";
                    break;
                case "FRANKFURT":
                    siteUrl = "https://eur.saas.example";
                    siteUrlMaintenance = "https://eur-maintenance.saas.example";
                    username = "farm_manager@vendor.example";
                    break;
                case "SYDNEY":
                    siteUrl = "https://apj.saas.example";
                    siteUrlMaintenance = "https://apj-maintenance.saas.example";
                    username = "farm_manager@vendor.example";
                    break;
                case "OREGON":
                    siteUrl = "https://ams.saas.example";
                    siteUrlMaintenance = "https://ams-maintenance.saas.example";
                    username = "farm_manager@vendor.example";
                    break;
                case "CANADA":
                    siteUrl = "https://can.saas.example";
                    siteUrlMaintenance = "https://can-maintenance.saas.example";
                    username = "farm_manager@vendor.example";
                    break;
                default:
                    siteUrl = "https://" + farmName.toLowerCase() + ".farm.example";
                    username = "rnd_admin@corp.example";
                    password = "<password>";
                    break;
            }

            // Without SCHEMA_NAME the schema defaults to the farm name, so farm "OREGON" gives
            // "sa_nga_oregon".
            schemaName = System.getProperty("SCHEMA_NAME");
            if (schemaName == null || schemaName.isEmpty()) {
                 schemaName = "sa_nga_" + farmName.toLowerCase();
            }
        }


        // The URL property replaces only siteUrl. In maintenance mode octaneUrl still uses
        // siteUrlMaintenance, so this override then has no effect on it.
        String url = System.getProperty("URL");

        if (url != null && !url.isEmpty()) {
            siteUrl = url;
        }
        octaneUrl = Maintenance_mode ? siteUrlMaintenance : siteUrl;

        // SS_ID is read without a check here; ManageSaasUsersService validates it after this
        // method returns.
        sharedSpaceId = System.getProperty("SS_ID");
        workSpaceId = System.getProperty("WS_ID");

        if (workSpaceId == null || workSpaceId.isEmpty()) {
            workSpaceId = "1001";
        }

        // In QA, which is also the default when ENV is unset, USERNAME or the R&D user replaces
        // the farm's username. Other environments keep the username from the switch.
        if (environment.equals("QA")) {
            username = System.getProperty("USERNAME");
            if (username == null || username.isEmpty()) {
                username = "rnd_admin@corp.example";
            }
        }

        // PASSWORD is read a second time here, which replaces the default the switch may have set.
        // A missing or empty value falls back to a fixed default.
        password = System.getProperty("PASSWORD");

        if (password == null || password.isEmpty()) {
            password = "<password>";
        }

        // The prefix becomes the host part of both JDBC URLs. By default it is the lowercased farm
        // name followed by "-db-dev".
        dbNamePrefix = System.getProperty("DB_NAME_PREFIX");
        if (dbNamePrefix == null || dbNamePrefix.isEmpty()) {
           dbNamePrefix =  farmName.toLowerCase() + "-db-dev";
        }

        String local = System.getProperty("LOCAL");
        // True only when LOCAL is present and equals "true", ignoring case.
        isLocal = (local != null) && Boolean.valueOf(local).equals(true);

        postgresJdbcUrl = "jdbc:postgresql://" + dbNamePrefix + ".cluster-db.example:5432";
        oracleJdbcUrl = "jdbc:oracle:thin:@//" +  dbNamePrefix + ".db.example:1521/ORCL12SE";

        String oracle = System.getProperty("IS_ORACLE");
        isOracle = (oracle != null) && Boolean.valueOf(oracle).equals(true);
        SystemTime = isOracle ? "SYSDATE" : "now()";

        // A local run points only the Oracle URL at localhost, using localDbPort or a fixed
        // fallback port; the PostgreSQL URL is left as built above.
        if (isLocal) {
            String localDbPort = (System.getProperty("localDbPort") != null ) ? System.getProperty("localDbPort") : "1529";
            oracleJdbcUrl = String.format("jdbc:oracle:thin:@//localhost:%s/xepdb1", localDbPort);
        }

        System.out.println("siteUrl = " + siteUrl);
        System.out.println("octaneUrl = " + octaneUrl);
        System.out.println("oracleJdbcUrl = " + oracleJdbcUrl);
        System.out.println("postgresJdbcUrl = " + postgresJdbcUrl);
        System.out.println("Farm name = " + farmName);
        System.out.println("Sharedspace id = " + sharedSpaceId);
        System.out.println("WorkSpace id = " + workSpaceId);
        System.out.println("Environment = " + environment);
        System.out.println("isOracle = " + isOracle);
        System.out.println("Tenant Name = " + System.getProperty("TENANT_NAME"));
    }

    /**
     * Precondition check that throws a RuntimeException naming the property when the value is null
     * or empty.
     */
    protected void analyze(String propertyValue, String propertyName) {
        if (propertyValue == null || propertyValue.isEmpty()) {
            throw new RuntimeException("ERROR!!! - [" + propertyName + "] value is empty in JVM system properties.");
        }
    }

    /**
     * Loads the driver class and connects as the given user. Both checked exceptions are rethrown
     * as RuntimeException carrying only their message.
     */
    private JdbcTemplate getOracleJdbcTemplate(String user) {
        try {

            Class.forName(OracleDriver.class.getName());
            Connection conn = DriverManager.getConnection(oracleJdbcUrl, user , "<db-password>");
            return new JdbcTemplate(new SingleConnectionDataSource(conn, false));
        } catch (SQLException e) {
            throw new RuntimeException("DB error " + e.getMessage());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Driver error " + e.getMessage());
        }
    }

    /**
     * The argument is appended to the URL as the database name, and the login is always the fixed
     * application user.
     */
    private JdbcTemplate getPostgresJdbcTemplate(String schemaName) {
        try {
            Class.forName(Driver.class.getName());
            Connection conn = DriverManager.getConnection(postgresJdbcUrl + "/" + schemaName, "octane_app", "<db-password>");
            return new JdbcTemplate(new SingleConnectionDataSource(conn, false));
        } catch (SQLException e) {
            throw new RuntimeException("DB error " + e.getMessage());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Driver error " + e.getMessage());
        }
    }

    /**
     * The same argument means the DB user on Oracle but the database name on PostgreSQL, so
     * callers pass a value that works for both.
     */
    protected JdbcTemplate getJdbcTemplate(String schemaName) {
        if (isOracle) {
            return getOracleJdbcTemplate(schemaName);
        }

        return getPostgresJdbcTemplate(schemaName);
    }

    /**
     * Repeats the first part of readSystemProperties without printing. It never sets schemaName,
     * octaneUrl, isLocal, isOracle, SystemTime or the JDBC URLs, so those fields keep whatever
     * they held before.
     */
    protected void readSystemPropertiesWithoutPrint() {
        environment = System.getProperty("ENV");
        farmName = System.getProperty("SAAS_FARM");
        password = System.getProperty("PASSWORD");
        analyze(farmName, "SAAS_FARM");
        Maintenance_mode = Boolean.valueOf(System.getProperty("MAINT_MODE"));

        if (environment == null || environment.isEmpty()) {
            environment = "QA";
        }

        if (Maintenance_mode.equals(null) || Maintenance_mode.equals("false")) {
            Maintenance_mode = false;
        }

        if (farmName != null && !farmName.isEmpty()) {
            switch (farmName) {
                case "CENTER":
                    siteUrl = "https://center.farm.example";
                    siteUrlMaintenance = "https://center-maint.farm.example";
                    username = "center_manager@vendor.example";
                    break;
                case "STAGING":
                    siteUrl = "https://stg.saas.example";
                    siteUrlMaintenance = "https://stg-maintenance.saas.example";
                    username = "farm_manager@vendor.example";
                    break;
                case "INTERNAL":
                    siteUrl = "https://internal.farm.example";
                    siteUrlMaintenance = "https://internal-maint.farm.example";
                    username = "farm_manager@vendor.example";
                    break;
                case "OT-INTERNAL":
                    siteUrl = "https://ot-internal.saas.example";
                    siteUrlMaintenance = "https://ot-internal-maintenance.saas.example";
                    username = "farm_manager@vendor.example";
                    break;
                case "FRANKFURT":
                    siteUrl = "https://eur.saas.example";
                    siteUrlMaintenance = "https://eur-maintenance.saas.example";
                    username = "farm_manager@vendor.example";
                    break;
                case "SYDNEY":
                    siteUrl = "https://apj.saas.example";
                    siteUrlMaintenance = "https://apj-maintenance.saas.example";
                    username = "farm_manager@vendor.example";
                    break;
                case "OREGON":
                    siteUrl = "https://ams.saas.example";
                    siteUrlMaintenance = "https://ams-maintenance.saas.example";
                    username = "farm_manager@vendor.example";
                    break;
                case "CANADA":
                    siteUrl = "https://can.saas.example";
                    siteUrlMaintenance = "https://can-maintenance.saas.example";
                    username = "farm_manager@vendor.example";
                    break;
                default:
                    siteUrl = "https://" + farmName.toLowerCase() + ".farm.example";
                    username = "rnd_admin@corp.example";
                    password = "<password>";
                    break;
            }
        }

        String url = System.getProperty("URL");

        if (url != null && !url.isEmpty()) {
            siteUrl = url;
        }

        sharedSpaceId = System.getProperty("SS_ID");
        workSpaceId = System.getProperty("WS_ID");

        if (workSpaceId == null || workSpaceId.isEmpty()) {
            workSpaceId = "1001";
        }

        if (environment.equals("QA")) {
            username = System.getProperty("USERNAME");
            if (username == null || username.isEmpty()) {
                username = "rnd_admin@corp.example";
            }
        }

        password = System.getProperty("PASSWORD");

        if (password == null || password.isEmpty()) {
            password = "<password>";
        }

        // The same prefix default as in readSystemProperties, but no JDBC URL is built from it
        // here.
        dbNamePrefix = System.getProperty("DB_NAME_PREFIX");
        if (dbNamePrefix == null || dbNamePrefix.isEmpty()) {
            dbNamePrefix =  farmName.toLowerCase() + "-db-dev";
        }
    }

}
