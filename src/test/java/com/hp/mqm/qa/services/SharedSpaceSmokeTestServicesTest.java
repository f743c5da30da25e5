/*
 * Drives the smoke-test jobs and checks their results with direct REST queries on the QA1 farm
 * server. runInWorkspace adds the farm, password and space coordinates to every run. Ids a job
 * prints are parsed with JobRunner.printed and fed to later runs or queries. Each test that needs
 * a defect creates its own through createDefect, so the tests do not depend on each other's order.
 */
package com.hp.mqm.qa.services;

import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.octane.rest.client.OctaneRestClientFactory;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static com.hp.mqm.qa.JobRunner.printed;
import static com.hp.mqm.qa.JobRunner.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The smoke test jobs in workspace 1001 of shared space 1001; ids pass between runs in DEFECT_ID
 * and ATTACHMENT_ID.
 */
class SharedSpaceSmokeTestServicesTest {
    /**
     * Prepended to every run. Since run sets properties in order, a caller's property with the
     * same name overrides one of these.
     */
    private static final String[] WORKSPACE = {"SAAS_FARM=QA1", "PASSWORD=<rnd-user-password>", "SS_ID=1001", "WS_ID=1001"};

    private static String runInWorkspace(String... properties) {
        String[] all = Arrays.copyOf(WORKSPACE, WORKSPACE.length + properties.length);
        // copyOf pads with nulls, which arraycopy then fills: 4 fixed entries plus FUNC give 5,
        // with FUNC at index 4.
        System.arraycopy(properties, 0, all, WORKSPACE.length, properties.length);
        return run(all);
    }

    private static EntityDataCollection find(String entityName, String query) {
        // Opened with the same 1001 ids as WORKSPACE, so the queries see what the jobs wrote.
        OctaneRestClient orc = OctaneRestClientFactory.getOctaneRestClient("https://qa1.farm.example",
                "rnd_admin@corp.example", "<rnd-user-password>", "1001", "1001");
        return orc.readWithQuery(entityName, "query=\"" + query + "\"");
    }

    private static String createDefect() {
        String defectId = printed(runInWorkspace("FUNC=createDefectReturnId"), "DEFECT_ID");
        // Exactly one defect must carry the printed id.
        assertEquals(1, find("defect", "id='" + defectId + "'").size());
        return defectId;
    }

    @Test
    void centerSmokeTestReadsThePopulatedSpace() {
        String output = runInWorkspace("FUNC=centerSharedSpaceSmokeTest");

        assertEquals("ISOLATED", printed(output, "Shared space mode"));
        // At least three defects, so extra defects left by other tests do not break it.
        assertTrue(Integer.parseInt(printed(output, "Defects total_count")) >= 3);
    }

    @Test
    void emptySmokeTestCreatesADefectAndRemovesItsAttachment() {
        String output = runInWorkspace("FUNC=emptySharedSpaceSmokeTest");

        String defectId = printed(output, "Defect id");
        assertEquals(1, find("defect", "id='" + defectId + "'").size());
        // The defect stays, but none of its attachments may remain.
        assertEquals(0, find("attachment", "owner_work_item={id=" + defectId + "}").size());
    }

    @Test
    void createDefectReturnIdPrintsTheNewDefect() {
        createDefect();
    }

    @Test
    void searchDefectFindsOnlyExistingDefects() {
        String defectId = createDefect();
        assertTrue(runInWorkspace("FUNC=searchDefect", "DEFECT_ID=" + defectId).contains("Found defect id = " + defectId));

        // 999999 must not exist in the workspace; the message is compared whole.
        RuntimeException e = assertThrows(RuntimeException.class, () -> runInWorkspace("FUNC=searchDefect", "DEFECT_ID=999999"));
        assertEquals("Defect [999999] not found", e.getMessage());
    }

    @Test
    void createAndDeleteAttachment() {
        String defectId = createDefect();
        String attachmentId = printed(runInWorkspace("FUNC=createAttachment", "DEFECT_ID=" + defectId), "ATTACHMENT_ID");
        EntityDataCollection attachments = find("attachment", "owner_work_item={id=" + defectId + "}");
        assertEquals(attachmentId, attachments.get(0).getId());
        // The attachment name embeds the defect id: defect 2005 gives smoke_test_2005.txt.
        assertEquals("smoke_test_" + defectId + ".txt", attachments.get(0).getValue("name"));

        runInWorkspace("FUNC=deleteAttachment", "ATTACHMENT_ID=" + attachmentId);
        // Looked up by id after the delete run; none may remain.
        assertEquals(0, find("attachment", "id=" + attachmentId).size());
    }

    @Test
    void createDefectWithAttachmentListsItForTheDefect() {
        String output = runInWorkspace("FUNC=createDefectWithAttachment");

        String defectId = printed(output, "DEFECT_ID");
        assertEquals(printed(output, "ATTACHMENT_ID"), find("attachment", "owner_work_item={id=" + defectId + "}").get(0).getId());
    }
}
