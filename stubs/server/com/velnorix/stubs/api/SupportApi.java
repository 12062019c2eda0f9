/*
 * Stand-in for the app's API server: the calls of the alerts, resources, FAQ and contact-us screens (ApiServices
 * getAlertList, deleteAlert, getVideoResourceDetails, getFaqList, submitContactFeedback), on the "alerts",
 * "resources", "faq_categories" and "contact_records" of api-seed.json; the support contact is HomeApi's.
 */
package com.velnorix.stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The owner's alerts (deleted on request), the video and document resources, the FAQ by category and the messages
 * sent to support. An alert record holds AlertModel's fields plus "user_id" (whose alert it is); a resource record
 * ResourceModel's, a document's resource_url being the name of its PDF file served beside ApiServer (answered as
 * its URL there); a FAQ category FaqCategoryModel's. A message sent is kept in "contact_records" (user_id, subject,
 * message). Refusals answer responsecode 400 with the text the app shows.
 */
final class SupportApi {

    private static final int REFUSED = 400;

    private final ApiServer server;

    SupportApi(ApiServer server) {
        this.server = server;
        server.endpoint("alert/get-alerts", this::alerts);
        server.endpoint("alert/delete-alert", this::deleteAlert);
        server.endpoint("resource/get-resources", this::resources);
        server.endpoint("faq-with-category-list", this::faq);
        server.endpoint("submit-contact-record", this::submitContact);
    }

    /** user_id: the user's alerts in alert_list. */
    private JsonObject alerts(ApiServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement alert : server.data.getAsJsonArray("alerts")) {
            if (alert.getAsJsonObject().get("user_id").getAsString().equals(request.field("user_id"))) {
                list.add(alert.deepCopy());
            }
        }
        JsonObject body = ApiServer.success(list.size() + " alerts");
        body.add("alert_list", list);
        return body;
    }

    /** user_id, alert_id: removes that alert of the signed-in user. */
    private JsonObject deleteAlert(ApiServer.Request request) {
        JsonObject alert = server.find("alerts", "alert_id", request.field("alert_id"));
        if (alert == null || !request.userId.equals(alert.get("user_id").getAsString())) {
            return ApiServer.failure(REFUSED, "No such alert");
        }
        server.data.getAsJsonArray("alerts").remove(alert);
        return ApiServer.success("Alert deleted successfully");
    }

    /** user_id, type ("Video" or "Document"): the resources of that type in resource_list. */
    private JsonObject resources(ApiServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement record : server.data.getAsJsonArray("resources")) {
            JsonObject resource = record.getAsJsonObject().deepCopy();
            if (resource.get("resource_type").getAsString().equals(request.field("type"))) {
                if ("Document".equals(request.field("type"))) {
                    resource.addProperty("resource_url", server.fileUrl(resource.get("resource_url").getAsString()));
                }
                list.add(resource);
            }
        }
        JsonObject body = ApiServer.success(list.size() + " resources");
        body.add("resource_list", list);
        return body;
    }

    /** user_id: the FAQ categories, each with its questions, in categories. */
    private JsonObject faq(ApiServer.Request request) {
        JsonObject body = ApiServer.success("FAQ");
        body.add("categories", server.data.getAsJsonArray("faq_categories").deepCopy());
        return body;
    }

    /** user_id, subject, message: keeps the message for support. */
    private JsonObject submitContact(ApiServer.Request request) {
        JsonObject record = new JsonObject();
        record.addProperty("user_id", request.userId);
        record.addProperty("subject", request.field("subject"));
        record.addProperty("message", request.field("message"));
        server.data.getAsJsonArray("contact_records").add(record);
        return ApiServer.success("Thank you, we will get back to you soon");
    }
}
