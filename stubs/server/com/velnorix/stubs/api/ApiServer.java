/*
 * Stand-in for the app's API server: the backend behind BaseApi's base URL that ApiServices calls, which can't be
 * had here. It serves those endpoints on 127.0.0.1, with its state in memory, seeded from api-seed.json.
 */
package com.velnorix.stubs.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves ApiServices' endpoints under BaseApi's path, each by a {@link Handler} kept under its path. Every call but
 * the open ones (those made before log in) must carry the header "Authorization: Bearer &lt;token&gt;" with a
 * token that pet-owner/login issued. A handler answers HTTP 200 with the JSON the app's response models read; a
 * refusal the app shows as server text is also HTTP 200, with a responsecode other than 200 ({@link #failure}).
 * An unknown path, a missing or unknown token, an unreadable body or a handler's crash get an HTTP error status
 * with the body {"responsecode":&lt;status&gt;,"response":"&lt;text&gt;"} that CallbackWrapper reads.
 * <p>
 * api-seed.json (beside this class, on the test class path) is an object of collections, each an array of
 * records keyed as the app's models read them: "owners" holds the pet owners, each the data that
 * pet-owner/login answers less token and token_type, plus "password". Each feature's endpoints add their
 * collection to it and their handlers to {@link #ApiServer(int)}.
 * <p>
 * Files (a document, an image) are served as they are, with no token, to a GET of "files/&lt;name&gt;" on this
 * server: the file &lt;name&gt; in the folder "files" beside this class (stubs/server/com/velnorix/stubs/api/files,
 * which pom.xml puts on the test class path); {@link #fileUrl} gives the address a handler answers for one.
 * A path registered with a last segment "{name}" (as ApiServices writes a {@code @Path}) also serves each path
 * that has no handler of its own and differs from it in that last segment only, which its handler reads as the
 * field name: "pet/add-pet/{pet_id}" serves "pet/add-pet/5" with the field pet_id "5". Files the app uploaded that a
 * handler keeps in {@link #uploads} are served at {@link #url} of their key to anyone, as the images they are.
 */
public class ApiServer extends NanoHTTPD {

    /** The path of BaseApi's base URL, before every ApiServices path. */
    public static final String BASE_PATH = "/administrator/api/v1/";
    static final String TOKEN_TYPE = "Bearer";
    private static final String FILES = "files/";

    /** Answers one call with the JSON body sent back with HTTP 200. */
    interface Handler {
        JsonObject handle(Request request);
    }

    /** The seed's collections, changed in place by the handlers. */
    final JsonObject data;
    /** Each token pet-owner/login issued, to the user_id it stands for. */
    final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Set<String> openPaths = new HashSet<>();
    /** Uploaded files by path (e.g. "uploads/pets/5.jpg"), served back at url(path). */
    final Map<String, byte[]> uploads = new HashMap<>();

    /** A server on 127.0.0.1 at port, or at a free port for 0 (getListeningPort() tells which, once started). */
    public ApiServer(int port) throws IOException {
        super("127.0.0.1", port);
        try (Reader seed = new InputStreamReader(ApiServer.class.getResourceAsStream("api-seed.json"),
                StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(seed).getAsJsonObject();
        }
        new PetOwnerApi(this);
        new VetApi(this);
        new HomeApi(this);
        new HealthApi(this);
        new DevicesApi(this);
        new WalksApi(this);
        new GameApi(this);
        new SupportApi(this);
        new PetsApi(this);
        new FamilyApi(this);
        new ProfileApi(this);
        new RemindersApi(this);
    }

    /** The base URL for the app (system property api.base.url), once started. */
    public String baseUrl() {
        return url(BASE_PATH.substring(1));
    }

    /** The address of path on this server, as it goes into an image URL. */
    String url(String path) {
        return "http://127.0.0.1:" + getListeningPort() + "/" + path;
    }

    /** The address of the file name in "files" beside this class, served as it is. */
    String fileUrl(String name) {
        return url(FILES + name);
    }

    /** Serves path (as ApiServices writes it) by handler, for callers holding a token. */
    void endpoint(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Serves path by handler with no token, for the calls made before log in. */
    void openEndpoint(String path, Handler handler) {
        endpoint(path, handler);
        openPaths.add(path);
    }

    @Override
    public Response serve(IHTTPSession session) {
        // The body is read first, whatever the answer, so that a kept-alive connection stays in step.
        Map<String, String> files = new HashMap<>();
        try {
            session.parseBody(files);
        } catch (IOException | ResponseException e) {
            return error(Response.Status.BAD_REQUEST, "Unreadable request: " + e.getMessage());
        }
        String uri = session.getUri();
        String path = uri.startsWith(BASE_PATH) ? uri.substring(BASE_PATH.length()) : uri;
        if (Method.GET.equals(session.getMethod()) && uri.startsWith("/" + FILES)) {
            InputStream file = ApiServer.class.getResourceAsStream(uri.substring(1));
            return file == null ? error(Response.Status.NOT_FOUND, "No file " + uri)
                    : newChunkedResponse(Response.Status.OK, getMimeTypeForFile(uri), file);
        }
        synchronized (this) {
            byte[] upload = uploads.get(uri.substring(1));
            if (upload != null) {
                return newFixedLengthResponse(Response.Status.OK, "image/jpeg", new ByteArrayInputStream(upload),
                        upload.length);
            }
            Handler handler = handlers.get(path);
            Map<String, List<String>> fields = session.getParameters();
            String parent = path.substring(0, path.lastIndexOf('/') + 1);
            for (String key : handler == null && !parent.isEmpty() ? handlers.keySet() : Set.<String>of()) {
                if (key.startsWith(parent + "{") && key.indexOf('/', parent.length()) < 0) {
                    handler = handlers.get(key);
                    fields.put(key.substring(parent.length() + 1, key.length() - 1),
                            List.of(path.substring(parent.length())));
                }
            }
            if (handler == null) {
                return error(Response.Status.NOT_FOUND, "No endpoint " + uri);
            }
            String token = null;
            String userId = null;
            if (!openPaths.contains(path)) {
                // "<token_type> <token>", as BaseApi.headerMapAuth joins them
                String authorization = session.getHeaders().get("authorization");
                if (authorization != null && authorization.startsWith(TOKEN_TYPE + " ")) {
                    token = authorization.substring(TOKEN_TYPE.length() + 1);
                    userId = sessions.get(token);
                }
                if (userId == null) {
                    return error(Response.Status.UNAUTHORIZED, "Unauthenticated");
                }
            }
            try {
                JsonObject body = handler.handle(new Request(fields, files, token, userId));
                return newFixedLengthResponse(Response.Status.OK, "application/json", body.toString());
            } catch (RuntimeException e) {
                return error(Response.Status.INTERNAL_ERROR, String.valueOf(e));
            }
        }
    }

    private static Response error(Response.Status status, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("responsecode", status.getRequestStatus());
        body.addProperty("response", text);
        return newFixedLengthResponse(status, "application/json", body.toString());
    }

    /** The answer the app takes as done: responsecode 200, text in responsedetails and message. */
    static JsonObject success(String text) {
        return result(200, text);
    }

    /** A refusal the app shows as the server's text: HTTP 200 still, with responsecode code. */
    static JsonObject failure(int code, String text) {
        return result(code, text);
    }

    private static JsonObject result(int code, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("responsecode", code);
        body.addProperty("responsedetails", text);
        body.addProperty("message", text);
        return body;
    }

    /**
     * The first record of the collection whose key equals value, letter case ignored (as in e-mail addresses);
     * null when there is none.
     */
    JsonObject find(String collection, String key, String value) {
        for (JsonElement record : data.getAsJsonArray(collection)) {
            JsonElement field = record.getAsJsonObject().get(key);
            if (value != null && field != null && value.equalsIgnoreCase(field.getAsString())) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The user_id of the owner whose family userId belongs to: a family member's (role 5) owner, or the user
     * itself. A member acts on its family's pets and their data as that owner does.
     */
    String family(String userId) {
        JsonObject user = find("owners", "user_id", userId);
        return user != null && user.has("owner_id") ? user.get("owner_id").getAsString() : userId;
    }

    /** The pet petId if it is of the signed-in user's (request's) family; null otherwise. */
    JsonObject ownPet(Request request, String petId) {
        JsonObject pet = find("pets", "pet_id", petId);
        return pet != null && family(request.userId).equals(pet.get("user_id").getAsString()) ? pet : null;
    }

    /**
     * One call: its form fields and multipart parts, its JSON body, and on a call that needs one, the token it
     * came with and the user_id that token stands for.
     */
    static final class Request {
        final String token;
        final String userId;
        private final Map<String, List<String>> fields;
        private final Map<String, String> files;

        Request(Map<String, List<String>> fields, Map<String, String> files, String token, String userId) {
            this.fields = fields;
            this.files = files;
            this.token = token;
            this.userId = userId;
        }

        /** Every value of a form field sent more than once, e.g. an array's "name[]"; empty when not sent. */
        List<String> fields(String name) {
            List<String> values = fields.get(name);
            return values == null ? java.util.Collections.emptyList() : values;
        }

        /** A form field or multipart text part (a file part's file name); null when not sent. */
        String field(String name) {
            List<String> values = fields.get(name);
            String value = values == null || values.isEmpty() ? null : values.get(0);
            // NanoHTTPD saves a part with a Content-Type as a file, and Retrofit gives every @Part one: a part
            // with no file name is text (UTF-8, as OkHttp writes a String).
            byte[] text = value == null ? file(name) : null;
            return text == null ? value : new String(text, StandardCharsets.UTF_8);
        }

        /** The content of a multipart file part; null when not sent or empty (NanoHTTPD saves no file for it). */
        byte[] file(String name) {
            String saved = files.get(name);
            // NanoHTTPD keeps the n-th part of a request that has a file name, n > 1, under its name followed by n - 1
            for (int n = 1; saved == null && n < files.size(); n++) {
                saved = files.get(name + n);
            }
            try {
                // NanoHTTPD saves no file for an empty part, and gives its path as ""
                return saved == null ? null : saved.isEmpty() ? new byte[0] : Files.readAllBytes(Paths.get(saved));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        /** The JSON body (@Body); null when the call sent none. */
        JsonElement json() {
            String body = files.get("postData");
            return body == null ? null : JsonParser.parseString(body);
        }
    }
}
