/*
 * Stand-in for the app's API server: the quiz game's calls (ApiServices getGameLevels, getUpcomingGameLevels,
 * getGameQuestions, submitQuestionsAnsware; the pet types come from PetsApi's breed_species_list), on the
 * "game_levels" and "game_questions" of api-seed.json and home's "badges".
 */
package com.velnorix.stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The quiz levels of each pet type, their questions, and the scoring of a level's answers. A "game_levels" record
 * is a Level as the app reads it less is_lock and is_completed (level_id, level_name, pet_type, pet_type_id, and
 * level_batch, the path of its badge image); a level is completed when the user holds its badge in "badges", and
 * locked until the level before it of the same pet type is completed. A "game_questions" record is a Question
 * (question_id, question, answer_options of option_id and option) plus its level_id and the answer_id that is
 * right.
 */
final class GameApi {

    private static final DateTimeFormatter WON = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final ApiServer server;

    GameApi(ApiServer server) {
        this.server = server;
        server.endpoint("game/game-levels", this::levels);
        server.endpoint("game/upcomming-game-levels", this::upcomingLevels);
        server.endpoint("game/game-level-questions", this::questions);
        server.endpoint("game/submit-answer", this::submit);
    }

    /** user_id, species_id: that pet type's levels in level_list, each with is_lock and is_completed. */
    private JsonObject levels(ApiServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject level : levelsOf(request.field("user_id"))) {
            if (level.get("pet_type_id").getAsString().equals(request.field("species_id"))) {
                list.add(level);
            }
        }
        JsonObject body = ApiServer.success(list.size() + " levels");
        body.add("level_list", list);
        return body;
    }

    /** user_id: the levels of every pet type that are open and not yet completed, in level_list. */
    private JsonObject upcomingLevels(ApiServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject level : levelsOf(request.field("user_id"))) {
            if (!level.get("is_lock").getAsBoolean() && !level.get("is_completed").getAsBoolean()) {
                list.add(level);
            }
        }
        JsonObject body = ApiServer.success(list.size() + " levels");
        body.add("level_list", list);
        return body;
    }

    /** Every level as the user sees it, the badge image as a URL. */
    private List<JsonObject> levelsOf(String userId) {
        List<JsonObject> levels = new ArrayList<>();
        Map<String, Boolean> previousCompleted = new HashMap<>();
        for (JsonElement record : server.data.getAsJsonArray("game_levels")) {
            JsonObject level = record.getAsJsonObject().deepCopy();
            String type = level.get("pet_type_id").getAsString();
            boolean completed = badge(userId, level.get("level_id").getAsString()) != null;
            level.addProperty("is_completed", completed);
            level.addProperty("is_lock", !previousCompleted.getOrDefault(type, true));
            level.addProperty("level_batch", server.url(level.get("level_batch").getAsString()));
            previousCompleted.put(type, completed);
            levels.add(level);
        }
        return levels;
    }

    private JsonObject badge(String userId, String levelId) {
        for (JsonElement record : server.data.getAsJsonArray("badges")) {
            JsonObject badge = record.getAsJsonObject();
            if (badge.get("user_id").getAsString().equals(userId) && badge.get("level_id").getAsString().equals(levelId)) {
                return badge;
            }
        }
        return null;
    }

    /** user_id, level_id: the level's questions with their options (not the right answer), in data.level_questions. */
    private JsonObject questions(ApiServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject question : questionsOf(request.field("level_id"))) {
            JsonObject answer = question.deepCopy();
            answer.remove("answer_id");
            answer.remove("level_id");
            list.add(answer);
        }
        JsonObject data = new JsonObject();
        data.add("level_questions", list);
        JsonObject body = ApiServer.success(list.size() + " questions");
        body.add("data", data);
        return body;
    }

    private List<JsonObject> questionsOf(String levelId) {
        List<JsonObject> questions = new ArrayList<>();
        for (JsonElement record : server.data.getAsJsonArray("game_questions")) {
            if (record.getAsJsonObject().get("level_id").getAsString().equals(levelId)) {
                questions.add(record.getAsJsonObject());
            }
        }
        return questions;
    }

    /**
     * user_id, level_id, pet_type_id, answer_list (a JSON array of {question_id, answer_id}): the score in game;
     * every question answered right completes the level and awards its badge. No answer: responsecode 201.
     */
    private JsonObject submit(ApiServer.Request request) {
        JsonArray answers = JsonParser.parseString(request.field("answer_list")).getAsJsonArray();
        if (answers.size() == 0) {
            return ApiServer.failure(201, "Please select atleast one answer");
        }
        Map<String, String> chosen = new HashMap<>();
        for (JsonElement answer : answers) {
            chosen.put(answer.getAsJsonObject().get("question_id").getAsString(),
                    answer.getAsJsonObject().get("answer_id").getAsString());
        }
        List<JsonObject> questions = questionsOf(request.field("level_id"));
        int correct = 0;
        for (JsonObject question : questions) {
            if (question.get("answer_id").getAsString().equals(chosen.get(question.get("question_id").getAsString()))) {
                correct++;
            }
        }
        String userId = request.field("user_id");
        JsonObject level = server.find("game_levels", "level_id", request.field("level_id"));
        boolean completed = correct == questions.size();
        if (completed && badge(userId, level.get("level_id").getAsString()) == null) {
            JsonObject badge = new JsonObject();
            badge.addProperty("user_id", userId);
            badge.addProperty("level_id", level.get("level_id").getAsString());
            badge.addProperty("badge_level_name", level.get("level_name").getAsString());
            badge.addProperty("badge_image_url", level.get("level_batch").getAsString());
            badge.addProperty("won_date", LocalDateTime.now().format(WON));
            badge.addProperty("pet_type", level.get("pet_type").getAsString());
            badge.addProperty("won_quantity", "1");
            server.data.getAsJsonArray("badges").add(badge);
        }
        JsonObject game = new JsonObject();
        game.addProperty("level_name", level.get("level_name").getAsString());
        game.addProperty("is_level_completed", completed);
        game.addProperty("message", completed ? "Congratulations!" : "Better luck next time!");
        game.addProperty("level_badge_url", server.url(level.get("level_batch").getAsString()));
        game.addProperty("total_question", String.valueOf(questions.size()));
        game.addProperty("total_correct_answer", String.valueOf(correct));
        JsonObject body = ApiServer.success(completed ? "Level completed" : "Level not completed");
        body.add("game", game);
        return body;
    }
}
