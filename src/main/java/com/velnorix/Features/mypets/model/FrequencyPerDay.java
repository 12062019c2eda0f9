package com.velnorix.Features.mypets.model;

/**
 * One choice of the doses-per-day spinner; the name is what the spinner shows.
 */
public class FrequencyPerDay {

    private int id;
    private String name;

    public FrequencyPerDay(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
