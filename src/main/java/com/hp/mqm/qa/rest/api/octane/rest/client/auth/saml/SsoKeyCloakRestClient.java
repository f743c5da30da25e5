/*
 * Supplies the identity-provider half of the inherited sign-in flow. getIdpSaml posts the server's
 * SAML request to the provider and gets a redirect to a login page, then fetches that page to find
 * where its form submits. It then posts the username and password there. The first form on the
 * resulting page yields the SAML response, the RelayState and the target URL, which the parent
 * class posts back to the server.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.auth.saml;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SsoKeyCloakRestClient extends OspRestClient {

    public SsoKeyCloakRestClient(String baseUrl, String clientId) {
        super(baseUrl, clientId);
    }

    @Override
    protected SamlObject getIdpSaml(SamlObject samlRequest) {
        // Each call takes the URL produced by the one before; username and password are the fields
        // that signIn sets before this method runs.
        String authFormUrl = callKeyCloakSaml(samlRequest);
        String authUrl = callKeyCloakAuthForm(authFormUrl);
        SamlObject samlResponse = callKeyCloakAuth(authUrl, username, password);

        return samlResponse;
    }

    protected String callKeyCloakSaml(SamlObject samlRequest) {
        String actionName = "KeyCloak SAML";

        String saml = samlRequest.getSaml();
        String relayState = samlRequest.getRelayState();
        // saml is already URL-encoded by SamlObject; relayState is form-encoded here.
        String body = "SAMLRequest=" + saml + "&RelayState=" +
                URLEncoder.encode(relayState, StandardCharsets.UTF_8);

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        HttpResponse response = executeHttpPost(samlRequest.getSamlUrl(), headers, body, actionName);

        int statusCode = response.getStatusLine().getStatusCode();
        String responseBody = getResponseBody(actionName, response, statusCode);

        // Only a 302 is accepted, and its first Location header is the login page URL; a 302
        // without that header would throw.
        if (statusCode == 302) {
            return response.getHeaders("Location")[0].getValue();
        } else {
            throw generateError(actionName, statusCode, responseBody);
        }
    }

    protected String callKeyCloakAuthForm(String authFormUrl) {
        String actionName = "KeyCloak Authentication Form";

        HttpResponse response = executeHttpGet(authFormUrl, actionName);

        int statusCode = response.getStatusLine().getStatusCode();
        String responseBody = getResponseBody(actionName, response, statusCode);

        if (statusCode == 200) {
            Document doc = Jsoup.parse(responseBody);
            Elements forms = doc.select("form");
            Element firstForm = forms.first();
            // The first form's action is the URL the credentials are posted to; a page with no
            // form leaves firstForm null, and this line throws.
            return firstForm.attr("action");
        } else {
            throw generateError(actionName, statusCode, responseBody);
        }
    }

    protected SamlObject callKeyCloakAuth(String authUrl, String username, String password) {
        String actionName = "KeyCloak Authentication";

        try {
            // Both credentials are form-encoded, so characters such as & or = in a password cannot
            // split the body; for example, p&ss=1 is sent as p%26ss%3D1.
            String body = "username=" + URLEncoder.encode(username, StandardCharsets.UTF_8.name()) +
                    "&password=" + URLEncoder.encode(password, StandardCharsets.UTF_8.name());

            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");

            HttpResponse response = executeHttpPost(authUrl, headers, body, actionName);

            int statusCode = response.getStatusLine().getStatusCode();
            String responseBody = getResponseBody(actionName, response, statusCode);

            if (statusCode != 200) {
                throw generateError(actionName, statusCode, responseBody);
            }

            // The first form on the 200 page supplies the SAML response, the RelayState and the
            // server URL to post them to; any of these missing from that form comes back from attr
            // as an empty string rather than null.
            Document doc = Jsoup.parse(responseBody);
            Elements forms = doc.select("form");
            Element firstForm = forms.first();
            Elements inputs = firstForm.select("input");

            Elements samlResponseElement = inputs.select("[name=SAMLResponse]");
            Elements relayStateElement = inputs.select("[name=RelayState]");

            String samlResponse = samlResponseElement.attr("value");
            String relayState = relayStateElement.attr("value");
            String ospUrl = firstForm.attr("action");

            SamlObject samlObject = new SamlObject();
            samlObject.setSamlUrl(ospUrl);
            samlObject.setSaml(samlResponse);
            samlObject.setRelayState(relayState);

            return samlObject;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
