/*
 * One ApiServer is started for the whole class. Before each test, a RestTemplate with a
 * status-recording interceptor is wrapped in a fresh AuthQuestClient, a new client is registered
 * and its credentials are set, and the server's mail list is emptied. Each test then drives client
 * calls and checks four things: returned values and Optionals, the last recorded status, the
 * HttpClientErrorException subtype thrown for 4xx answers, and the mails the server collected.
 * Because every test registers its own client, users and scopes never leak between tests.
 */
package com.melbevan.labs.authquest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melbevan.labs.authquest.client.ClientCreateResponse;
import com.melbevan.labs.authquest.health.HealthResponse;
import com.melbevan.labs.authquest.oauth.OAuthAccessTokenResponse;
import com.melbevan.labs.authquest.oauth.OAuthVerifyResponse;
import com.melbevan.labs.stub.ApiServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * Each job of the client against the stand-in API server in stubs/, each test on a newly
 * registered client.
 */
class AuthQuestClientTest {
    /**
     * Static so one server serves all tests; port 0 lets the operating system pick a free port,
     * and stopApi closes it after the last test.
     */
    private static ApiServer api;

    /**
     * Holds the status of every response this test's RestTemplate got, in order. Error responses
     * are included, because the interceptor runs before RestTemplate's error handler throws.
     * JUnit's default per-method lifecycle gives each test a fresh list.
     */
    private final List<Integer> statuses = new ArrayList<>();
    private AuthQuestClient client;
    /**
     * Holds the registered id and secret, so tests that swap in a wrong secret can restore the
     * right one from here.
     */
    private ClientCreateResponse credentials;

    @BeforeAll
    static void startApi() throws IOException {
        api = new ApiServer(0);
    }

    @AfterAll
    static void stopApi() {
        api.stop();
    }

    @BeforeEach
    void registerClient() {
        RestTemplate rest = new RestTemplate();
        // Returns the response unchanged after recording its status, so calls whose return value
        // the test ignores, such as deleteClient, can still be checked through lastStatus.
        rest.getInterceptors().add((request, body, execution) -> {
            ClientHttpResponse response = execution.execute(request, body);
            statuses.add(response.getStatusCode().value());
            return response;
        });
        client = new AuthQuestClient(rest);
        client.setBaseUrl(api.address);
        // orElseThrow fails the setup with NoSuchElementException if registration gives an empty
        // Optional.
        credentials = client.createClient("app", "dev@example.com").orElseThrow();
        client.setCredentials(credentials.getClient_id(), credentials.getClient_secret());
        // The server and its mail list are shared by all tests, so clearing here makes mail counts
        // and indexes start at zero in each test.
        api.mails.clear();
    }

    /**
     * Throws IndexOutOfBoundsException when no response has been recorded yet in this test.
     */
    private int lastStatus() {
        return statuses.get(statuses.size() - 1);
    }

    private String createAda() {
        // usersAreCreatedFoundAndDeleted expects only bob's mail, so this four-argument call must
        // send no verification mail.
        return client.createUser("ada", "ada@example.com", "pw", null).orElseThrow().getUser_id();
    }

    @Test
    void healthIsOk() {
        ResponseEntity<HealthResponse> health = client.health();
        assertEquals(200, health.getStatusCode().value());
        assertEquals("ok", health.getBody().getStatus());
    }

    @Test
    void clientCredentialsWorkUntilTheClientIsDeleted() {
        // The correct secret gives 200, while a wrong one must surface as the Unauthorized subtype
        // of a 401.
        client.createScope(List.of("read"));
        assertEquals(200, lastStatus());
        client.setCredentials(credentials.getClient_id(), "wrong");
        assertThrows(HttpClientErrorException.Unauthorized.class, () -> client.createScope(List.of("read")));

        client.setCredentials(credentials.getClient_id(), credentials.getClient_secret());
        // After deletion even the right secret is refused, because ApiServer drops the client
        // record.
        client.deleteClient();
        assertEquals(200, lastStatus());
        assertThrows(HttpClientErrorException.Unauthorized.class, () -> client.createScope(List.of("read")));

        // ApiServer answers 400 to an empty application name, and the client is expected to report
        // that as an empty Optional rather than throw.
        assertTrue(client.createClient("", "dev@example.com").isEmpty());
    }

    @Test
    void usersAreCreatedFoundAndDeleted() {
        String ada = createAda();
        String bob = client.createUser("bob", "bob@example.com", "pw", "ctx", "https://app.example.com/verified").orElseThrow().getUser_id();
        // Each email resolves to the id its user was created with, so lookups must not mix the two
        // users up.
        assertEquals(ada, client.getUserIdFromEmail("ada@example.com").getBody().getUser_id());
        assertEquals(bob, client.getUserIdFromEmail("bob@example.com").getBody().getUser_id());
        // Only bob gave a redirect URI, so only he gets a verification mail, and its link is that
        // URI followed by a code query.
        assertEquals(1, api.mails.size());
        assertTrue(api.mails.get(0).startsWith("mail to bob@example.com: verify your email at https://app.example.com/verified?"));

        client.deleteUser("ada@example.com");
        // A second delete of the same email finds no user and gets 404.
        assertThrows(HttpClientErrorException.NotFound.class, () -> client.deleteUser("ada@example.com"));
        HttpClientErrorException gone = assertThrows(HttpClientErrorException.class, () -> client.getUserIdFromEmail("ada@example.com"));
        assertEquals(404, gone.getStatusCode().value());

        // Looking up a user id needs the client secret, so a wrong one gives 401 even for an
        // existing user.
        client.setCredentials(credentials.getClient_id(), "wrong");
        assertThrows(HttpClientErrorException.Unauthorized.class, () -> client.getUserIdFromEmail("bob@example.com"));
    }

    @Test
    void verificationLinksAreMailedToTheUser() {
        createAda();
        // Without a redirect URI the server builds the link on its own address; with one, that URI
        // must appear ahead of the query.
        client.sendVerificationLinkToUser("ada@example.com");
        client.sendVerificationLinkToUser("https://app.example.com/verified", "ada@example.com");
        assertEquals(2, api.mails.size());
        assertTrue(api.mails.get(0).startsWith("mail to ada@example.com: "));
        assertTrue(api.mails.get(1).startsWith("mail to ada@example.com: "));
        assertTrue(api.mails.get(1).contains(" https://app.example.com/verified?"));
    }

    @Test
    void changedPasswordReplacesTheOldOne() {
        createAda();
        // Success is expected as a present Optional and a rejected login as an empty one, not an
        // exception.
        client.updateUserPassword("ada@example.com", "new");
        assertTrue(client.createAccessCode("ada", "new").isPresent());
        assertTrue(client.createAccessCode("ada", "pw").isEmpty());
    }

    @Test
    void mailedResetCodeIsRedeemedOnce() {
        createAda();
        client.createTempResetPasswordCode("ada@example.com");
        String mail = api.mails.get(0);
        assertTrue(mail.startsWith("mail to ada@example.com: "));
        // Takes the last space-separated word: "your temporary password code is X" yields X.
        String code = mail.substring(mail.lastIndexOf(' ') + 1);

        // A wrong code gets 401 and leaves the real code usable; ApiServer clears the code once it
        // is redeemed, so a second use gets 401.
        assertThrows(HttpClientErrorException.Unauthorized.class, () -> client.redeemTempResetPasswordCode("ada@example.com", "wrong"));
        client.redeemTempResetPasswordCode("ada@example.com", code);
        assertEquals(200, lastStatus());
        assertThrows(HttpClientErrorException.Unauthorized.class, () -> client.redeemTempResetPasswordCode("ada@example.com", code));
    }

    @Test
    void grantedScopesShowInTheToken() {
        String ada = createAda();
        client.createScope(List.of("read", "write"));
        // Only scopes this client created can be granted; "admin" was never created, so the call
        // gets 400.
        client.updateUserScopes(ada, List.of("read"));
        assertEquals(200, lastStatus());
        assertThrows(HttpClientErrorException.BadRequest.class, () -> client.updateUserScopes(ada, List.of("admin")));

        String code = client.createAccessCode("ada", "pw").orElseThrow().getAccess_code();
        // The token answer lists the scopes granted above, not every scope the client has.
        assertEquals(List.of("read"), client.createAccessToken(code).orElseThrow().getScopes());
    }

    @Test
    void invitationsGoOutOnTheBaseUriAndToEachAddress() {
        client.createScope(List.of("team"));
        String link = client.createScopeInvitationLink("https://app.example.com/joined", "https://app.example.com/invite", List.of("team"))
            .orElseThrow().getLink();
        // The link must be built on base_uri, not on the redirect URI.
        assertTrue(link.startsWith("https://app.example.com/invite?"));

        // The server mails each address once, in list order.
        client.inviteUsersToScope(List.of("a@example.com", "b@example.com"), "team");
        assertEquals(2, api.mails.size());
        assertTrue(api.mails.get(0).startsWith("mail to a@example.com: "));
        assertTrue(api.mails.get(1).startsWith("mail to b@example.com: "));
    }

    @Test
    void refreshedTokenReplacesTheOldOne() {
        String ada = createAda();
        String code = client.createAccessCode("ada", "pw").orElseThrow().getAccess_code();
        OAuthAccessTokenResponse token = client.createAccessToken(code).orElseThrow();
        // The token answer and its validation must agree on the user, and sub carries the user's
        // email.
        assertEquals(ada, token.getUser_id());
        OAuthVerifyResponse claims = client.validateAccessToken(token.getAccess_token()).orElseThrow();
        assertEquals(ada, claims.getUser_id());
        assertEquals("ada@example.com", claims.getSub());

        // Refresh issues a new token and revokes the old one, which must then validate as empty.
        String refreshed = client.refreshAccessToken(token.getAccess_token()).orElseThrow().getAccess_token();
        assertEquals(ada, client.validateAccessToken(refreshed).orElseThrow().getUser_id());
        assertTrue(client.validateAccessToken(token.getAccess_token()).isEmpty());
        assertTrue(client.createAccessCode("ada", "wrong").isEmpty());
    }
}
