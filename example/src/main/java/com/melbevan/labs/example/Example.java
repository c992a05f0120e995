/*
 * Each step needs the one before it: the credentials from registration must be set before the
 * scope and user calls, the scope must exist before it is granted, and the access code is
 * exchanged for the token that is then validated.
 */
package com.melbevan.labs.example;

import com.melbevan.labs.authquest.AuthQuestClient;
import com.melbevan.labs.authquest.client.ClientCreateResponse;
import com.melbevan.labs.authquest.oauth.OAuthVerifyResponse;

import java.util.List;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Runs the main calls of AuthQuestClient, taken as a Spring bean, against the API whose base URL
 * is the argument, and prints what each gives.
 */
public class Example {
    public static void main(String[] args) {
        // Try-with-resources closes the context and its beans whether the flow finishes or throws.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.melbevan.labs.authquest")) {
            AuthQuestClient client = context.getBean(AuthQuestClient.class);
            // args[0] is required; without it this throws ArrayIndexOutOfBoundsException.
            client.setBaseUrl(args[0]);
            System.out.println("health: " + client.health().getBody().getStatus());

            // Any empty Optional here ends the run with NoSuchElementException from orElseThrow.
            ClientCreateResponse registered = client.createClient("example", "dev@example.com").orElseThrow();
            System.out.println("client id: " + registered.getClient_id());
            client.setCredentials(registered.getClient_id(), registered.getClient_secret());

            client.createScope(List.of("read"));
            String userId = client.createUser("ada", "ada@example.com", "secret", null).orElseThrow().getUser_id();
            System.out.println("user id: " + userId);
            client.updateUserScopes(userId, List.of("read"));

            String code = client.createAccessCode("ada", "secret").orElseThrow().getAccess_code();
            System.out.println("access code: " + code);
            String token = client.createAccessToken(code).orElseThrow().getAccess_token();
            System.out.println("access token: " + token);
            OAuthVerifyResponse claims = client.validateAccessToken(token).orElseThrow();
            System.out.println("validated: user " + claims.getUser_id() + ", scopes " + claims.getScopes());
        }
    }
}
