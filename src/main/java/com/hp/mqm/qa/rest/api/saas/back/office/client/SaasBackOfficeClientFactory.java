package com.hp.mqm.qa.rest.api.saas.back.office.client;

import com.hp.mqm.qa.rest.api.saas.back.office.client.api.SaasBackOfficeClient;
import com.hp.mqm.qa.rest.api.saas.back.office.client.impl.SaasBackOfficeClientImpl;

/**
 * Builds back-office clients; every path ends in getSaasBackOfficeClient, so the client type is
 * chosen in one place.
 */
public class SaasBackOfficeClientFactory {
	
	/**
	* Determine Saas back office environment according to system variable "ENV" respective credentials\info, 
	* using the function getSaasBackOfficeClient as a constructor.
	* Note: If no system variable/ wrong input, the default env will be QA.
	*/
	public static SaasBackOfficeClient getSaasBackOfficeClientAllEnv() {
		// A missing or empty ENV falls back to QA, and any unrecognised value also lands in the
		// default branch with QA settings, though the unrecognised name is still passed on as the
		// environment.
		String environment = System.getProperty("ENV");
		String backOfficeUrl = "";
		String username=" ";
		String password=" ";
		String productid="";
		if (environment == null || environment.isEmpty())
		    environment = "QA";
		// PROD, CENTER and STG take their password from the PASSWORD system property, so it may be
		// null when that property is not set.
		String passwordenv = System.getProperty("PASSWORD");
		switch (environment) {
		case "PROD":
			backOfficeUrl = "https://bo-prod.example";
			username = "prod_admin@mail.example";
			password = passwordenv;	//find password
			productid = "10088";		//PROD
			break;
		case "CENTER":
			backOfficeUrl = "https://bo-prod.example";
			username = "center_admin@mail.example";
			password = passwordenv;	//find password
			productid = "10088";		//PROD
			break;
		case "STG":
			backOfficeUrl = "https://bo-stg.example";
			username = "prod_admin@mail.example";
			password = passwordenv;	//find password
			productid = "10091";		//STG
			break;
		default:
			backOfficeUrl = "https://bo-qa.example";
			username = "qa_admin@mail.example";
			password = "<PASSWORD>";
			productid = "10101";
			break;
		}
		// The environment string is passed on as well, because the client uses it to pick its
		// token URL and product id.
		return getSaasBackOfficeClient(backOfficeUrl, username, password, environment, productid);
	}
	
	/**
	* Determine Saas back office environment for QA only, using the function getSaasBackOfficeClient as a constructor.
	*/
	public static SaasBackOfficeClient getSaasBackOfficeClientForQa() {
		String backOfficeUrl = "https://bo-qa.example";
		String username = "qa_admin@mail.example";
		String password = "<PASSWORD>";
		String environment = "QA";
		String productid = "10101";	//QA SIT1
		return getSaasBackOfficeClient(backOfficeUrl, username, password, environment,productid);
	}
	
	/**
	 * Plain pass-through to the implementation constructor.
	 */
	public static SaasBackOfficeClient getSaasBackOfficeClient(String backOfficeUrl, String username, String password, String environment, String productid) {
		return new SaasBackOfficeClientImpl(backOfficeUrl, username, password, environment, productid);
	}

}
