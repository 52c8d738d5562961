/*
 * Talks to a REST service over HTTPS: it runs an OAuth2 authorization-code login with a PKCE
 * challenge, keeps the resulting tokens, refreshes them, and lists mixer connections linked to
 * their agents or encoders. buildAuthUrl must run before handleAuthCallback, because it creates
 * the codeVerifier that the callback sends back. Token state lives both in the tokens field and as
 * a Bearer header on the shared httpClient, and setTokens keeps the two in step. Every response
 * body is parsed with the one configured jsonParser after a status check.
 */
package blob.boxcast;

import blob.api3.ApiException;
import blob.agents.Agent;
import blob.agents.MixerConnection;
import blob.common.CommaSeparator;
import blob.rest.HttpResponse;
import blob.rest.OAuthToken;
import blob.rest.RestClientImpl;
import blob.codec.HexEncoder;
import blob.devson.DevsonArray;
import blob.devson.DevsonCodec;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.netinfo.QueryUtils;
import blob.util.StringUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client for boxcast.com.
 */
public final class BoxcastClient {
    private final RestClientImpl httpClient=new RestClientImpl();
    private final JsonParser jsonParser;
    private final String domain;
    private final String apiBase;
    private final String wsHost;
    private final String wsBase;
    final String redirectUri;

    /**
     * With dev true every host gets a "dev." prefix, so apiBase, wsHost and the dashboard base all
     * point at the dev subdomain; wsBase is just https plus wsHost.
     */
    public BoxcastClient(boolean dev,String redirectUri) {
        {
            // One parser with a CommaSeparator is built once and reused by parseList and
            // parseObject.
            JsonParser p=new JsonParser();
            p.separator=new CommaSeparator();
            this.jsonParser=p;
        }
        domain=(dev ? "dev." : "")+"boxcast.com";
        this.redirectUri=redirectUri;
        apiBase="https://rest."+domain;
        wsHost="t56oapskrpfd7q7hqp6y."+domain;
        wsBase="https://"+wsHost;
    }

    public final String getAppUrl() {
        return getDashboardBase()+"/mixing-station-web";
    }
    private String getDashboardBase() {
        return "https://dashboard."+domain;
    }
    public final String getEncoderPreviewUrl(String encoderId) {
        return getDashboardBase()+"/preview/encoder/"+encoderId+"?codecType=hevc";
    }
    
    public String codeVerifier;
    public OAuthToken tokens;

    /**
     * A null argument clears every header on the client, not only Authorization, so later requests
     * go out unauthenticated.
     */
    public final void setTokens(OAuthToken tokens) {
        this.tokens=tokens;
        if(tokens!=null) {
            httpClient.addHeader("Authorization","Bearer "+tokens.accessToken);
        } else {
            httpClient.clearHeaders();
        }
    }

    /**
     * Determines whether there are tokens stored and are not expired yet.
     * @return true if token is valid or false otherwise.
     */
    public final boolean isTokenValid() {
        // expiresAt is in epoch milliseconds, as set by storeTokens, so the check compares it with
        // the current clock.
        if(tokens==null) {
            return false;
        }
        return tokens.expiresAt>System.currentTimeMillis();
    }

    /**
     * Returns mixer remote-audio URL.
     * @param agent Agent.
     * @return URL.
     */
    public final String getRemoteAudioUrl(Agent agent) {
        // Agents with a firmware_status are treated as encoders and get the "encoders" path. The
        // access token goes into the query string, so tokens must already be set.
        String type=agent.isEncoder() ? "encoders" : "agents";
        return "wss://"+wsHost+"/account/"+type+"/"+agent.id+"/remote-audio?access_token="+tokens.accessToken;
    }

    /**
     * Fetch mixer connections (including agents) from account.
     * @return List.
     */
    public final List<MixerConnection> listConnections() throws ApiException,IOException {
        // Makes three requests in sequence; any failing one aborts the whole listing with its
        // exception.
        List<Agent> encoders=fetchEncoders();
        List<Agent> agents=fetchAgents();
        List<MixerConnection> consoles=fetchMixerConnections();
        // Each connection is matched first against agents, then against encoders, and the first
        // equal id wins. Example: agentId "e1" found only among encoders links that encoder; an id
        // found nowhere leaves agent null.
        for(MixerConnection console: consoles) {
            boolean foundAgent=false;
            for(Agent agent: agents) {
                if(!console.agentId.equals(agent.id)) {
                    continue;
                }
                console.agent=agent;
                foundAgent=true;
                break;
            }
            if(foundAgent) {
                continue;
            }
            for(Agent agent: encoders) {
                if(!console.agentId.equals(agent.id)) {
                    continue;
                }
                console.agent=agent;
                break;
            }
        }

        return consoles;
    }
    private List<MixerConnection> fetchMixerConnections() throws ApiException,IOException {
        HttpResponse response=httpClient.get(wsBase+"/account/mixer-connections");
        return parseList(response,MixerConnection.class);
    }
    private List<Agent> fetchAgents() throws ApiException,IOException {
        HttpResponse response=httpClient.get(wsBase+"/account/agents");
        return parseList(response,Agent.class);
    }
    private List<Agent> fetchEncoders() throws ApiException,IOException {
        HttpResponse response=httpClient.get(wsBase+"/account/encoders");
        return parseList(response,Agent.class);
    }

    /**
     * Refresh tokens.
     */
    public final void refreshToken() throws ApiException,IOException {
        // With no stored tokens there is no refresh token to send, so an ApiException with an
        // empty body and code 0 is thrown.
        if(tokens==null) {
            throw new ApiException("",0);
        }
        Map<String,String> params=new HashMap<>();
        params.put("grant_type","refresh_token");
        params.put("client_id","YOUR_CLIENT_ID");
        params.put("refresh_token",tokens.refreshToken);

        OAuthToken oldTokens=tokens;
        // Headers are cleared so the token request goes out without the old Bearer header.
        httpClient.clearHeaders();
        try {
            HttpResponse response=httpClient.postForm(apiBase+"/oauth2/token",params);
            // Only exactly 200 counts as success here, stricter than checkStatus.
            if(response.code!=200) {
                throw new ApiException(response.body,response.code);
            }
            OAuthToken newTokens=parseObject(response,OAuthToken.class);
            storeTokens(newTokens);
        } finally {
            // If tokens did not change, because the request failed or returned no tokens, the old
            // Bearer header is put back. On success storeTokens has already installed the new
            // header.
            if(tokens==oldTokens) {
                setTokens(oldTokens);
            }
        }
    }

    /**
     * Build authorization URL for user to click on.
     * @return URL.
     * @throws UnsupportedEncodingException Unsupported encoding.
     * @throws NoSuchAlgorithmException Unsupported algorithm.
     */
    public final String buildAuthUrl() throws UnsupportedEncodingException,NoSuchAlgorithmException {
        // A fresh verifier is made on every call and replaces the previous one, so only a callback
        // for the most recently built URL can be exchanged.
        codeVerifier=StringUtils.randomLetters();
        String codeChallenge=toCodeChallenge(codeVerifier);
        String state="dummy-state";

        Map<String,String> params=new HashMap<>();
        params.put("response_type","code");
        params.put("client_id","YOUR_CLIENT_ID");
        params.put("redirect_uri",redirectUri);
        // Requests the remotemix scope plus offline, the scope under which a refresh token is
        // usually issued.
        params.put("scope","remotemix offline");
        params.put("state",state);
        // S256 tells the server the challenge is derived from the verifier with SHA-256, as
        // toCodeChallenge does.
        params.put("code_challenge_method","S256");
        params.put("code_challenge",codeChallenge);
        return QueryUtils.buildUrl(apiBase+"/oauth2/auth",params);
    }

    /**
     * Handles authorization callback.
     * @param uri Callback URI (with code& state parameters)
     * @throws ApiException Error.
     * @throws IOException I/O error or interrupted authorization.
     */
    public final void handleAuthCallback(URI uri) throws ApiException,IOException {
        // Without a verifier from buildAuthUrl the code cannot be exchanged, so the flow is
        // reported as interrupted.
        if(codeVerifier==null) {
            throw new IOException("Auth interrupted");
        }
        Map<String,String> params=QueryUtils.parseQuery(uri);
        String code=params.get("code");
        String state=params.get("state");

        // The query map is replaced by the token-request form; the code and verifier together
        // prove this client started the login.
        params=new HashMap<>();
        params.put("grant_type","authorization_code");
        params.put("client_id","YOUR_CLIENT_ID");
        params.put("redirect_uri",redirectUri);
        params.put("code",code);
        params.put("code_verifier",codeVerifier);

        // Cleared so that a stale Bearer header is not sent with the code exchange.
        httpClient.clearHeaders();
        HttpResponse response=httpClient.postForm(apiBase+"/oauth2/token",params);
        if(response.code!=200) {
            throw new ApiException(response.body,response.code);
        }
        OAuthToken newTokens=parseObject(response,OAuthToken.class);
        storeTokens(newTokens);
    }

    /**
     * Stores tokens (convert expiresIn to expiresAt).
     * @param newTokens Tokens received.
     */
    private void storeTokens(OAuthToken newTokens) {
        // A null result leaves the current tokens and header untouched.
        if(newTokens==null) {
            return;
        }
        // Turns the relative lifetime into an absolute time. Example: expiresIn 3600 gives
        // expiresAt = now + 3,600,000 ms; the long literal keeps the multiplication in long
        // arithmetic.
        newTokens.expiresAt=System.currentTimeMillis()+newTokens.expiresIn*1000L;
        setTokens(newTokens);
    }

    /**
     * Convert code verifier to code challenge string (SHA-256 digest).
     * @param verifier Verifier.
     * @return Code challenge.
     * @throws NoSuchAlgorithmException No such algorithm.
     */
    private static String toCodeChallenge(String verifier) throws NoSuchAlgorithmException {
        // Hashes the verifier's UTF-8 bytes with SHA-256 and hands the digest to HexEncoder for
        // the text form.
        MessageDigest messageDigest=MessageDigest.getInstance("SHA-256");
        byte[] digest=messageDigest.digest(verifier.getBytes(StandardCharsets.UTF_8));
        return HexEncoder.encode(digest,11);
    }

    /**
     * The body must be a JSON array; each element is deserialized into class c and added in the
     * server's order.
     */
    private <T> List<T> parseList(HttpResponse response,Class<T> c) throws ApiException,IOException {
        checkStatus(response);
        DevsonArray jsonArray=new DevsonCodec().read(new StringReader(response.body),jsonParser);
        List<T> agents=new ArrayList<>();
        for(JsonObject json: jsonArray.toObjectArray()) {
            T agent=httpClient.deserialize(json,c);
            agents.add(agent);
        }
        return agents;
    }
    private <T> T parseObject(HttpResponse response,Class<T> cls) throws ApiException,IOException {
        checkStatus(response);
        JsonObject json=jsonParser.parse(response.body);
        return httpClient.deserialize(json,cls);
    }
    /**
     * Accepts 200 to 299 inclusive. Example: 204 passes, while 301 or 401 throws with the body and
     * code.
     */
    private static void checkStatus(HttpResponse response) throws ApiException {
        if(response.code>299 || response.code<200) {
            throw new ApiException(response.body,response.code);
        }
    }
}
