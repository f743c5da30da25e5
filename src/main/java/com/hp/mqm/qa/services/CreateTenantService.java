/*
 * Creates a SaaS tenant through the back-office client, driven by system properties read at the
 * start of createTenant. The steps are: optionally delete existing tenants, create the tenant, log
 * in to Octane with the back-office client's credentials, and poll until the tenant's shared space
 * id appears. That id is checked against an expected one if given. On the QA environment it then
 * disables the authentication delay, activates the farm user, resolves the user's site id by
 * polling, and grants site admin. The fields filled by readSystemProperties, together with the
 * inherited environment, farmName and sharedSpaceId, are shared between the two methods. stepCount
 * numbers each progress line.
 */
package com.hp.mqm.qa.services;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.octane.rest.client.OctaneRestClientFactory;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.UserUtils;
import com.hp.mqm.qa.rest.api.saas.back.office.client.SaasBackOfficeClientFactory;
import com.hp.mqm.qa.rest.api.saas.back.office.client.api.SaasBackOfficeClient;
import com.hp.mqm.qa.rest.api.saas.back.office.client.api.SaasLicenseType;
import com.hp.mqm.qa.rest.api.saas.back.office.client.utils.NameGenerator;
import com.hp.mqm.qa.rest.api.utils.ThreadUtils;

/**
 * Create new tenant. <br>
 * If the tenant name won't be specified, it will be generated automatically.<br>
 * <br>
 * For example: - <br>
 * set TENANT_NAME=my_new_tenant
 */

public class CreateTenantService extends SaasUpgradeUtilitiesBaseService {
    private static final String smtpServer = "smtp-relay.example";
    /**
     * Becomes true only when the DEL property is "true" in any letter case.
     */
    private boolean deleteTenants = false;
    private String tenantName;
    private String tenantId;
    /**
     * Default license, replaced by analyzeLicenseType on every read of the properties.
     */
    private SaasLicenseType licenseType = SaasLicenseType.PRO;
    /**
     * Filled by the polling loop in createTenant and compared there with the inherited
     * sharedSpaceId.
     */
    private String spaceId = "";
    /**
     * Pre-incremented before each progress line, so steps print from [1]. A second createTenant
     * call on the same instance continues the numbering.
     */
    private int stepCount = 0;

    public void createTenant() {
        // Must run first: tenantName, licenseType, environment and deleteTenants are all used
        // below. An unknown LICENSE_TYPE throws here, before any tenant is touched.
        readSystemProperties();
        System.getProperty("FARM");
        SaasBackOfficeClient saasBackOfficeClient = SaasBackOfficeClientFactory.getSaasBackOfficeClientAllEnv();
        System.out.println("Back-office url = " + saasBackOfficeClient.getClientBackOfficeUrl());
        // These client credentials are used for the Octane login below, not the farm credentials
        // fetched after tenant creation.
        String usernameRnd = saasBackOfficeClient.getClientUsername();
        String passwordRnd = saasBackOfficeClient.getClientPassword();
        System.out.println("Username = " + usernameRnd);
        System.out.println("Password = ********");

        // Deletion needs both DEL=true and environment exactly "QA"; the comparison is
        // case-sensitive.
        if (deleteTenants && environment.equals("QA")) {
            System.out.println("[" + (++stepCount) + "] - delete existing tenants");
            saasBackOfficeClient.deleteAllTenants(farmName);
        }

        System.out.print("[" + (++stepCount) + "] - Create [" + tenantName + "] tenant = ");
        tenantId = saasBackOfficeClient.createTenant(farmName, tenantName, licenseType);
        System.out.println(tenantId);

        // The farm's username and password are used only in the QA branch, for activation and the
        // admin grant.
        String username = saasBackOfficeClient.getUsernameByFarmName(farmName);
        String password = saasBackOfficeClient.getPasswordByFarmName(farmName);
        String octaneUrl = saasBackOfficeClient.getOctaneUrlByFarmName(farmName);
        System.out.print("[" + (++stepCount) + "] - Farm = [" + farmName + "] \n");

        // login to octane
        System.out.println("[" + (++stepCount) + "] - Login to Octane with " + usernameRnd);
        OctaneRestClient octaneRestClient = OctaneRestClientFactory.getOctaneRestClient(octaneUrl, usernameRnd, passwordRnd);

        // check if space was created and activated successfully
        System.out.println("[" + (++stepCount) + "] - Environmnet " + environment);
        System.out.println("[" + (++stepCount) + "] - Obtain [space_id] by tenant_id = " + tenantId);
        // Polls until a space id appears. The counter is incremented before the check, so after 50
        // ten-second sleeps the 51st empty result gives 51 > 50 and throws. That is at most 51
        // lookups, about 500 seconds.
        int reTryCounter = 0;
        do {
            spaceId = octaneRestClient.getService().getSite().getSpaceIdByTenantId(tenantId);
            if (spaceId.isEmpty()) {
                if ((++reTryCounter) > 50) {
                    String message = "Can't obtain space id for tenant_id = " + tenantId;
                    throw new RuntimeException(message);
                }
                System.out.println("  Sleep 10 sec...");
                ThreadUtils.sleepTime(10);
            }
        } while (spaceId.isEmpty());
        System.out.println("  Shared Space Id = " + spaceId);

        // The comparison runs only when an expected shared space id is set and non-empty;
        // otherwise any id is accepted.
        if (sharedSpaceId != null && !sharedSpaceId.isEmpty() && !sharedSpaceId.equals(spaceId)) {
            throw new RuntimeException("Created shared space is not as expected. expectedSharedSpaceId = " + sharedSpaceId + ", spaceId = " + spaceId);
        }

        // The remaining setup runs only when the environment is exactly "QA".
        if (environment.equals("QA")) {
            System.out.println("[" + (++stepCount) + "] - Disable [AUTHENTICATION_DELAY_ACTIVE] parameter");
            octaneRestClient.getService().getSite().getParams().setParam("AUTHENTICATION_DELAY_ACTIVE", "false");

            System.out.println("[" + (++stepCount) + "] - Activate [" + username + "] user");
            // A failed activation is only logged, and the setup continues with the id lookup.
            try {
                saasBackOfficeClient.setUserPassword(username, password);
            } catch (Exception e) {
                System.out.println("  Got error while tried to activate [" + username + "] user - there may be problem with login/logout");
            }

            System.out.println("[" + (++stepCount) + "] - Resolve [" + username + "] site user id");
            String mqmSiteUserId;
            // The same polling pattern, allowing 15 ten-second sleeps; the 16th empty result
            // throws.
            reTryCounter = 0;
            do {
                mqmSiteUserId = UserUtils.getIdByEmail(octaneRestClient, username);
                if (mqmSiteUserId.isEmpty()) {
                    if ((++reTryCounter) > 15) {
                        String message = "Can't resolve site user id for [" + username + "]";
                        throw new RuntimeException(message);
                    }
                    System.out.println("  Sleep 10 sec...");
                    ThreadUtils.sleepTime(10);
                }
            } while (mqmSiteUserId.isEmpty());
            System.out.println("  The [" + username + "] site user id = " + mqmSiteUserId);

            System.out.println("[" + (++stepCount) + "] - Grant site admin permissions to [" + username + "] user");
            // The admin role is granted to the site user id resolved by the loop above.
            octaneRestClient.getService().getPermissions().addSiteAdminRoleToUser(mqmSiteUserId);
        }

        System.out.println("\n****************************************************************************");
        System.out.println("************************* Tenant created successfully ***********************");
        System.out.println("*****************************************************************************");
    }

    @Override
    protected void readSystemProperties() {
        // The base class reads its properties first; this class's values are read afterwards.
        super.readSystemProperties();

        System.out.println("*** readSystemProperties***");
        String license = System.getProperty("LICENSE_TYPE");
        analyzeLicenseType(license);

        tenantName =  System.getProperty("TENANT_NAME");
        analyzeTenantName();

        // environment for testing and afterwards octane login
        environment = System.getProperty("ENV");
        // A missing or empty ENV defaults to "QA", so the later equals("QA") calls never see null.
        if (environment == null || environment.isEmpty()) {
            environment = "QA";
        }

        String del = System.getProperty("DEL");
        // Any value other than "true", ignoring case, leaves deleteTenants at its current value.
        if (del != null && !del.isEmpty() && del.toLowerCase().equals("true")) {
            deleteTenants = true;
        }

        System.out.println("Tenant name = " + tenantName);
        System.out.println("License type = " + licenseType);
        System.out.println("delete previous tenants = " + deleteTenants);
        System.out.println("Environment is = " + environment);
    }

    /**
     * A null or empty value gives PRO. Otherwise the value is upper-cased before matching, so
     * "vsm_ft" selects VSM_FT, while an unlisted value such as "basic" throws.
     */
    private void analyzeLicenseType(String license) {
        if (license == null || license.isEmpty()) {
            licenseType = SaasLicenseType.PRO;
        } else {
            switch (license.toUpperCase()) {
                case "PRO":
                    licenseType = SaasLicenseType.PRO;
                    break;
                case "ENT":
                    licenseType = SaasLicenseType.ENT;
                    break;
                case "TE":
                    licenseType = SaasLicenseType.TE;
                    break;
                case "SPM":
                    licenseType = SaasLicenseType.SPM;
                    break;
                case "VSM":
                    licenseType = SaasLicenseType.VSM;
                    break;
                case "VSM_FT":
                    licenseType = SaasLicenseType.VSM_FT;
                    break;
                case "FT":
                    licenseType = SaasLicenseType.FT;
                    break;
                case "FT_DL":
                    licenseType = SaasLicenseType.FT_DL;
                    break;
                case "FTE":
                    licenseType = SaasLicenseType.FTE;
                    break;
                case "VE_ALL":
                    licenseType = SaasLicenseType.VE_ALL;
                    break;
                case "AGILE":
                    licenseType = SaasLicenseType.AGILE;
                    break;
                case "FT_BUNDLE":
                    licenseType = SaasLicenseType.FT_BUNDLE;
                    break;
                case "ULT":
                    licenseType = SaasLicenseType.ULT;
                    break;
                case "AVIATOR":
                    licenseType = SaasLicenseType.AVIATOR;
                    break;
                default:
                    throw new RuntimeException("Unknown license type. Supported PRO, ENT,TE, SPM, VSM, VSM_FT, FT, FT_DL, FTE, VE_ALL,AGILE , FT_BUNDLE, ULT, AVIATOR");
            }
        }
    }

    private void analyzeTenantName() {
        // An absent or empty TENANT_NAME is replaced by a generated name; this must run after
        // TENANT_NAME is read.
        if ((tenantName == null) || tenantName.isEmpty()) {
            tenantName = NameGenerator.generateName();
        }
    }

    private static String getSharedSpaceIdByTenantId(String tenantId, OctaneRestClient octaneRestClient) {
        String result = "";
        int count = 0;
        final String query = "query=\"name='*_" + tenantId + "'\"";


        while (result == null || result.isEmpty()) {
            EntityDataCollection entities = octaneRestClient.readWithQuery("shared_space", query);
            if (entities == null || entities.isEmpty()) {
                if (count > 140) {
                    System.out.println("counter passed 2 mins");
                    throw new RuntimeException("passed 2 mins");
                }
               count++;
               continue;
            }
            EntityData entity = entities.get(0);
            result = entity.getId();
        }

        return result;
    }
}
