/*
 * Stand-in for the app's API server: its pet-owner account calls (ApiServices login, sendPasswordRequest,
 * resetPasswordRequest, logout), on the "owners" of api-seed.json.
 */
package com.velnorix.stubs.api;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Log in, a forgotten password, the change of a temporary password and log out. Refusals answer responsecode
 * 400 with the text the app shows.
 */
final class PetOwnerApi {

    private static final int REFUSED = 400;
    /** The owner's fields that hold a path on this server and go to the app as a URL. */
    private static final String[] IMAGES = {"profile_image", "profile_image_small"};

    private final ApiServer server;

    PetOwnerApi(ApiServer server) {
        this.server = server;
        server.openEndpoint("pet-owner/login", this::login);
        // sent with headerMapAuth() from the login screen, before any token exists
        server.openEndpoint("pet-owner/forgot-password", this::forgotPassword);
        server.endpoint("pet-owner/reset-password", this::resetPassword);
        server.endpoint("pet-owner/logout", this::logout);
    }

    /**
     * username (the e-mail) and password: answers the owner's record, less its password, with a new token in
     * data. temp_password "1" sends the app on to change it.
     */
    private JsonObject login(ApiServer.Request request) {
        JsonObject owner = server.find("owners", "e_mail", request.field("username"));
        if (owner == null || !owner.get("password").getAsString().equals(request.field("password"))) {
            return ApiServer.failure(REFUSED, "Invalid email or password");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        server.sessions.put(token, owner.get("user_id").getAsString());

        JsonObject data = data(server, owner);
        data.addProperty("token", token);
        data.addProperty("token_type", ApiServer.TOKEN_TYPE);
        JsonObject body = ApiServer.success("Logged in successfully");
        body.add("data", data);
        return body;
    }

    /** The user's record as log in answers it in data, less token: no password, its images as URLs. */
    static JsonObject data(ApiServer server, JsonObject user) {
        JsonObject data = user.deepCopy();
        data.remove("password");
        for (String image : IMAGES) {
            data.addProperty(image, server.url(user.get(image).getAsString()));
        }
        return data;
    }

    /**
     * email: a known one gets a new temporary password in place of its password, mailed to it (here: written
     * to the server's output); the next log in asks for a new one.
     */
    private JsonObject forgotPassword(ApiServer.Request request) {
        String email = request.field("email");
        JsonObject owner = server.find("owners", "e_mail", email);
        if (owner == null) {
            return ApiServer.failure(REFUSED, "No account is registered with " + email);
        }
        String password = UUID.randomUUID().toString().substring(0, 8);
        owner.addProperty("password", password);
        owner.addProperty("temp_password", "1");
        String address = owner.get("e_mail").getAsString();
        System.out.println("API stand-in: mail to " + address + ": your temporary password is " + password);
        return ApiServer.success("A temporary password has been sent to " + address);
    }

    /**
     * username, new_password, confirm_password: the signed-in owner's password becomes new_password, no longer
     * a temporary one.
     */
    private JsonObject resetPassword(ApiServer.Request request) {
        JsonObject owner = server.find("owners", "user_id", request.userId);
        String password = request.field("new_password");
        if (!owner.get("e_mail").getAsString().equalsIgnoreCase(request.field("username"))) {
            return ApiServer.failure(REFUSED, "The username is not the signed-in account");
        }
        if (password == null || password.isEmpty()) {
            return ApiServer.failure(REFUSED, "Please enter new password");
        }
        if (!password.equals(request.field("confirm_password"))) {
            return ApiServer.failure(REFUSED, "New password and confirm password do not match");
        }
        owner.addProperty("password", password);
        owner.addProperty("temp_password", "0");
        return ApiServer.success("Password changed successfully");
    }

    /** user_id: ends the session of the token the call came with. */
    private JsonObject logout(ApiServer.Request request) {
        if (!request.userId.equals(request.field("user_id"))) {
            return ApiServer.failure(REFUSED, "The user_id is not the signed-in account");
        }
        server.sessions.remove(request.token);
        return ApiServer.success("Logged out successfully");
    }
}
