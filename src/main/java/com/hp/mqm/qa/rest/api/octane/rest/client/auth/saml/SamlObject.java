/*
 * Carries one SAML message between steps of the sign-in: the message, the URL of the form it is
 * posted to, and the RelayState that travels with it.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.auth.saml;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class SamlObject {
    private String saml;
    private String samlUrl;
    private String relayState;

    public String getSaml() {
        return saml;
    }

    public void setSaml(String saml) throws UnsupportedEncodingException {
        // Stores the encoded form, so getSaml returns text ready for a form body; for example,
        // a+b= is kept as a%2Bb%3D.
        String urlEncodedSaml = URLEncoder.encode(saml, StandardCharsets.UTF_8.name());
        this.saml = urlEncodedSaml;
    }

    public String getSamlUrl() {
        return samlUrl;
    }

    public void setSamlUrl(String samlUrl) {
        this.samlUrl = samlUrl;
    }

    @Override
    public String toString() {
        return "URL=" + samlUrl + "\r\nSAML=" + saml;
    }

    public void setRelayState(String relayState) {
        this.relayState = relayState;
    }

    public String getRelayState() {
        return relayState;
    }

}
