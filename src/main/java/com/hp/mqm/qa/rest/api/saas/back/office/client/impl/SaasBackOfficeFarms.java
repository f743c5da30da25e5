/*
 * Holds a static table of named SaaS farms and turns a farm key, a tenant name, a license type and
 * a product id into the JSON text of a create-tenant request body. getCreateTenantBody reads the
 * clock and builds two date windows, one of 30 days and one of a single day. It looks up the
 * farm's account id in farmTable and builds a license list for each window through getLicense. It
 * then picks a fixed per-farm JSON skeleton by key and splices those values into it. getLicense
 * asks getSubscriptionTerm for the term fragments of the license type and has createLicenseJson
 * stamp one license object per fragment; all JSON is built by string concatenation and placeholder
 * replacement.
 */
package com.hp.mqm.qa.rest.api.saas.back.office.client.impl;

import com.hp.mqm.qa.rest.api.saas.back.office.client.api.SaasLicenseType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no instance fields, so every instance reads the same static farmTable and behaves the same
 * way; several instances add nothing.
 */
public class SaasBackOfficeFarms {
	/**
	 * Maps a farm key, matched case-sensitively, to its SaasFarm entry. The field is public,
	 * static and not final, so outside code can add or replace entries at any time.
	 * getSaasAccountId would see such changes, but getCreateTenantBody only builds bodies for the
	 * keys named in its switch. Looking up a key that is absent, or null, yields null from the
	 * HashMap.
	 */
	public static Map<String, SaasFarm> farmTable = new HashMap<String, SaasFarm>();

	static {
		// The static block runs once, when the class is initialized, and fills the table before
		// any method can read it. The first group covers QA1 through QA11 plus SECURITY, JENKINS
		// and CENTER_STAGING; these share one login and a literal password. Of this group only
		// QA1, QA2, QA4, SECURITY, JENKINS and CENTER_STAGING pass a non-empty sixth argument,
		// while the rest pass an empty string there.
		farmTable.put("QA1", new SaasFarm("MQM_QA1", "296689724", "farm.tester@example.com",
				"<password>", "https://site01.example",
				"http://node01.example:8080", "Atlanta"));
		farmTable.put("QA2", new SaasFarm("MQM_QA2", "192236235", "farm.tester@example.com",
				"<password>", "https://site02.example",
				"http://node02.example:8080", "Chicago"));
		farmTable
				.put("QA3", new SaasFarm("MQM_QA3", "150432499", "farm.tester@example.com",
						"<password>", "https://site03.example", "", "AWS-Oregon"));
		farmTable.put("QA4", new SaasFarm("MQM_QA4", "998432217", "farm.tester@example.com",
				"<password>", "https://site04.example",
				"http://node03.example:8080", "Atlanta"));
		farmTable.put("SECURITY", new SaasFarm("MQM_SEC", "315099214",
				"farm.tester@example.com", "<password>", "https://site05.example",
				"http://node04.example:8080", "COLT Amsterdam"));
		farmTable.put("JENKINS", new SaasFarm("MQM_JENKINS", "786506599",
				"farm.tester@example.com", "<password>", "https://site06.example",
				"http://node05.example:8080", "Tokyo"));
		// Passes the same sixth argument as JENKINS, and its first argument carries no MQM_
		// prefix, unlike the QA entries around it.
		farmTable
				.put("CENTER_STAGING",
						new SaasFarm("CENTER_STAGING", "165259355", "farm.tester@example.com",
								"<password>", "https://site07.example",
								"http://node05.example:8080", "Atlanta"));
		// From QA5 on, each test entry passes an empty sixth argument. QA5 through QA61 share one
		// location string.
		farmTable.put("QA5", new SaasFarm("MQM_QA5", "195200943", "farm.tester@example.com",
				"<password>", "https://site08.example", "", "Internap Sydney"));
		farmTable.put("QA52", new SaasFarm("MQM_QA52", "961481428", "farm.tester@example.com",
				"<password>", "https://site09.example", "", "Internap Sydney"));
		farmTable.put("QA53", new SaasFarm("MQM_QA53", "445782284", "farm.tester@example.com",
				"<password>", "https://site10.example", "", "Internap Sydney"));
		farmTable.put("QA55", new SaasFarm("MQM_QA55", "541328915", "farm.tester@example.com",
				"<password>", "https://site11.example", "", "Internap Sydney"));
		farmTable.put("QA57", new SaasFarm("MQM_QA57", "858709860", "farm.tester@example.com",
				"<password>", "https://site12.example", "", "Internap Sydney"));
		farmTable.put("QA6", new SaasFarm("MQM_QA6", "741520043", "farm.tester@example.com",
				"<password>", "https://site13.example", "", "Internap Sydney"));
		farmTable.put("QA61", new SaasFarm("MQM_QA61", "852504501", "farm.tester@example.com",
				"<password>", "https://site14.example", "", "Internap Sydney"));
		farmTable.put("QA7", new SaasFarm("MQM_QA7", "365152342", "farm.tester@example.com",
				"<password>", "https://site15.example", "", "Atlanta"));
		farmTable.put("QA8", new SaasFarm("MQM_QA8", "878498156", "farm.tester@example.com",
				"<password>", "https://site16.example", "", "Atlanta"));
		farmTable.put("QA81", new SaasFarm("MQM_QA81", "307517702", "farm.tester@example.com",
				"<password>", "https://site17.example", "", "Atlanta"));
		farmTable.put("QA9", new SaasFarm("MQM_QA9", "787434756", "farm.tester@example.com",
				"<password>", "https://site18.example", "", "Atlanta"));
		farmTable.put("QA91", new SaasFarm("MQM_QA91", "246489743", "farm.tester@example.com",
				"<password>", "https://site19.example", "", "Atlanta"));
		farmTable.put("QA10", new SaasFarm("MQM_QA10", "616777829", "farm.tester@example.com",
				"<password>", "https://site20.example", "", "Atlanta"));
		// Reuses QA10's second argument, so getSaasAccountId can give both keys the same account
		// value. Its first argument uses spaces rather than underscores.
		farmTable.put("QA10_EKS", new SaasFarm("MQM EKS QA10", "616777829",
				"farm.tester@example.com", "<password>", "https://site21.example", "",
				"Atlanta"));
		farmTable.put("QA11", new SaasFarm("MQM_QA11", "853606851", "farm.tester@example.com",
				"<password>", "https://site22.example", "", "Atlanta"));

		// PMO1 through PMO10 share one location string. Their bodies in getCreateTenantBody all
		// use outer farm key 10021, the same key QA3 and QA81 use.
		farmTable.put("PMO1", new SaasFarm("MQM_PMO1", "281049923", "farm.tester@example.com",
				"<password>", "https://site23.example", "", "AWS-Oregon"));
		farmTable.put("PMO2", new SaasFarm("MQM_PMO2", "149548283", "farm.tester@example.com",
				"<password>", "https://site24.example", "", "AWS-Oregon"));
		farmTable.put("PMO3", new SaasFarm("MQM_PMO3", "973858528", "farm.tester@example.com",
				"<password>", "https://site25.example", "", "AWS-Oregon"));
		farmTable.put("PMO4", new SaasFarm("MQM_PMO4", "830799252", "farm.tester@example.com",
				"<password>", "https://site26.example", "", "AWS-Oregon"));
		farmTable.put("PMO5", new SaasFarm("MQM_PMO5", "370707251", "farm.tester@example.com",
				"<password>", "https://site27.example", "", "AWS-Oregon"));
		farmTable.put("PMO6", new SaasFarm("MQM_PMO6", "744548809", "farm.tester@example.com",
				"<password>", "https://site28.example", "", "AWS-Oregon"));
		farmTable.put("PMO7", new SaasFarm("MQM_PMO7", "695882908", "farm.tester@example.com",
				"<password>", "https://site29.example", "", "AWS-Oregon"));
		farmTable.put("PMO8", new SaasFarm("MQM_PMO8", "841677280", "farm.tester@example.com",
				"<password>", "https://site30.example", "", "AWS-Oregon"));
		farmTable.put("PMO9", new SaasFarm("MQM_PMO9", "836029160", "farm.tester@example.com",
				"<password>", "https://site31.example", "", "AWS-Oregon"));
		farmTable.put("PMO10", new SaasFarm("MQM_PMO10", "310665463", "farm.tester@example.com",
				"<password>", "https://site32.example", "", "AWS-Oregon"));

		// The hyphenated branch-style keys are matched literally, hyphens included, both here and
		// in the switch of getCreateTenantBody. All five pass an empty sixth argument.
		farmTable.put("nightly-release-branch", new SaasFarm("MQM_nightly-release-branch",
				"537652281", "farm.tester@example.com", "<password>",
				"https://site33.example", "", "AWS-Oregon"));
		farmTable.put("integration-production", new SaasFarm("MQM_integration-production",
				"472668265", "farm.tester@example.com", "<password>",
				"https://site34.example", "", "AWS-Oregon"));
		farmTable.put("integration-master-dev", new SaasFarm("MQM_integration-master-dev",
				"282420085", "farm.tester@example.com", "<password>",
				"https://site35.example", "", "AWS-Oregon"));
		farmTable
				.put("integration-center-branch", new SaasFarm("MQM_integration-center-branch",
						"481398983", "farm.tester@example.com", "<password>",
						"https://site36.example", "", "AWS-Oregon"));
		farmTable.put("integration-branch-prod", new SaasFarm("MQM_integration-branch-prod",
				"514124630", "farm.tester@example.com", "<password>",
				"https://site37.example", "", "AWS-Oregon"));

		// From here on, entries take their password from the PASSWORD system property. The
		// property is read only while the static block runs, and System.getProperty returns null
		// when it is unset, so these entries hold null unless the property is set before the class
		// is first used, for example with -DPASSWORD on the command line. Setting it later has no
		// effect on the stored entries.
		farmTable.put(
				"STAGING",
				new SaasFarm("MQORG004S", "122272564", "ops_admin@example.com",
						System.getProperty("PASSWORD"),
						"https://site38.example",
						"http://node06.example:8080",
						"LAB (LAB)"));

		// INTERNAL, OT-INTERNAL, FRANKFURT, SYDNEY, OREGON, CENTER and CANADA all pass the same
		// second argument, and all but CENTER pass the same login and sixth argument.
		farmTable.put(
				"INTERNAL",
				new SaasFarm("MQFRA R&D Internal - Do not use without approval", "454438868",
						"ops_admin@example.com", System.getProperty("PASSWORD"),
						"https://site39.example", "http://node07.example:8080",
						"AWS Frankfurt Prod (AWS)"));
		farmTable.put(
				"OT-INTERNAL",
				new SaasFarm("OT-Internal", "454438868", "ops_admin@example.com",
						System.getProperty("PASSWORD"),
						"https://site40.example",
						"http://node07.example:8080", "AWS Frankfurt Prod (AWS)"));
		farmTable.put("FRANKFURT",
				new SaasFarm("MQFRA001P", "454438868", "ops_admin@example.com",
						System.getProperty("PASSWORD"),
						"https://site41.example",
						"http://node07.example:8080", "AWS Frankfurt Prod (AWS)"));
		farmTable.put("SYDNEY",
				new SaasFarm("MQSYD001P", "454438868", "ops_admin@example.com",
						System.getProperty("PASSWORD"),
						"https://site42.example",
						"http://node07.example:8080", "AWS Sydney Prod (AWS)"));
		farmTable.put("OREGON",
				new SaasFarm("MQAST001P", "454438868", "ops_admin@example.com",
						System.getProperty("PASSWORD"),
						"https://site43.example",
						"http://node07.example:8080", "AWS Oregon Prod (AWS)"));
		// CENTER uses a different login and sixth argument from the other production entries,
		// although its second argument matches theirs.
		farmTable.put("CENTER", new SaasFarm("MQORG R&D Center - Do not use without approval",
				"454438868", "hub_admin@example.com",
				System.getProperty("PASSWORD"), "https://site44.example",
				"http://node08.example:8080",
				"WS Oregon Prod (AWS)"));
		farmTable.put("CANADA", new SaasFarm("MQCAN001P", "454438868", "ops_admin@example.com",
				System.getProperty("PASSWORD"), "https://site45.example",
				"http://node07.example:8080", "AWS Canada Prod (AWS)"));

		// PEN_TEST passes the same second argument, login and sixth argument as STAGING and
		// differs from it only in its name and site argument.
		farmTable
				.put("PEN_TEST",
						new SaasFarm(
								"ALM Octane Penetration Tests",
								"122272564",
								"ops_admin@example.com",
								System.getProperty("PASSWORD"),
								"https://site46.example",
								"http://node06.example:8080",
								"LAB (LAB)"));

	}

	/**
	 * Returns getAccountId of the table entry for farmName, with no guard. An unknown or null
	 * farmName makes get return null, and the call then throws NullPointerException.
	 * getCreateTenantBody calls this before its switch, so for a name absent from the table this
	 * exception, not the Not supported one, is what the caller sees.
	 */
	String getSaasAccountId(String farmName) {
		return farmTable.get(farmName).getAccountId();
	}

	// Repeats the template once per term (comma separated) and fills each placeholder in order.
	private String createLicenseJson(ArrayList subscriptionTerm, String licenseTemplate) {
		// Starts as null and is assigned only inside the loop. An empty subscriptionTerm list
		// therefore makes the method return null rather than an empty string; getSubscriptionTerm,
		// as written, always returns at least one entry or throws.
		String license = null;
		// Copies the one-object template once per term and joins the copies into a comma-separated
		// JSON list by turning each }{ seam into },{. This relies on the template starting with {,
		// ending with } and holding no }{ inside. For two terms, {A} becomes {A}{A} and then
		// {A},{A}. A size of zero yields the empty string.
		String fullLicense = licenseTemplate.repeat(subscriptionTerm.size()).replace("}{", "},{");
		for (int i = 0; i < subscriptionTerm.size(); i++) {
			// Each pass replaces only the leftmost placeholder still present, so term i lands in
			// object i and list order is kept. replaceFirst reads its first argument as a regex,
			// which is harmless here since SUBSCRIPTIONTERM_ has no metacharacters. It reads its
			// second argument as a replacement pattern, so a term containing $ or a backslash
			// would be interpreted rather than copied.
			license = fullLicense.replaceFirst("SUBSCRIPTIONTERM_", (String) subscriptionTerm.get(i));
			// Carries the partly filled text into the next pass. Without it, each pass would start
			// again from the unfilled copies, and only the last term would survive, placed in the
			// first object.
			fullLicense = license;
		}
		// After n passes all n placeholders are filled, because the repeated text holds exactly
		// one placeholder per term.
		return license;
	}

	/**
	 * Builds the contents of a licenses array for one date range, without the surrounding
	 * brackets. The template writes startDate and expirationDate as bare epoch milliseconds, so
	 * every object in the result carries the same pair. SUBSCRIPTIONTERM_ marks where each term
	 * fragment goes. Because a fragment starts with a quoted term name and adds subscriptionTermId
	 * and quantity members, a PRO object comes out with subscriptionTerm Concurrent_Users_Pro,
	 * subscriptionTermId 40000524 and quantity 100, followed by purchaseMethod, type and the two
	 * dates.
	 */
	private String getLicense(long startDate, long expirationDate, SaasLicenseType licenseType) {
		String licenseTemplate = "{" + "\"subscriptionTerm\":SUBSCRIPTIONTERM_,"
				+ "\"purchaseMethod\":\"trial\"," + "\"type\":\"TRY\"," + "\"startDate\":"
				+ startDate + "," + "\"expirationDate\":" + expirationDate + "}";

		// Throws for a license type with no case in getSubscriptionTerm, before any license JSON
		// is assembled.
		ArrayList<String> subscriptionTerm = getSubscriptionTerm(startDate, expirationDate, licenseType);
		// With k fragments, the result holds k comma-joined license objects, in the order
		// getSubscriptionTerm added them.
		String license = createLicenseJson(subscriptionTerm, licenseTemplate);

		return license;
	}

	/**
	 * Returns the request body for creating a tenant named tenantName on the farm keyed farmName.
	 * It computes both date windows from the current clock, looks up the account id, builds both
	 * license lists, then fills the fixed skeleton chosen by farmName with tenantName, the chosen
	 * expiration, accountSaasId, productId and the chosen license list. productId is inserted
	 * unquoted, so it must be digits for the body to be valid JSON. Each call reads the clock
	 * afresh, so two calls produce different dates.
	 */
	String getCreateTenantBody(String farmName, String tenantName, SaasLicenseType licenseType, String productId) {
		// Thirty days of 86,400,000 ms each gives 2,592,000,000 ms. That exceeds int's maximum of
		// 2,147,483,647, so the literal needs the L suffix to compile.
		long oneMonthInMilliseconds = 2592000000L;
		long oneDayInMilliseconds = 86400000L;
		// Current time in epoch milliseconds; both windows start here. With startDate
		// 1,000,000,000,000, expirationDate becomes 1,002,592,000,000 and expirationDateProd
		// becomes 1,000,086,400,000.
		long startDate = new Date().getTime();
		long expirationDate = startDate + oneMonthInMilliseconds;
		// The one-day window is used only by the Staging and Prod branches; the test branches use
		// the 30-day one.
		long expirationDateProd = startDate + oneDayInMilliseconds;
		// Inserted unquoted below, so the body is valid JSON only when this value prints as a
		// number.
		String accountSaasId = getSaasAccountId(farmName);
		// Both license lists are built on every call, whichever branch is taken later.
		// getSubscriptionTerm therefore runs twice, and an unsupported or null licenseType fails
		// here even for a known farm key.
		String licenseProd = getLicense(startDate, expirationDateProd, licenseType);
		String license = getLicense(startDate, expirationDate, licenseType);
		// Every case overwrites this value and the default path throws, so the empty string is
		// never what gets returned.
		String result = "";

		// A switch on a String compares with equals, so keys are case-sensitive. The branches fall
		// into two groups. Test farms use environment Test, the 30-day expirationDate and license,
		// paymentStatus internal or Freemium, and inner farms key 85. STAGING, PEN_TEST and the
		// Prod branches use expirationDateProd, licenseProd, paymentStatus creditCardSubscription
		// and inner key 100. Within each group, branches differ only in literal farm ids, display
		// text and contact values.
		switch (farmName) {
		// Outer farm key and id 119 with the Atlanta display name, tenantType Trial and
		// paymentStatus internal. This is the pattern most test branches follow.
		case "QA1": {
			// tenantName is pasted between quotes without escaping. It must not contain a double
			// quote, a backslash or a control character, or the body stops being valid JSON; the
			// same rule holds in every branch.
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"119\": { \"id\": 119, \"displayName\": \"Atlanta\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 4551, \"name\": \"MQM\", \"displayName\": \" (397 / 1000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate + ", "
					+ "\"contacts\": [{ \"fullName\": \"mqm_qa1 mqm_qa1\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_qa1\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Same shape as QA1 but with outer key 135. It is the only branch with a space after the
		// environment value, which JSON ignores.
		case "QA2": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\", "
					+ "\"farms\": { \"135\": { \"id\": 135, \"displayName\": \"Chicago\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 4631, \"name\": \"MQM QA2\", \"displayName\": \" (15 / 1000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate + ", "
					+ "\"contacts\": [{ \"fullName\": \"mqm_qa2 mqm_qa2\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_qa2\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Uses outer key 10021, the key shared by QA81, the PMO branches and the hyphenated
		// integration branches.
		case "QA3": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"10021\": { \"id\": 10021, \"displayName\": \"AWS-Oregon\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 10780, \"name\": \"QA3\", \"displayName\": \"23 tenants\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate + ", "
					+ "\"contacts\": [{ \"fullName\": \"mqm_qa3 mqm_qa3\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_qa3\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Back on outer key 119, like QA1; only the inner farm id, name and display text differ.
		case "QA4": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"119\": { \"id\": 119, \"displayName\": \"Atlanta\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 4751, \"name\": \"MQM_QA4\", \"displayName\": \"Unavailable for new customers,4 tenants\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate + ", "
					+ "\"contacts\": [{ \"fullName\": \"mqm_qa4 mqm_qa4\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_qa4\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Outer key 75. Its contact fullName and phone do not follow the mqm_ pattern that the QA1
		// through QA4 branches use.
		case "SECURITY": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"75\": { \"id\": 75, \"displayName\": \"COLT Amsterdam\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 4591, \"name\": \"MQM Security\", \"displayName\": \" (23 / 1000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate + ", "
					+ "\"contacts\": [{ \"fullName\": \"mqm mqm\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"sec\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Outer key 158, which QA91 also uses. Only the contact values and inner farm entry
		// distinguish it.
		case "JENKINS": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"158\": { \"id\": 158, \"displayName\": \"Tokyo\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 4671, \"name\": \"MQM Jenkins\", \"displayName\": \" (1 / 1000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"build_bot@example.com build_bot@example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"build_bot@example.com\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Outer key 119 again. The contact values repeat the key in lower case, following the QA1
		// through QA4 habit.
		case "CENTER_STAGING": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"119\": { \"id\": 119, \"displayName\": \"Atlanta\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 5384, \"name\": \"MQM Center Staging\", \"displayName\": \"Unavailable for new customers,2 tenants\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"mqm_center_staging mqm_center_staging\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_center_staging\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Starts the run of branches whose contact fullName is a fixed text and whose phone holds
		// a lower-case copy of the key. Outer key 152.
		case "QA5": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"152\": { \"id\": 152, \"displayName\": \"Internap Sydney\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 6959, \"name\": \"MQM AWS QA5\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_qa5\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Identical to QA5 apart from the inner farm id, name, display text and contact phone.
		case "QA52": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"152\": { \"id\": 152, \"displayName\": \"Internap Sydney\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 10579, \"name\": \"MQM AWS QA52\", \"displayName\": \" (3 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_qa52\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Uses outer key 119 rather than 152, with a display name different from the one in QA1's
		// branch.
		case "QA53": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"119\": { \"id\": 119, \"displayName\": \"Atlanta (AT&T)\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 10578, \"name\": \"MQM AWS QA53\", \"displayName\": \" (2 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_qa53\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// First Freemium branch: tenantType and paymentStatus are both Freemium. It still takes
		// the 30-day expirationDate and license, like the other test farms.
		case "QA55": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"152\": { \"id\": 152, \"displayName\": \"Internap Sydney\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 10699, \"name\": \"MQM AWS QA55\", \"displayName\": \" (10 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Freemium\", "
					+ "\"paymentStatus\": \"Freemium\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_qa55\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Freemium like QA55, on the same outer key 152.
		case "QA57": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"152\": { \"id\": 152, \"displayName\": \"Internap Sydney\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 10859, \"name\": \"MQM AWS QA57\", \"displayName\": \" (3 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Freemium\", "
					+ "\"paymentStatus\": \"Freemium\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_qa57\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Trial with paymentStatus internal, outer key 152.
		case "QA6": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"152\": { \"id\": 152, \"displayName\": \"Internap Sydney\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 7991, \"name\": \"MQM AWS QA6\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_qa6\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Its inner display text is a tenant count rather than the bracketed capacity form the
		// neighbouring branches use; the text is passed through unchanged.
		case "QA61": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"152\": { \"id\": 152, \"displayName\": \"Internap Sydney\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 10598, \"name\": \"MQM AWS QA61\", \"displayName\": \"1 tenants\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_qa61\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// QA7 and QA8 use consecutive inner farm ids 8291 and 8292 under outer key 119.
		case "QA7": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"119\": { \"id\": 119, \"displayName\": \"Atlanta\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 8291, \"name\": \"MQM AWS QA7\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_qa7\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Differs from QA7 only in the inner farm id, name and contact phone.
		case "QA8": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"119\": { \"id\": 119, \"displayName\": \"Atlanta\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 8292, \"name\": \"MQM AWS QA8\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_qa8\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Freemium on outer key 152.
		case "QA9": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"152\": { \"id\": 152, \"displayName\": \"Internap Sydney\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 8943, \"name\": \"MQM AWS QA9\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Freemium\", "
					+ "\"paymentStatus\": \"Freemium\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_qa9\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Freemium on outer key 158, the same key the JENKINS branch uses.
		case "QA91": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"158\": { \"id\": 158, \"displayName\": \"Internap Sydney\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 10979, \"name\": \"MQM AWS QA91\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Freemium\", "
					+ "\"paymentStatus\": \"Freemium\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_qa91\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Freemium on outer key 10021. This branch sits after QA91 but before QA10; case order has
		// no effect on which branch is chosen.
		case "QA81": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"10021\": { \"id\": 10021, \"displayName\": \"AWS-Oregon\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 11099, \"name\": \"MQM AWS QA81\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Freemium\", "
					+ "\"paymentStatus\": \"Freemium\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_qa81\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Trial, paymentStatus internal, outer key 119.
		case "QA10": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"119\": { \"id\": 119, \"displayName\": \"Atlanta\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 8952, \"name\": \"MQM AWS QA10\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_qa10\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Shares the contact phone value of QA10 and differs only in the inner farm id and name,
		// which matches the first constructor argument of its table entry.
		case "QA10_EKS": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"119\": { \"id\": 119, \"displayName\": \"Atlanta\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 10879, \"name\": \"MQM EKS QA10\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_qa10\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// The last of the 30-day test branches before the Staging and Prod group.
		case "QA11": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"119\": { \"id\": 119, \"displayName\": \"Atlanta\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 8992, \"name\": \"MQM AWS QA11\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_qa11\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// First Staging branch. It sets environment Staging, outer key 126, inner key 100,
		// paymentStatus creditCardSubscription and the one-day expirationDateProd and licenseProd.
		// Its contact uses a fixed name and phone instead of values derived from the key.
		case "STAGING": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Staging\","
					+ "\"farms\": { \"126\": { \"id\": 126, \"displayName\": \"LAB\", \"inactive\": false, "
					+ "\"farms\": { \"100\": [{ \"id\": 20118, \"name\": \"MQORG004S\", \"displayName\": \"LAB (LAB)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"creditCardSubscription\", " + "\"expirationDate\": "
					+ expirationDateProd
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"Ops Admin\", \"loginName\": \"ops_admin@example.com\", \"phone\": \"5550100000\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + licenseProd + "] " + "}";
			break;
		}
		// Same fields as STAGING except outer key 10052 and the inner farm entry.
		case "PEN_TEST": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Staging\","
					+ "\"farms\": { \"10052\": { \"id\": 10052, \"displayName\": \"AWS Oregon STG\", \"inactive\": false, "
					+ "\"farms\": { \"100\": [{ \"id\": 23115, \"name\": \"ALM Octane Penetration Tests\", \"displayName\": \"(1 / 100)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"creditCardSubscription\", " + "\"expirationDate\": "
					+ expirationDateProd
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"Ops Admin\", \"loginName\": \"ops_admin@example.com\", \"phone\": \"5550100000\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + licenseProd + "] " + "}";
			break;
		}
		// First Prod branch. It uses outer key 10052, which PEN_TEST, OT-INTERNAL and FRANKFURT
		// also use, along with the one-day window and the fixed contact.
		case "INTERNAL": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Prod\","
					+ "\"farms\": { \"10052\": { \"id\": 10052, \"displayName\": \"MQFRA R&D Internal - Do not use without approval\", \"inactive\": false, "
					+ "\"farms\": { \"100\": [{ \"id\": 30433, \"name\": \"Lariska_DevOpska\", \"displayName\": \" (397 / 1000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"creditCardSubscription\", " + "\"expirationDate\": "
					+ expirationDateProd
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"Ops Admin\", \"loginName\": \"ops_admin@example.com\", \"phone\": \"5550100000\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + licenseProd + "] " + "}";
			break;
		}
		// Differs from INTERNAL only in the outer display name and the inner farm id.
		case "OT-INTERNAL": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Prod\","
					+ "\"farms\": { \"10052\": { \"id\": 10052, \"displayName\": \"OT-Internal\", \"inactive\": false, "
					+ "\"farms\": { \"100\": [{ \"id\": 59454, \"name\": \"Lariska_DevOpska\", \"displayName\": \" (397 / 1000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"creditCardSubscription\", " + "\"expirationDate\": "
					+ expirationDateProd
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"Ops Admin\", \"loginName\": \"ops_admin@example.com\", \"phone\": \"5550100000\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + licenseProd + "] " + "}";
			break;
		}
		// Prod on outer key 10052, with an inner farm name equal to its table entry's first
		// argument.
		case "FRANKFURT": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Prod\","
					+ "\"farms\": { \"10052\": { \"id\": 10052, \"displayName\": \"Europe (Frankfurt)\", \"inactive\": false, "
					+ "\"farms\": { \"100\": [{ \"id\": 28533, \"name\": \"MQFRA001P\", \"displayName\": \" (397 / 1000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"creditCardSubscription\", " + "\"expirationDate\": "
					+ expirationDateProd
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"Ops Admin\", \"loginName\": \"ops_admin@example.com\", \"phone\": \"5550100000\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + licenseProd + "] " + "}";
			break;
		}
		// Prod on outer key 10063.
		case "SYDNEY": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Prod\","
					+ "\"farms\": { \"10063\": { \"id\": 10063, \"displayName\": \"Asia Pacific (Sydney)\", \"inactive\": false, "
					+ "\"farms\": { \"100\": [{ \"id\": 30936, \"name\": \"MQSYD001P\", \"displayName\": \" (397 / 1000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"creditCardSubscription\", " + "\"expirationDate\": "
					+ expirationDateProd
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"Ops Admin\", \"loginName\": \"ops_admin@example.com\", \"phone\": \"5550100000\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + licenseProd + "] " + "}";
			break;
		}
		// Prod on outer key 10057, which the CENTER branch also uses.
		case "OREGON": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Prod\","
					+ "\"farms\": { \"10057\": { \"id\": 10057, \"displayName\": \"USA (Oregon)\", \"inactive\": false, "
					+ "\"farms\": { \"100\": [{ \"id\": 23114, \"name\": \"MQAST001P\", \"displayName\": \" (397 / 1000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"creditCardSubscription\", " + "\"expirationDate\": "
					+ expirationDateProd
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"Ops Admin\", \"loginName\": \"ops_admin@example.com\", \"phone\": \"5550100000\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + licenseProd + "] " + "}";
			break;
		}
		// Prod on outer key 10076.
		case "CANADA": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Prod\","
					+ "\"farms\": { \"10076\": { \"id\": 10076, \"displayName\": \"AWS Canada Prod\", \"inactive\": false, "
					+ "\"farms\": { \"100\": [{ \"id\": 37278, \"name\": \"MQCAN001P\", \"displayName\": \" (397 / 1000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"creditCardSubscription\", " + "\"expirationDate\": "
					+ expirationDateProd
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"Ops Admin\", \"loginName\": \"ops_admin@example.com\", \"phone\": \"5550100000\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + licenseProd + "] " + "}";
			break;
		}
		// Prod on outer key 10057 like OREGON. Its contact mirrors the login of its table entry
		// instead of the fixed contact used by the other Prod branches.
		case "CENTER": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Prod\","
					+ "\"farms\": { \"10057\": { \"id\": 10057, \"displayName\": \"USA (Oregon)\", \"inactive\": false, "
					+ "\"farms\": { \"100\": [{ \"id\": 28294, \"name\": \"MQORG R&D Center - Do not use without approval\", \"displayName\": \" (397 / 1000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"creditCardSubscription\", " + "\"expirationDate\": "
					+ expirationDateProd
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"hub_admin hub_admin\", \"loginName\": \"hub_admin@example.com\", \"phone\": \"5550100000\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + licenseProd + "] " + "}";
			break;
		}
		// PMO branches all use outer key 10021 and the 30-day window. Their inner farm ids are
		// consecutive, 11639 through 11643 for PMO1 to PMO5.
		case "PMO1": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"10021\": { \"id\": 10021, \"displayName\": \"AWS-Oregon\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 11639, \"name\": \"MQM AWS PMO1\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_pmo1\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Identical to PMO1 apart from the inner farm id, name and contact phone.
		case "PMO2": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"10021\": { \"id\": 10021, \"displayName\": \"AWS-Oregon\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 11640, \"name\": \"MQM AWS PMO2\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_pmo2\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Same pattern as PMO1, inner id 11641.
		case "PMO3": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"10021\": { \"id\": 10021, \"displayName\": \"AWS-Oregon\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 11641, \"name\": \"MQM AWS PMO3\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_pmo3\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Same pattern as PMO1, inner id 11642.
		case "PMO4": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"10021\": { \"id\": 10021, \"displayName\": \"AWS-Oregon\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 11642, \"name\": \"MQM AWS PMO4\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_pmo4\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Same pattern as PMO1, inner id 11643.
		case "PMO5": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"10021\": { \"id\": 10021, \"displayName\": \"AWS-Oregon\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 11643, \"name\": \"MQM AWS PMO5\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_pmo5\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// PMO6 through PMO10 use the second consecutive run of inner ids, 12199 through 12203.
		case "PMO6": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"10021\": { \"id\": 10021, \"displayName\": \"AWS-Oregon\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 12199, \"name\": \"MQM AWS PMO6\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_pmo6\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Same pattern, inner id 12200.
		case "PMO7": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"10021\": { \"id\": 10021, \"displayName\": \"AWS-Oregon\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 12200, \"name\": \"MQM AWS PMO7\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_pmo7\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Same pattern, inner id 12201.
		case "PMO8": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"10021\": { \"id\": 10021, \"displayName\": \"AWS-Oregon\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 12201, \"name\": \"MQM AWS PMO8\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_pmo8\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Same pattern, inner id 12202.
		case "PMO9": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"10021\": { \"id\": 10021, \"displayName\": \"AWS-Oregon\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 12202, \"name\": \"MQM AWS PMO9\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_pmo9\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Same pattern, inner id 12203, the last of the PMO run.
		case "PMO10": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"10021\": { \"id\": 10021, \"displayName\": \"AWS-Oregon\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 12203, \"name\": \"MQM AWS PMO10\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"mqm_pmo10\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// The hyphenated branches use outer key 10021 and put a form of the key itself in the
		// contact phone field. In this branch it is written with underscores, while the other four
		// keep the key's hyphens.
		case "integration-center-branch": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"10021\": { \"id\": 10021, \"displayName\": \"AWS-Oregon\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 12439, \"name\": \"MQM AWS Integration Center Branch\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"integration_center_branch\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Inner id 12440; together with the next two branches and this one, the inner ids run from
		// 12439 to 12442.
		case "integration-master-dev": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"10021\": { \"id\": 10021, \"displayName\": \"AWS-Oregon\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 12440, \"name\": \"MQM AWS Integration Master Dev\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"integration-master-dev\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Inner id 12441, otherwise the same as integration-master-dev.
		case "integration-production": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"10021\": { \"id\": 10021, \"displayName\": \"AWS-Oregon\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 12441, \"name\": \"MQM AWS Integration Production\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"integration-production\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Inner id 12442; the key string has its own table entry, so getSaasAccountId succeeds
		// before this branch runs.
		case "nightly-release-branch": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"10021\": { \"id\": 10021, \"displayName\": \"AWS-Oregon\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 12442, \"name\": \"MQM AWS Nightly Release Branch\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"nightly-release-branch\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Inner id 12499, outside the run used by the other hyphenated branches.
		case "integration-branch-prod": {
			result = "{ "
					+ "\"active\": true, "
					+ "\"type\": \"solutionInstance\", "
					+ "\"displayName\": \""
					+ tenantName
					+ "\", "
					+ "\"environment\": \"Test\","
					+ "\"farms\": { \"10021\": { \"id\": 10021, \"displayName\": \"AWS-Oregon\", \"inactive\": false, "
					+ "\"farms\": { \"85\": [{ \"id\": 12499, \"name\": \"MQM AWS Integration Branch Prod\", \"displayName\": \" (0 / 15000)\", \"inactive\": false }]}}}, "
					+ "\"offeringType\": \"Basic\", " + "\"tenantType\": \"Trial\", "
					+ "\"paymentStatus\": \"internal\", " + "\"expirationDate\": "
					+ expirationDate
					+ ", "
					+ "\"contacts\": [{ \"fullName\": \"farm.tester example.com\", \"loginName\": \"farm.tester@example.com\", \"phone\": \"integration-branch-prod\", \"type\": \"Instance Contact Person\" }], "
					+ "\"accountSaasId\": " + accountSaasId + ", " + "\"productId\": " + productId
					+ ", " + "\"licenses\": [" + license + "] " + "}";
			break;
		}
		// Reached only for a key that is present in farmTable, since absent keys already failed in
		// getSaasAccountId, yet has no case here. A new table entry therefore needs a matching
		// case to be usable.
		default: {
			// Always throws, so the break below is never reached at run time.
			throwException(farmName);
			break;
		}
		}

		// Returns the body of the matched branch, which is JSON text built without any JSON
		// library.
		return result;
	}

	/**
	 * Maps a license type to the ordered list of term fragments that getLicense turns into license
	 * objects, one object per entry. Each fragment is the tail of a JSON member, a quoted term
	 * name followed by subscriptionTermId and quantity members, written to follow the
	 * subscriptionTerm key in the template. A new ArrayList is built on every call, so callers may
	 * change it freely.
	 */
	ArrayList<String> getSubscriptionTerm(long startDate, long expirationDate, SaasLicenseType licenseType) {
		String licenseTemplate = "{" + "\"subscriptionTerm\":SUBSCRIPTIONTERM_,"
				+ "\"purchaseMethod\":\"trial\"," + "\"type\":\"TRY\"," + "\"startDate\":"
				+ startDate + "," + "\"expirationDate\":" + expirationDate + "}";
		// Order of addition here becomes the order of the license objects in the request body.
		ArrayList<String> subscriptionTerm = new ArrayList<String>();

		// Indexes used by the cases below: 0 for PRO, 1 for ENT, 2 for TE, 3 for SPM, 4 for VSM, 5
		// for the first VSM_FT term, 6 for FT, 7 for FT_DL, 8 for FTE, 9 for AGILE, 10 for ULT and
		// 11 for the first AVIATOR term. Inserting or reordering entries shifts every later index,
		// so all cases must change together. Spacing after commas differs between entries, which
		// JSON ignores.
		String[] subscriptionTerms = { "\"Concurrent_Users_Pro\", \"subscriptionTermId\": \"40000524\", \"quantity\":\"100\"",
				"\"Concurrent_Users_Ent\", \"subscriptionTermId\": \"40000539\",\"quantity\":\"100\"",
				"\"Named_Users_Team\", \"subscriptionTermId\": \"40000520\",\"quantity\":\"100\"",
				"\"Strategy_Named_User_VE\", \"subscriptionTermId\": \"40011501\",\"quantity\":\"30\"",
				"\"VSM_Quality_Named_User_VE\", \"subscriptionTermId\": \"40012265\",\"quantity\":\"100\"",
				"\"VSM_Quality_FT_Named_User_VE\", \"subscriptionTermId\": \"40011864\",\"quantity\":\"50\"",
				"\"FT_Named_User_VE\", \"subscriptionTermId\": \"40011503\",\"quantity\":\"20\"",
				"\"FT_Digital_Lab_Concurrent_Devices_VE\", \"subscriptionTermId\": \"40011506\",\"quantity\":\"2\"",
				"\"FT_Execution_Concurrent_Runs_VE\", \"subscriptionTermId\": \"40011505\",\"quantity\":\"2\"",
				"\"Agile_CC_User_VE\", \"subscriptionTermId\": \"40012272\",\"quantity\":\"20\"",
				"\"Ultimate_CC_User_VE\", \"subscriptionTermId\": \"40012270\",\"quantity\":\"20\"",
				"\"Aviator_named_user_VE\", \"subscriptionTermId\": \"40013751\",\"quantity\":\"100\"" };

		// Switching on a null licenseType throws NullPointerException before any case runs.
		switch (licenseType) {
		// PRO, ENT, TE, SPM, VSM, FT, FT_DL, FTE, AGILE and ULT each add one fragment, which
		// yields a single license object in the body.
		case PRO: {
			subscriptionTerm.add(subscriptionTerms[0]);
			break;
		}
		case ENT: {
			subscriptionTerm.add(subscriptionTerms[1]);
			break;
		}
		case TE: {
			subscriptionTerm.add(subscriptionTerms[2]);
			break;
		}
		case SPM: {
			subscriptionTerm.add(subscriptionTerms[3]);
			break;
		}
		case VSM: {
			subscriptionTerm.add(subscriptionTerms[4]);
			break;
		}
		// Adds three fragments, in the order 5, 7, 8, giving three license objects. The last two
		// are the same fragments FT_DL and FTE add alone.
		case VSM_FT: {
			subscriptionTerm.add(subscriptionTerms[5]);
			subscriptionTerm.add(subscriptionTerms[7]);
			subscriptionTerm.add(subscriptionTerms[8]);
			break;
		}
		case FT: {
			subscriptionTerm.add(subscriptionTerms[6]);
			break;
		}
		case FT_DL: {
			subscriptionTerm.add(subscriptionTerms[7]);
			break;
		}
		case FTE: {
			subscriptionTerm.add(subscriptionTerms[8]);
			break;
		}
		case AGILE: {
			subscriptionTerm.add(subscriptionTerms[9]);
			break;
		}
		// Adds seven fragments in the order 4, 3, 5, 6, 7, 8, 9, which produces seven license
		// objects sharing one date pair. Indexes 0, 1, 2, 10 and 11 are not included.
		case VE_ALL: {
			subscriptionTerm.add(subscriptionTerms[4]);
			subscriptionTerm.add(subscriptionTerms[3]);
			subscriptionTerm.add(subscriptionTerms[5]);
			subscriptionTerm.add(subscriptionTerms[6]);
			subscriptionTerm.add(subscriptionTerms[7]);
			subscriptionTerm.add(subscriptionTerms[8]);
			subscriptionTerm.add(subscriptionTerms[9]);
			break;
		}
		// Adds fragments 6, 7 and 8; it differs from VSM_FT only in starting with index 6 instead
		// of 5.
		case FT_BUNDLE: {
			subscriptionTerm.add(subscriptionTerms[6]);
			subscriptionTerm.add(subscriptionTerms[7]);
			subscriptionTerm.add(subscriptionTerms[8]);
			break;
		}
		case ULT: {
			subscriptionTerm.add(subscriptionTerms[10]);
			break;
		}
		// Adds index 11 first and then index 4, so the body carries two license objects in that
		// order.
		case AVIATOR: {
			subscriptionTerm.add(subscriptionTerms[11]);
			subscriptionTerm.add(subscriptionTerms[4]);
			break;
		}
		// Reached by any SaasLicenseType constant without a case above; the exception it throws
		// reaches the caller through getLicense and getCreateTenantBody.
		default:
			throw new RuntimeException("Unknown license type");
		}
		// Holds one to seven fragments, depending on the case taken.
		return subscriptionTerm;
	}

	/**
	 * Always throws an unchecked RuntimeException whose message ends with the farm name as passed.
	 * For example, a key X gives the message Not supported SaaS Farm name: X.
	 */
	private void throwException(String farmName) {
		throw new RuntimeException("Not supported SaaS Farm name: " + farmName);
	}

}
