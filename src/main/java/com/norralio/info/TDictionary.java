/*
 * Read-only pair of an id and a name; the id is a primitive int, so it reads as 0 when absent.
 */
package com.norralio.info;

/**
 * A dictionary entry, e.g. a training skill.
 */
public class TDictionary {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
