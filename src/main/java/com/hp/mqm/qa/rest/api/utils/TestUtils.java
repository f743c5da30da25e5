/*
 * Writes a default script into a test and reads a test's script back: it builds a JSON body around
 * either the manual or the Gherkin default script and PUTs it to the test's "/script" URL, or GETs
 * that URL and returns the "script" value of the first entity in the response. Each operation
 * exists twice, once using metadata, headers and the static RestUtils calls, once using an
 * OctaneRestClient that builds the URL and sends the request itself; every response goes to
 * StatusCodeValidator.validate200 before it is used.
 */
package com.hp.mqm.qa.rest.api.utils;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.validators.StatusCodeValidator;
import com.hp.mqm.qa.rest.api.urlmanager.UrlManager;

import java.util.Map;

public class TestUtils {

    public static String MANUAL_TEST_DEFAULT_SCRIPT = "- Enter user name. \n- Enter password. \n- Press <ENTER>.\n- ? Was login successful? ";
    public static String GHERKIN_TEST_DEFAULT_SCRIPT = "Feature: Buying items in shopping cart, single user\n" +
            " \n" +
            "\tBackground: \n" +
            "\t\tGiven: payment security system is up\n" +
            " \n" +
            "\tScenario: Julio buys items in his cart\n" +
            "\t\tGiven a customer named \"Julio Brown\" \n" +
            "\t\tGiven I am logged in as Julio \n" +
            "\t\tGiven I have at least one item in cart\n" +
            "\t\tWhen I try to buy items in my cart\n" +
            "\t\tThen I should be asked for my payment method";

    /**
     * Equals the number of lines beginning with "- " in MANUAL_TEST_DEFAULT_SCRIPT.
     */
    public static int MANUAL_TEST_DEFAULT_NUM_STEPS = 4;
    /**
     * Equals the single "Scenario:" entry in GHERKIN_TEST_DEFAULT_SCRIPT.
     */
    public static int GHERKIN_TEST_DEFAULT_NUM_SCENARIOS = 1;

    public static int MANUAL_TEST_DEFAULT_NUM_RUN_STEPS = 4;
    public static int GHERKIN_TEST_DEFAULT_NUM_RUN_STEPS = 7;

    public static void generateScriptForManualTest(IMetadata metadata, Map<String, String> headers, String testId) {
        // Only newlines are turned into \n, because the manual script holds no tabs, double quotes
        // or backslashes that would break the JSON string.
        String scriptBody = "{\"script\":\"" + MANUAL_TEST_DEFAULT_SCRIPT.replace("\n", "\\n") + "\",\"comment\":\"\",\"revision_type\":\"Minor\"}";
        TestUtils.generateScriptForTest(metadata, headers, testId, scriptBody);
    }

    public static void generateScriptForGherkinTest(IMetadata metadata, Map<String, String> headers, String testId) {
        // Newlines, tabs and double quotes are escaped so the script sits inside one JSON string;
        // the three replacements can run in any order, since none of their outputs contains a
        // character a later one looks for.
        String scriptBody = "{\n" +
                "\t\"script\": \"" +
                TestUtils.GHERKIN_TEST_DEFAULT_SCRIPT.replace("\n", "\\n").replace("\t", "\\t").replace("\"", "\\\"") +
                "\",\n" +
                "\t\"comment\": \"\",\n" +
                "\t\"revisionType\": \"Minor\"\n" +
                "}";
        TestUtils.generateScriptForTest(metadata, headers, testId, scriptBody);
    }

    public static void generateScriptForTest(IMetadata metadata, Map<String, String> headers, String testId, String scriptBody) {
        // Appends "/script" to the entity URL for this test id, so reads and writes target the
        // script of that test rather than the test itself.
        String url = UrlManager.getUrl(metadata, "test", testId) + "/script";

        RestData restDataUpdateScript = RestUtils.putData(url, headers, scriptBody);
        StatusCodeValidator.validate200(restDataUpdateScript);
    }

    public static String getTestScript(IMetadata metadata, Map<String, String> headers, String testId) {
        String url = UrlManager.getUrl(metadata, "test", testId) + "/script";

        RestData restDataScript = RestUtils.getData(url, headers);
        StatusCodeValidator.validate200(restDataScript);

        // Reads only the first entity of the response body and returns its "script" value as text.
        EntityData version = EntityData.getFirstEntity(restDataScript.getResponse().getBody());
        return version.getValue("script").toString();
    }

    public static void generateScriptForManualTest(OctaneRestClient orc, String testId) {
        String scriptBody = "{\"script\":\"" + MANUAL_TEST_DEFAULT_SCRIPT.replace("\n", "\\n") + "\",\"comment\":\"\",\"revision_type\":\"Minor\"}";
        TestUtils.generateScriptForTest(orc, testId, scriptBody);
    }

    public static void generateScriptForGherkinTest(OctaneRestClient orc, String testId) {
        String scriptBody = "{\n" +
                "\t\"script\": \"" +
                TestUtils.GHERKIN_TEST_DEFAULT_SCRIPT.replace("\n", "\\n").replace("\t", "\\t").replace("\"", "\\\"") +
                "\",\n" +
                "\t\"comment\": \"\",\n" +
                "\t\"revisionType\": \"Minor\"\n" +
                "}";
        TestUtils.generateScriptForTest(orc, testId, scriptBody);
    }

    public static void generateScriptForTest(OctaneRestClient orc, String testId, String scriptBody) {
        // Same URL shape as the header-based variant, but the client supplies the base URL and
        // sends the request without a headers argument.
        String url = orc.buildUrl("test", testId) + "/script";

        RestData restDataUpdateScript = orc.put(url, scriptBody);
        StatusCodeValidator.validate200(restDataUpdateScript);
    }

    public static String getTestScript(OctaneRestClient orc, String testId) {
        String url = orc.buildUrl("test", testId) + "/script";

        RestData restDataScript = orc.get(url);
        StatusCodeValidator.validate200(restDataScript);

        EntityData version = EntityData.getFirstEntity(restDataScript.getResponse().getBody());
        return version.getValue("script").toString();
    }

}
