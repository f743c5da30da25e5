package com.hp.mqm.qa.rest.api.octane.rest.client.auth.saml;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Carries a SAML message, its RelayState and the form action URL it goes to. Used both for the
 * request sent to the identity provider and for the response returned to OSP.
 */
public class SamlObject {
    private String samlRequest;
    private String keyCloakSamlUrl;
    private String relayState;

    public String getSaml() {
        return samlRequest;
    }

    /**
     * Stores the value already URL-encoded, so getSaml can be placed straight into a form body;
     * encoding it again would corrupt it.
     */
    public void setSaml(String samlRequest) throws UnsupportedEncodingException {
        String urlEncodedSaml = URLEncoder.encode(samlRequest, StandardCharsets.UTF_8.name());
        this.samlRequest = urlEncodedSaml;
    }

    public String getSamlUrl() {
        return keyCloakSamlUrl;
    }

    public void setSamlUrl(String keyCloakSamlUrl) {
        this.keyCloakSamlUrl = keyCloakSamlUrl;
    }

    @Override
    public String toString() {
        return "URL=" + keyCloakSamlUrl + "\r\nSAML=" + samlRequest;
    }

    public void setRelayState(String relayState) {
        this.relayState = relayState;
    }

    public String getRelayState() {
        return relayState;
    }

}
