/*
 * Chooses the DGBaseEntity subclass that generates bodies for an entity name and returns a new
 * instance, built with the given client and name, on each call.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

public class DGEntityFactory {
    /**
     * Names are matched exactly by the string switch; related names share one class but each
     * instance gets its own name, so it reads that entity's metadata. A null name makes the switch
     * throw NullPointerException.
     */
    public static DGBaseEntity getDGEntity(OctaneRestClient orc, String entityName){
        DGBaseEntity entity;
        switch(entityName) {
            case "defect":
                entity =  new DGDefect(orc, entityName);
                break;
            // Work item types other than defect share DGWorkItem; defect gets DGDefect, which
            // extends it.
            case "epic":
            case "feature":
            case "story":
            case "quality_story":
                entity =  new DGWorkItem(orc, entityName);
                break;
            // The four run types share one generator.
            case "run_manual":
            case "run_automated":
            case "gherkin_automated_run":
            case "run_suite":
                entity =  new DGRun(orc, entityName);
                break;
            case "test_manual":
                entity =  new DGTestManual(orc, entityName);
                break;
            case "gherkin_test":
                entity = new DGTestGherkin(orc, entityName);
                break;
            // Both team member entity names share DGTeamMember.
            case "team_member":
            case "team_member_team_sprint":
                entity =  new DGTeamMember(orc, entityName);
                break;
            case "sprint":
                entity = new DGSprint(orc, entityName);
                break;
            case "release":
                entity =  new DGRelease(orc, entityName);
                break;
            // DGMilestone extends DGBaseEntityReuse, so its shouldUseExistingEntity returns true,
            // and the same holds for DGListNode below.
            case "milestone":
                entity =  new DGMilestone(orc, entityName);
                break;
            case "list_node":
                entity =  new DGListNode(orc, entityName);
                break;
            case "workspace_user":
                entity = new DGWorkspaceUser(orc, entityName);
                break;
            case "sharedspace_user":
                entity = new DGSharedSpaceUser(orc, entityName);
                break;
            case "site_user":
                entity = new DGSiteUser(orc, entityName);
                break;
            case "phase":
                entity = new DGPhase(orc, entityName);
                break;
            case "team":
                entity = new DGTeam(orc, entityName);
                break;
            case "scm_resource_file":
                entity = new DGScmResourceFile(orc, entityName);
                break;
            case "test_automated":
                entity = new DGTestAutomated(orc, entityName);
                break;
            case "requirement_document":
                entity = new DGRequirementDocument(orc, entityName);
                break;
            case "comment":
                entity = new DGComment(orc, entityName);
                break;
            case "test_suite":
                entity = new DGTestSuite(orc, entityName);
                break;
            case "product_area":
                entity = new DGProductArea(orc, entityName);
                break;
            case "model_based_test":
                entity = new DGModelBasedTest(orc, entityName);
                break;
            // DGFieldMetadata builds its bodies from the caller's fields rather than from
            // metadata.
            case "field_metadata":
                entity = new DGFieldMetadata(orc, entityName);
                break;
            // Any unlisted name, a misspelled one included, falls back to metadata-driven
            // generation with shouldUseExistingEntity true.
            default:
                entity = new DGBaseEntityReuse(orc, entityName);
                break;

        }

        return entity;
    }
}
