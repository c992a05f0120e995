package com.melbevan.labs.authquest;

import com.melbevan.labs.authquest.client.ClientCreateRequest;
import com.melbevan.labs.authquest.client.ClientCreateResponse;
import com.melbevan.labs.authquest.client.ClientDeleteRequest;
import com.melbevan.labs.authquest.health.HealthResponse;
import com.melbevan.labs.authquest.oauth.OAuthAccessCodeRequest;
import com.melbevan.labs.authquest.oauth.OAuthAccessCodeResponse;
import com.melbevan.labs.authquest.oauth.OAuthAccessTokenRequest;
import com.melbevan.labs.authquest.oauth.OAuthAccessTokenResponse;
import com.melbevan.labs.authquest.oauth.OAuthRefreshTokenRequest;
import com.melbevan.labs.authquest.oauth.OAuthRefreshTokenResponse;
import com.melbevan.labs.authquest.oauth.OAuthVerifyRequest;
import com.melbevan.labs.authquest.oauth.OAuthVerifyResponse;
import com.melbevan.labs.authquest.resetpassword.ResetPasswordCreateRequest;
import com.melbevan.labs.authquest.resetpassword.ResetPasswordRedeemRequest;
import com.melbevan.labs.authquest.scope.InviteUsersToScopeRequest;
import com.melbevan.labs.authquest.scope.ScopeInvitationLinkRequest;
import com.melbevan.labs.authquest.scope.ScopeInvitationLinkResponse;
import com.melbevan.labs.authquest.scope.ScopesCreateRequest;
import com.melbevan.labs.authquest.user.UserCreateRequest;
import com.melbevan.labs.authquest.user.UserCreateResponse;
import com.melbevan.labs.authquest.user.UserDeleteRequest;
import com.melbevan.labs.authquest.user.UserPasswordRequest;
import com.melbevan.labs.authquest.user.UserReadResponse;
import com.melbevan.labs.authquest.user.UserScopesRequest;
import com.melbevan.labs.authquest.user.UserVerifyRequest;

import java.util.List;
import java.util.Optional;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.DefaultUriBuilderFactory;

/**
 * A client for Java to communicate with the authquest API
 */
@Service
public class AuthQuestClient {
    /**
     * Shared by every call; setBaseUrl replaces its URI handler, so relative paths like
     * "/api/health" only resolve once a base URL is set.
     */
    private RestTemplate rest;
    private String clientId;
    private String clientSecret;

    /**
     * Leaves base URL and credentials unset; call setBaseUrl and setCredentials before use, or
     * requests carry null client fields.
     */
    public AuthQuestClient() {
        rest = new RestTemplate();
    }

    /**
     * The given template is used as is, including its URI handler; setBaseUrl would overwrite that
     * handler.
     * The given template is used as is, so its URI handler, and therefore the base URL, stays
     * whatever it was configured with unless setBaseUrl is called.
     */
    public AuthQuestClient(RestTemplate restTemplate) {
        rest = restTemplate;
    }

    /**
     * Relative paths such as "/api/health" only resolve once a base URL is set, so the two
     * no-base-URL constructors need setBaseUrl before any call.
     */
    public AuthQuestClient(String baseUrl, String clientId, String clientSecret) {
        rest = new RestTemplate();
        setBaseUrl(baseUrl);
        setCredentials(clientId, clientSecret);
    }

    /**
     * Must run before any request, since every endpoint path here is relative.
     */
    public void setBaseUrl(String baseUrl) {
        // This replaces the template's URI handler, so on a shared RestTemplate it changes the
        // base URL for every other user of that template too.
        this.rest.setUriTemplateHandler(new DefaultUriBuilderFactory(baseUrl));
    }

    /**
     * set the client ID and secret for any protected endpoints.
     * Until this runs, clientId and clientSecret are null and get sent as null in every request
     * that carries them.
     */
    public void setCredentials(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    /**
     * Any failure, including HTTP error statuses and connection errors, is printed and turned into
     * an empty Optional rather than thrown, except on a Void call, which has no result to check,
     * so there it is thrown.
     */
    private <T, R> Optional<R> post(String url, T body, Class<R> classType) {
        try {
            // An empty response body also yields an empty Optional, so callers cannot tell failure
            // from no content.
            // Any failure, including a non-2xx status or a connection error, is caught; unless the
            // call is Void, it is printed and the caller only sees an empty Optional, so a failed
            // call and an empty body look the same.
            return Optional.ofNullable(rest.exchange(url, HttpMethod.POST, new HttpEntity(body), classType).getBody());
        } catch (Exception exp) {
            if (classType == Void.class) {
                throw exp;
            }
            System.out.println(exp.getMessage());
            return Optional.empty();
        }
    }

    /**
     * Same failure handling as post, but with the body sent on a DELETE.
     */
    private <T, R> Optional<R> delete(String url, T body, Class<R> classType) {
        try {
            return Optional.ofNullable(rest.exchange(url, HttpMethod.DELETE, new HttpEntity(body), classType).getBody());
        } catch (Exception exp) {
            if (classType == Void.class) {
                throw exp;
            }
            System.out.println(exp.getMessage());
            return Optional.empty();
        }
    }

    private <T, R> Optional<R> put(String url, T body, Class<R> classType) {
        try {
            return Optional.ofNullable(rest.exchange(url, HttpMethod.PUT, new HttpEntity(body), classType).getBody());
        } catch (Exception exp) {
            if (classType == Void.class) {
                throw exp;
            }
            System.out.println(exp.getMessage());
            return Optional.empty();
        }
    }

    // HEALTH ENDPOINT
    // GET /api/health
    /**
     * A Java implementation of the unprotected /api/health endpoint
     */
    public ResponseEntity<HealthResponse> health() {
        // Unlike the wrapped helpers, this call is not caught, so connection errors and error
        // statuses reach the caller as exceptions.
        return rest.getForEntity("/api/health", HealthResponse.class);
    }

    // CLIENT ENDPOINTS
    // POST /api/client
    /**
     * A Java implementation of the unprotected POST /api/client endpoint
     */
    public Optional<ClientCreateResponse> createClient(String applicationName, String contactEmailAddress) {
        return post("/api/client", new ClientCreateRequest(applicationName, contactEmailAddress), ClientCreateResponse.class);
    }

    // DELETE /api/client
    /**
     * A Java implementation of the protected DELETE /api/client endpoint
     */
    public void deleteClient() {
        // The Void result is discarded, and a failed delete is thrown to the caller.
        delete("/api/client", new ClientDeleteRequest(clientId, clientSecret), Void.class);
    }

    // USER ENDPOINTS
    // POST /api/client/user
    /**
     * Sends only clientId, not the secret; contextToken is passed through as given.
     */
    public Optional<UserCreateResponse> createUser(String username, String email, String password, String contextToken) {
        return post("/api/client/user", new UserCreateRequest(clientId, username, email, password, contextToken), UserCreateResponse.class);
    }

    public Optional<UserCreateResponse> createUser(String username, String email, String password, String contextToken, String redirect_uri) {
        return post("/api/client/user", new UserCreateRequest(clientId, username, email, password, contextToken, redirect_uri), UserCreateResponse.class);
    }

    // DELETE /api/client/user
    public void deleteUser(String email) {
        delete("/api/client/user", new UserDeleteRequest(clientId, clientSecret, email), Void.class);
    }

    // POST /api/client/user/verify
    /**
     * Returns nothing and throws any failure; the same holds for every void method below.
     */
    public void sendVerificationLinkToUser(String email) {
        post("/api/client/user/verify", new UserVerifyRequest(clientId, email), Void.class);
    }

    public void sendVerificationLinkToUser(String redirect_uri, String email) {
        // Only the client id is sent here, not the secret.
        post("/api/client/user/verify", new UserVerifyRequest(redirect_uri, clientId, email), Void.class);
    }

    // POST /api/client/user/password
    public void updateUserPassword(String userEmail, String newPassword) {
        post("/api/client/user/password", new UserPasswordRequest(clientId, userEmail, newPassword), Void.class);
    }

    // PUT /api/client/user/role
    /**
     * Uses PUT on the role path even though the method speaks of scopes.
     */
    public void updateUserScopes(String userUUID, List<String> scopes) {
        put("/api/client/user/role", new UserScopesRequest(clientId, clientSecret, userUUID, scopes), Void.class);
    }

    // SCOPE ENDPOINTS
    // POST /api/scope
    public void createScope(List<String> scopes) {
        post("/api/scope", new ScopesCreateRequest(clientId, clientSecret, scopes), Void.class);
    }

    // POST /api/invite
    public Optional<ScopeInvitationLinkResponse> createScopeInvitationLink(String redirectUri, String baseUri, List<String> scopes) {
        return post(
            "/api/invite",
            new ScopeInvitationLinkRequest(clientId, clientSecret, redirectUri, baseUri, scopes),
            ScopeInvitationLinkResponse.class
        );
    }

    // ResetPassword ENDPOINTS
    // PUT /api/reset_password
    /**
     * Starts the reset with PUT on /api/reset_password, while redeeming it posts under
     * /api/client/user.
     */
    public void createTempResetPasswordCode(String userEmail) {
        // This uses PUT while redeeming the code uses POST on a different path, so the two steps
        // are not interchangeable.
        put("/api/reset_password", new ResetPasswordCreateRequest(clientId, userEmail), Void.class);
    }

    // POST /api/client/user/password/temp_code
    public void redeemTempResetPasswordCode(String userEmail, String tempResetPasswordCode) {
        post("/api/client/user/password/temp_code", new ResetPasswordRedeemRequest(clientId, userEmail, tempResetPasswordCode), Void.class);
    }

    // OAUTH ENDPOINTS
    // POST /api/oauth/access_code
    public Optional<OAuthAccessCodeResponse> createAccessCode(String username, String password) {
        return post("/api/oauth/access_code", new OAuthAccessCodeRequest(clientId, username, password), OAuthAccessCodeResponse.class);
    }

    // POST /api/oauth/access_token
    public Optional<OAuthAccessTokenResponse> createAccessToken(String accessCode) {
        return post("/api/oauth/access_token", new OAuthAccessTokenRequest(clientId, clientSecret, accessCode), OAuthAccessTokenResponse.class);
    }

    // POST /api/oauth/access_token/validate
    /**
     * Sends only the token, with no client credentials.
     */
    public Optional<OAuthVerifyResponse> validateAccessToken(String accessToken) {
        // This is the only OAuth call that sends no client id or secret, just the token.
        return post("/api/oauth/access_token/validate", new OAuthVerifyRequest(accessToken), OAuthVerifyResponse.class);
    }

    // POST /api/oauth/access_token/refresh
    /**
     * Takes the current access token, not a separate refresh token, and sends the client secret
     * with it.
     */
    public Optional<OAuthRefreshTokenResponse> refreshAccessToken(String accessToken) {
        // The token to refresh goes in the same position that createAccessToken uses for the
        // access code.
        return post("/api/oauth/access_token/refresh", new OAuthRefreshTokenRequest(clientId, clientSecret, accessToken), OAuthRefreshTokenResponse.class);
    }

    // INVITE ENDPOINTS
    // PUT /api/invite/scope
    public void inviteUsersToScope(List<String> userEmails, String scope) {
        put("/api/invite/scope", new InviteUsersToScopeRequest(clientId, clientSecret, userEmails, scope), Void.class);
    }

    // GET /api/client/user/id?email={email}
    public ResponseEntity<UserReadResponse> getUserIdFromEmail(String email) {
        HttpHeaders headers = new HttpHeaders();
        // Unlike the other calls, this one sends the client credentials as a Basic Authorization
        // header instead of in the request body.
        headers.setBasicAuth(clientId, clientSecret);
        // The email goes in as a URI variable, so RestTemplate expands and encodes it into the
        // query rather than it being concatenated into the path.
        return rest.exchange("/api/client/user/id?email={email}", HttpMethod.GET, new HttpEntity<>(headers), UserReadResponse.class, email);
    }
}
