/*
 * Stand-in for the vet chat server that VetChatActivity reaches with socket.io (its built-in URL, or the Java
 * system property chat.socket.url), which can't be had here. It speaks socket.io 1.x through netty-socketio on
 * 127.0.0.1, and keeps each room's messages in the API stand-in's "chats", where chat/get-room-chats reads them.
 */
package com.velnorix.stubs.api;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A chat of pet owners and their vets, one room each. On connect a client gets "room" with the user ids known
 * on the connected clients ({"connectedUserIds": [...]}); "join_room" (the room's name) joins it to that room;
 * "message" (a JSON string: room, msg, senderId, receiverId, dateTime, timeZone, timestamp, timeOffset) is kept
 * in the room's history and sent as "message" ({"message": {type, text, messageId, senderId, receiverId,
 * senderLocalTime, timeZone, senderTimestamp, senderTimeOffset}}) to the sender and every other client in that
 * room. A client is known as the user who sent a message through it.
 */
public class ChatServer {

    private final ApiServer api;
    private final SocketIOServer server;
    private final int port;
    private final Gson gson = new Gson();
    /** Each connected client that has sent a message, to the senderId it sent. */
    private final Map<SocketIOClient, String> users = new ConcurrentHashMap<>();

    /** A server on 127.0.0.1 at port, or at a free port for 0, keeping its history in api's data. */
    public ChatServer(ApiServer api, int port) throws IOException {
        this.api = api;
        if (port == 0) {
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
        }
        this.port = port;
        Configuration configuration = new Configuration();
        configuration.setHostname("127.0.0.1");
        configuration.setPort(port);
        server = new SocketIOServer(configuration);
        server.addConnectListener(client -> client.sendEvent("room",
                Collections.singletonMap("connectedUserIds", users.values())));
        server.addDisconnectListener(users::remove);
        server.addEventListener("join_room", String.class, (client, room, ack) -> client.joinRoom(room));
        server.addEventListener("message", String.class, (client, json, ack) -> relay(client, json));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop();
    }

    /** The URL for the app (system property chat.socket.url). */
    public String url() {
        return "http://127.0.0.1:" + port;
    }

    private void relay(SocketIOClient client, String json) {
        JsonObject sent = JsonParser.parseString(json).getAsJsonObject();
        String room = sent.get("room").getAsString();
        JsonObject message = new JsonObject();
        message.addProperty("type", "text");
        message.addProperty("text", sent.get("msg").getAsString());
        message.addProperty("messageId", UUID.randomUUID().toString());
        message.addProperty("senderId", sent.get("senderId").getAsString());
        message.addProperty("receiverId", sent.get("receiverId").getAsString());
        message.addProperty("senderLocalTime", sent.get("dateTime").getAsString());
        message.addProperty("timeZone", sent.get("timeZone").getAsString());
        message.addProperty("senderTimestamp", sent.get("timestamp").getAsString());
        message.addProperty("senderTimeOffset", sent.get("timeOffset").getAsString());
        users.put(client, message.get("senderId").getAsString());

        JsonObject record = message.deepCopy();
        record.addProperty("room_id", room);
        synchronized (api) {
            api.data.getAsJsonArray("chats").add(record);
        }
        Map<String, Object> event = new HashMap<>();
        event.put("message", gson.fromJson(message, Map.class));
        // the sender gets it back even if its join_room is still on the way
        client.sendEvent("message", event);
        server.getRoomOperations(room).sendEvent("message", client, event);
    }
}
