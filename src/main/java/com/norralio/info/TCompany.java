/*
 * Read-only company record of two strings, reached through TPost.getCompany().
 */
package com.norralio.info;

/**
 * The company of a job post.
 */
public class TCompany {

    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
