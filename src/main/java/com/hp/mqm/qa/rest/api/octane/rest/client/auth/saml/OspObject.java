/*
 * Holds the values scraped from the form that the server's assertion consumer returns: the form's
 * action URL plus its Authorization, idpauth and idpid inputs, which are later posted again as a
 * form body.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.auth.saml;

public class OspObject {
    private String url;
    private String authorization;
    private String idpauth;
    private String idpid;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getIdpauth() {
        return idpauth;
    }

    public void setIdpauth(String idpauth) {
        this.idpauth = idpauth;
    }

    public String getIdpid() {
        return idpid;
    }

    public void setIdpid(String idpid) {
        this.idpid = idpid;
    }

    @Override
    public String toString() {
        // Joins the four fields with CRLF separators; a null field prints as the text null.
        return "URL=" + url + "\r\n" +
                "authorization=" + authorization + "\r\n" +
                "idpauth=" + idpauth + "\r\n" +
                "idpid=" + idpid;
    }

}
