/*
 * LDAP attribute names and fixed values; the DN value is set on every user created where ldap_dn
 * is required.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.impl;

public final class UserConstants {
    public static final String LDAP_DN_KEY = "ldap_dn";
    public static final String LDAP_DN_VALUE = "cn=qa_tester@corp.example,dc=corp,dc=example";
    public static final String LDAP_UID_KEY = "uid";
    public static final String LDAP_UID_VALUE = "a90025bf-fa0a-4050-8bbf-32aa81f3897f";
}
