/*
 * Reads the JVM system property FUNC and runs the one maintenance or smoke-test operation it
 * names. For example, -DFUNC=createTenant calls CreateTenantService.createTenant(). A missing,
 * empty or unknown value stops the run with a RuntimeException. Each case builds a new service
 * object, so nothing is carried over between operations or runs.
 */
package com.hp.mqm.qa;

import com.hp.mqm.qa.services.CreateTenantService;
import com.hp.mqm.qa.services.ManageSaasUsersService;
import com.hp.mqm.qa.services.SharedSpaceRestCenterSmokeTestService;
import com.hp.mqm.qa.services.SharedSpaceRestEmptySmokeTestService;
import com.hp.mqm.qa.services.UpdateSyncxBaseUrlService;
import com.hp.mqm.qa.services.UpgradeSharedSpaceService;
import com.hp.mqm.qa.services.UserPermissionsService;

public class SaasUpgradeUtilities {

    public static void main(String args[]) {
        // The operation comes only from system properties; the args array is never read.
        String functionality = System.getProperty("FUNC");
        // This check runs before the switch, because a switch on a null String would throw a
        // NullPointerException instead of this clearer error.
        if (functionality == null || functionality.isEmpty()) {
            throw new RuntimeException("ERROR!!! - [FUNC] value is empty in JVM system properties.");
        }
        // Matching is exact and case-sensitive, so "CreateTenant" falls through to the default
        // case.
        switch (functionality) {
        	case "addUserPermissions":
        		new UserPermissionsService().addUserPermissions();
        		break;
        	case "createAdditionalUsersAndGrantUsersPermissions":
        		new ManageSaasUsersService().addAdditionalUsersAndGrantPermissions();
        		break;
        	case "manageSaasUser" :
        		new ManageSaasUsersService().manageSaasUsers();
        		break;
            case "upgradeSharedSpace":
                new UpgradeSharedSpaceService().upgradeSharedSpace();
                break;
            case "upgradeSharedSpaces":
                new UpgradeSharedSpaceService().upgradeSharedSpaces();
                break;
            case "createTenant":
                new CreateTenantService().createTenant();
                break;
            case "centerSharedSpaceSmokeTest" :
                new SharedSpaceRestCenterSmokeTestService().runSmokeTest();
                break;
            case "emptySharedSpaceSmokeTest" :
                new SharedSpaceRestEmptySmokeTestService().runSmokeTest();
                break;
            case "updateSyncxSiteParams" :
                new UpdateSyncxBaseUrlService().updateSyncxSiteParams();
                break;
		// Several of these cases call separate single operations on the empty-space smoke-test
		// service, each on its own fresh instance.
		case "searchDefect":
			new SharedSpaceRestEmptySmokeTestService().searchForDefect();
			break;
		case "createAttachment":
			new SharedSpaceRestEmptySmokeTestService().createTheAttachment();
			break;
		case "deleteAttachment":
			new SharedSpaceRestEmptySmokeTestService().deleteAttachment();
			break;
		case "createDefectWithAttachment":
			new SharedSpaceRestEmptySmokeTestService().createDefectWithAttachment();
			break;
		case "createDefectReturnId":
			new SharedSpaceRestEmptySmokeTestService().testdefectId();
			break;
		case "createOneHundredUsers":
			new ManageSaasUsersService().createOneHundredUsers();
			break;

            // Any name not listed above fails here, and the message includes the name that was
            // given.
            default :
                throw new RuntimeException("Functionality = " + functionality + " is not supported");
        }
    }
}
