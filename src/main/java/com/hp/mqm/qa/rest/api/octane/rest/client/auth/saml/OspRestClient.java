/*
 * Signs a user in through a chain of HTTP calls and keeps the resulting access token as a session
 * cookie. signIn first asks the server's OSP grant endpoint for a page whose form holds a SAML
 * request, then hands that request to a subclass to get a SAML response from an identity provider.
 * It posts that response back to the server, posts the scraped contract-continue form, and follows
 * the final redirect to read access_token from its URL fragment. Every call uses one HttpClient,
 * each step reads status codes, Location headers and HTML forms itself, and an unexpected status
 * becomes a RuntimeException.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.auth.saml;

import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.impl.OctaneCookieHandler;
import com.hp.mqm.qa.rest.api.octane.rest.client.impl.OctaneRestClientImpl;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Octane OSP client
 *
 */
public abstract class OspRestClient extends OctaneRestClientImpl {

    /**
     * Standard web client, used to acquire SAML requests etc.
     */
    private HttpClient httpClient;

    /**
     * Appended unencoded as the client_id query parameter of the grant request.
     */
    private String clientId;


    /**
     * Create a Octane client for a given server.
     *  @param baseUrl A server URL like http://localhost:8080 where this client connects.
     * @param clientId OAuth client id sent to the OSP grant endpoint
     */
    public OspRestClient(String baseUrl, String clientId) {
        super(baseUrl);

        // Redirects are not followed, so steps that expect a 302 see that status and read the
        // Location header themselves; a client that followed redirects would return the final page
        // instead, and those checks would fail.
        this.httpClient = HttpClientBuilder.create().disableRedirectHandling().build();

        this.clientId = clientId;
    }

    /**
     * Attempts to establish an authenticated session with the server.
     *
     * @param username Octane username
     * @param password Octane password
     */

    @Override
    public OctaneRestClient signIn(String username, String password) {
        System.out.println("LOGIN !!!!!!!!!!!!!!!!!!!!!!!!! username: " + username
                + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        // Stored in the inherited fields before the flow starts because the subclass reads
        // username and password inside getIdpSaml.
        this.username = username;
        this.password = password;
        // The steps must run in this order, since each one uses the object or URL produced by the
        // one before; any failure throws and leaves no token stored.
        SamlObject samlRequest = callOspGrant();
        SamlObject samlResponse = getIdpSaml(samlRequest);
        OspObject ospObject = callOspSpassertionConsumer(samlResponse);
        String location = callOspContractContinue(ospObject);
        String accessToken = getOspToken(location);
        storeAccessToken(accessToken);
        return this;
    }

    /**
     * Requires the inherited cookieHandler to be an instance of the type it is cast to; otherwise
     * the cast throws ClassCastException.
     */
    private void storeAccessToken(String accessToken) {
        ((OctaneCookieHandler)cookieHandler).setAccessTokenCookie(accessToken);
    }

    /**
     * Subclasses post the given SAML request to their identity provider and authenticate with the
     * stored username and password. They return the SAML response together with the URL and
     * RelayState it must be posted to.
     */
    abstract protected SamlObject getIdpSaml(SamlObject samlRequest);


    private SamlObject callOspGrant() {
        String actionName = "OSP Grant";

        try {
            String redirectUrl = getBaseUrl() + "/ui/close-after-federate-auth.jsp";
            String ospUrl = getBaseUrl() + "/osp/a/au/auth/oauth2/grant";
            String url = ospUrl + "?response_type=token&redirect_uri=" + URLEncoder.encode(redirectUrl, StandardCharsets.UTF_8.name()) + "&client_id=" + clientId;

            // returns a HTML with a form containing parameters (SAMLRequest, RelayState) which needs to be sent to the IDP system
            HttpResponse response = executeHttpGet(url, actionName);

            int statusCode = response.getStatusLine().getStatusCode();
            // The body is read before the status check so that generateError can log it when the
            // status is not 200.
            String responseBody = getResponseBody(actionName, response, statusCode);

            if (statusCode != 200) {
                throw generateError(actionName, statusCode, responseBody);
            }

            Document doc = Jsoup.parse(responseBody);
            Elements forms = doc.select("form");
            // Only the first form is used; if the page has no form, first() returns null and the
            // next line throws NullPointerException.
            Element firstForm = forms.first();
            Elements inputs = firstForm.select("input");

            Elements samlRequestElement = inputs.select("[name=SAMLRequest]");
            Elements relayStateElement = inputs.select("[name=RelayState]");

            SamlObject samlRequestObj = new SamlObject();
            // Elements.attr returns the value from the first matching input, or an empty string
            // when none matches; setSaml then URL-encodes the request so it can go straight into a
            // form body.
            String samlRequest = samlRequestElement.attr("value");
            String relayState = relayStateElement.attr("value");
            String keyCloakSamlUrl = firstForm.attr("action");

            samlRequestObj.setSamlUrl(keyCloakSamlUrl);
            samlRequestObj.setSaml(samlRequest);
            samlRequestObj.setRelayState(relayState);

            return samlRequestObj;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private OspObject callOspSpassertionConsumer(SamlObject samlResponse) {
        String actionName = "OSP spassertion_consumer";

        // No encoding of the SAML value here because SamlObject.setSaml already URL-encoded it.
        // RelayState is form-encoded here.
        String body = "SAMLResponse=" + samlResponse.getSaml() + "&RelayState=" +
                URLEncoder.encode(samlResponse.getRelayState(), StandardCharsets.UTF_8);

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        HttpResponse response = executeHttpPost(samlResponse.getSamlUrl(), headers, body, actionName);

        int statusCode = response.getStatusLine().getStatusCode();
        String responseBody = getResponseBody(actionName, response, statusCode);

        // On 200 the page's first form supplies the URL and the Authorization, idpauth and idpid
        // values for the contract-continue step; any other status is reported through
        // generateError.
        if (statusCode == 200) {
            OspObject ospObject = new OspObject();

            Document doc = Jsoup.parse(responseBody);
            Elements forms = doc.select("form");
            Element firstForm = forms.first();

            ospObject.setUrl(firstForm.attr("action"));

            Elements inputs = firstForm.select("input");
            String authorization = inputs.select("[name=Authorization]").attr("value");
            String idpauth = inputs.select("[name=idpauth]").attr("value");
            String idpid = inputs.select("[name=idpid]").attr("value");

            ospObject.setAuthorization(authorization);
            ospObject.setIdpauth(idpauth);
            ospObject.setIdpid(idpid);

            return ospObject;
        } else {
            throw generateError(actionName, statusCode, responseBody);
        }
    }

    private String callOspContractContinue(OspObject ospObject) {
        String actionName = "OSP contract continue";

        try {
            // These three scraped values are stored raw in OspObject, so they are encoded here; a
            // null value would make URLEncoder throw.
            String body = "Authorization="  + URLEncoder.encode(ospObject.getAuthorization(), StandardCharsets.UTF_8.name()) +
                    "&idpauth="+ URLEncoder.encode(ospObject.getIdpauth(), StandardCharsets.UTF_8.name()) +
                    "&idpid="+ URLEncoder.encode(ospObject.getIdpid(), StandardCharsets.UTF_8.name());

            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");

            HttpResponse response = executeHttpPost(ospObject.getUrl(), headers, body, actionName);

            int statusCode = response.getStatusLine().getStatusCode();
            String responseBody = getResponseBody(actionName, response, statusCode);

            // Only a 302 counts as success, because the next URL comes only from its Location
            // header.
            if (statusCode != 302) {
                throw generateError(actionName, statusCode, responseBody);
            }

            // Takes the first Location header; a 302 without one would throw
            // ArrayIndexOutOfBoundsException.
            String location = response.getHeaders("Location")[0].getValue();
            return location;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private String getOspToken(String url) {
        String actionName = "get OSP token";

        HttpResponse response = executeHttpGet(url, actionName);

        int statusCode = response.getStatusLine().getStatusCode();

        if (statusCode == 302) {
            String location = response.getHeaders("Location")[0].getValue();

            try {
                URI uri = new URI(location);
                // For example, the fragment access_token=abc=&expires_in=60 splits into two pairs
                // and yields abc=. A Location with no fragment, with no access_token pair, or with
                // that pair lacking = makes this block throw an unchecked exception.
                String fragment = uri.getFragment();

                // the token is returned in the redirect URL fragment as access_token=<value>; the
                // value is all that follows the first "=", as it becomes a session cookie value
                String accessToken = Arrays.stream(fragment.split("&")).map(s -> s.split("=", 2))
                        .filter(array -> "access_token".equalsIgnoreCase(array[0]))
                        .findFirst().get()[1];

                return accessToken;
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }

        } else {
            throw new RuntimeException("Authentication error: expected response status is 302 but found " + statusCode + ". Request URL: " + url);
        }
    }

    public HttpResponse executeHttpPost(String url, Map<String, String> headers, String body, String actionName) {
        HttpPost request = new HttpPost(url);
        // setHeader replaces any earlier header of the same name, so each map key yields one
        // header.
        headers.forEach((key, value) -> {
            request.setHeader(key, value);
        });
        // The body is sent as UTF-8 bytes with no encoding applied here, so callers must pass it
        // already form-encoded.
        request.setEntity(new StringEntity(body, StandardCharsets.UTF_8));

        return executeHttpCall(actionName, request);
    }

    public HttpResponse executeHttpGet(String url, String actionName) {
        HttpGet request = new HttpGet(url);

        return executeHttpCall(actionName, request);
    }

    private HttpResponse executeHttpCall(String actionName, HttpRequestBase request) {
        try {
            return httpClient.execute(request);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    protected String getResponseBody(String actionName, HttpResponse response, int statusCode) {
        String responseBody;
        try {
            // Reads the whole entity as a string, using the charset from the response's
            // Content-Type or ISO-8859-1 when none is given; any failure, including a missing
            // entity, is logged and rethrown unchecked.
            responseBody = EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            String errorMessage = "Unable to read response for " + actionName + ". Response status code: " + statusCode;
            System.err.println(errorMessage);
            throw new RuntimeException(e);
        }
        return responseBody;
    }

    protected RuntimeException generateError(String actionName, int statusCode, String responseBody) {
        System.err.println(actionName + " returned status [" + statusCode + "]");
        System.err.println("Body:");
        System.err.println(responseBody);

        // The returned exception carries only a fixed message; the action, status and body go to
        // standard error, and callers throw the exception themselves.
        return new RuntimeException("Unable to process");
    }

}
