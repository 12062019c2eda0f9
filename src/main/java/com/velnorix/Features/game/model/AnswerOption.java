package com.velnorix.Features.game.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One answer option. The selection is the user's choice on this device and is not read from the
 * server.
 */
public class AnswerOption implements Serializable {

    @SerializedName("option_id")
    private String optionId;
    @SerializedName("option")
    private String option;

    private boolean isSelected;

    public String getOptionId() {
        return optionId;
    }

    public String getOption() {
        return option;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
