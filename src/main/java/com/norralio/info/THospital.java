/*
 * Read-only hospital record that holds only a name, read through getName.
 */
package com.norralio.info;

/**
 * A hospital of the hospital list.
 */
public class THospital {

    private String name;

    public String getName() {
        return name;
    }
}
