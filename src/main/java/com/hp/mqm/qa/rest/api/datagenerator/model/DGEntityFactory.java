/*
 * Chooses the generator class for an entity name. Some names get a dedicated subclass, several run
 * types share DGRun and several work item types share DGWorkItem, and any other name falls back to
 * DGBaseEntityReuse. The returned object is bound to the given metadata and name.
 */
package com.hp.mqm.qa.rest.api.datagenerator.model;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;

public class DGEntityFactory {

    /**
     * Names are compared exactly and case-sensitively; a null entityName throws
     * NullPointerException, and team_member_team_sprint shares the class used for team_member.
     */
    public static DGBaseEntity getDGEntity(IMetadata metadata, String entityName) {

        switch (entityName) {
            case "defect":
                return new DGDefect(metadata, entityName);

            case "epic":
            case "feature":
            case "story":
            case "quality_story":
                return new DGWorkItem(metadata, entityName);

            case "run_manual":
            case "run_automated":
            case "gherkin_automated_run":
            case "run_suite":
                return new DGRun(metadata, entityName);

            case "test_manual":
                return new DGTestManual(metadata, entityName);

            case "gherkin_test":
                return new DGTestGherkin(metadata, entityName);
            case "team_member":
            case "team_member_team_sprint":
                return new DGTeamMember(metadata, entityName);

            case "sprint":
                return new DGSprint(metadata, entityName);

            case "release":
                return new DGRelease(metadata, entityName);

            case "milestone":
                return new DGMilestone(metadata, entityName);
            case "list_node":
                return new DGListNode(metadata, entityName);
            case "workspace_user":
                return new DGWorkspaceUser(metadata, entityName);
            case "sharedspace_user":
                return new DGSharedSpaceUser(metadata, entityName);
            case "phase":
                return new DGPhase(metadata, entityName);
            case "team":
                return new DGTeam(metadata, entityName);
            case "scm_resource_file":
                return new DGScmResourceFile(metadata, entityName);
            case "test_automated":
                return new DGTestAutomated(metadata, entityName);
            case "requirement_document":
                return new DGRequirementDocument(metadata, entityName);
            case "comment":
                return new DGComment(metadata, entityName);
            // Unlisted names get a generator whose shouldUseExistingEntity returns true, as do
            // DGListNode, DGMilestone and DGPhase, which extend it, while DGComment keeps the base
            // value false.
            default:
                return new DGBaseEntityReuse(metadata, entityName);
        }

    }
}
