/*
 * Lists the license kinds a caller picks from when it creates a tenant through the back-office
 * client.
 */
package com.hp.mqm.qa.rest.api.saas.back.office.client.api;

public enum SaasLicenseType {
	SPM,
	VSM,
	VSM_FT,
	FT,
	FT_DL,
	FTE,
	PRO,
	ENT,
	VE_ALL,
	TE,
	AGILE,
	FT_BUNDLE,
	ULT,
	AVIATOR

}
