/*
 * Holds one award's display data as plain fields with getters and setters: header name, details,
 * id, awar_status and an integer progress. Every string starts empty and progress starts at 0, so
 * a model that has not been filled in returns empty text rather than null.
 */
package com.velnorix.Features.home.model;

public class HomeAwardModel {

    String award_header_name = "";
    String award_details =  "";
    String award_id = "";
    String awar_status = "";

    public String getAwar_status() {
        return awar_status;
    }

    public void setAwar_status(String awar_status) {
        this.awar_status = awar_status;
    }

    public String getAward_id() {
        return award_id;
    }

    public void setAward_id(String award_id) {
        this.award_id = award_id;
    }

    int award_progress = 0;

    public String getAward_header_name() {
        return award_header_name;
    }

    public void setAward_header_name(String award_header_name) {
        this.award_header_name = award_header_name;
    }

    public String getAward_details() {
        return award_details;
    }

    public void setAward_details(String award_details) {
        this.award_details = award_details;
    }

    public int getAward_progress() {
        return award_progress;
    }

    public void setAward_progress(int award_progress) {
        this.award_progress = award_progress;
    }
}
