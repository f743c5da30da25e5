/*
 * Drives smoke steps against one workspace through a single client created by login, with each
 * helper printing a numbered step line. runSmokeTest chains create, find, attach and delete in one
 * run. The other public methods each run one slice, reading the ids that an earlier run printed.
 * Every entry point reads properties first and calls login before any helper, since the helpers
 * use the client field that login sets.
 */
package com.hp.mqm.qa.services;

import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.octane.rest.client.OctaneRestClientFactory;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.validators.StatusCodeValidator;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Smoke test of a shared space (SS_ID) at workspace level (WS_ID): defects and attachments are
 * created, found and deleted. Each FUNC is a run of its own, so ids are handed between runs in the
 * DEFECT_ID and ATTACHMENT_ID system properties.
 */
public class SharedSpaceRestEmptySmokeTestService extends SaasUpgradeUtilitiesBaseService {
    private static final String DEFECT = "defect";
    private static final String ATTACHMENT = "attachment";
    /**
     * Separates the multipart parts; the same string goes into the body delimiters and the
     * Content-Type header, so both must change together, and it must not occur inside any part.
     */
    private static final String BOUNDARY = "----SmokeTestBoundary";

    /**
     * Null until login runs; every helper below dereferences it.
     */
    private OctaneRestClient octaneRestClient;
    /**
     * Shared by all steps of one call, so numbering continues across helpers, e.g. in runSmokeTest
     * login is 1 and createDefect is 2.
     */
    private int stepCount = 0;

    public void runSmokeTest() {
        readSystemProperties();
        login();

        String defectId = createDefect();
        findDefect(defectId);
        String attachmentId = createAttachment(defectId);
        removeAttachment(attachmentId);

        // Sign-out happens only in this full run; the single-step entry points below end without
        // calling signOut.
        octaneRestClient.signOut();
        printBanner("Smoke test finished successfully");
    }

    public void testdefectId() {
        readSystemProperties();
        login();

        // The printed id is what a later run supplies as the DEFECT_ID system property.
        System.out.println("DEFECT_ID = " + createDefect());
        printBanner("Defect created successfully");
    }

    public void searchForDefect() {
        readSystemProperties();
        // Read and printed before login, so the supplied id appears in the log ahead of the
        // sign-in step.
        String defectId = readRequiredProperty("DEFECT_ID");
        login();

        findDefect(defectId);
        printBanner("Defect found successfully");
    }

    public void createTheAttachment() {
        readSystemProperties();
        String defectId = readRequiredProperty("DEFECT_ID");
        login();

        System.out.println("ATTACHMENT_ID = " + createAttachment(defectId));
        printBanner("Attachment created successfully");
    }

    public void deleteAttachment() {
        readSystemProperties();
        String attachmentId = readRequiredProperty("ATTACHMENT_ID");
        login();

        removeAttachment(attachmentId);
        printBanner("Attachment deleted successfully");
    }

    public void createDefectWithAttachment() {
        readSystemProperties();
        login();

        // Unlike runSmokeTest, nothing is deleted here; both ids are printed so later runs can
        // reuse them.
        String defectId = createDefect();
        String attachmentId = createAttachment(defectId);

        System.out.println("[" + (++stepCount) + "] - Validate attachment [" + attachmentId + "] is listed for defect [" + defectId + "]");
        // Lists attachments whose owner_work_item is the defect; the id inside the reference is
        // unquoted, e.g. owner_work_item={id=1001}.
        EntityDataCollection attachments = octaneRestClient.readWithQuery(ATTACHMENT, "query=\"owner_work_item={id=" + defectId + "}\"");
        if (!attachments.getIds().contains(attachmentId)) {
            throw new RuntimeException("Attachment [" + attachmentId + "] is not listed for defect [" + defectId + "]");
        }

        System.out.println("DEFECT_ID = " + defectId);
        System.out.println("ATTACHMENT_ID = " + attachmentId);
        printBanner("Defect with attachment created successfully");
    }

    private void login() {
        System.out.println("[" + (++stepCount) + "] - Login to the site server [" + octaneUrl + "] with " + username);
        octaneRestClient = OctaneRestClientFactory.getOctaneRestClient(octaneUrl, username, password, sharedSpaceId, workSpaceId);
    }

    private String createDefect() {
        Map<String, Object> fields = new HashMap<>();
        // A random UUID suffix gives each run a distinct defect name.
        fields.put("name", "smoke_test_defect_" + UUID.randomUUID());

        System.out.println("[" + (++stepCount) + "] - Create defect [" + fields.get("name") + "]");
        RestData restData = octaneRestClient.createAndValidateEntityWithFields(DEFECT, fields);
        // The new id is taken from the first entity in the create response body.
        String defectId = JsonUtils.getFirstEntityId(restData.getResponse().getBody());
        System.out.println("  Defect id = " + defectId);

        return defectId;
    }

    private void findDefect(String defectId) {
        System.out.println("[" + (++stepCount) + "] - Search defect [" + defectId + "]");
        // Here the id is quoted, e.g. id='1001'; only the first match is printed below.
        EntityDataCollection defects = octaneRestClient.readWithQuery(DEFECT, "query=\"id='" + defectId + "'\"");
        if (defects.isEmpty()) {
            throw new RuntimeException("Defect [" + defectId + "] not found");
        }
        System.out.println("  Found defect id = " + defects.get(0).getId() + ", name = " + defects.get(0).getValue("name"));
    }

    /**
     * Posts a multipart/form-data request: the attachment's JSON in one part, the file in the
     * other.
     */
    private String createAttachment(String defectId) {
        // e.g. defect 1001 gives smoke_test_1001.txt, used as both the attachment name and the
        // part's filename.
        String fileName = "smoke_test_" + defectId + ".txt";
        System.out.println("[" + (++stepCount) + "] - Attach [" + fileName + "] to defect [" + defectId + "]");

        // owner_work_item links the new attachment to the defect by type and id.
        String entity = "{\"name\":\"" + fileName + "\",\"owner_work_item\":{\"type\":\"defect\",\"id\":\"" + defectId + "\"}}";
        // Each part opens with --BOUNDARY, its headers end with a blank line (two CRLFs), and the
        // closing delimiter adds a trailing -- to end the body.
        String body = "--" + BOUNDARY + "\r\n"
                + "Content-Disposition: form-data; name=\"entity\"\r\n"
                + "Content-Type: application/json\r\n\r\n"
                + entity + "\r\n"
                + "--" + BOUNDARY + "\r\n"
                + "Content-Disposition: form-data; name=\"content\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: text/plain\r\n\r\n"
                + "Smoke test attachment of defect " + defectId + "\r\n"
                + "--" + BOUNDARY + "--\r\n";

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        RestData restData = octaneRestClient.post(octaneRestClient.buildUrl(ATTACHMENT), body, headers);
        // The response goes through validate201 before its body is read for the id.
        StatusCodeValidator.validate201(restData);

        String attachmentId = JsonUtils.getFirstEntityId(restData.getResponse().getBody());
        System.out.println("  Attachment id = " + attachmentId);

        return attachmentId;
    }

    private void removeAttachment(String attachmentId) {
        System.out.println("[" + (++stepCount) + "] - Delete attachment [" + attachmentId + "]");
        octaneRestClient.delete(ATTACHMENT, attachmentId);

        // After the delete, a query by the same id must return no entities, otherwise the step
        // throws.
        if (!octaneRestClient.readWithQuery(ATTACHMENT, "query=\"id=" + attachmentId + "\"").isEmpty()) {
            throw new RuntimeException("Attachment [" + attachmentId + "] is still found after delete");
        }
        System.out.println("  Attachment [" + attachmentId + "] deleted");
    }

    private String readRequiredProperty(String name) {
        // System.getProperty returns null for an unset name; the value, null or not, is passed to
        // analyze with its name and then printed.
        String value = System.getProperty(name);
        analyze(value, name);
        System.out.println(name + " = " + value);

        return value;
    }

    private void printBanner(String message) {
        System.out.println("\n*****************************************************************************");
        System.out.println("******************** " + message + " ********************");
        System.out.println("*****************************************************************************");
    }

    /**
     * Runs the base reading first, then passes sharedSpaceId to analyze labelled SS_ID.
     */
    @Override
    protected void readSystemProperties() {
        super.readSystemProperties();
        System.out.println("*** readSystemProperties***");
        analyze(sharedSpaceId, "SS_ID");
    }
}
