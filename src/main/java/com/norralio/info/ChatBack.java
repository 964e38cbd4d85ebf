/*
 * Read-only answer item with getters only, filled by Gson from the chat reply; whether url or id
 * applies depends on type.
 */
package com.norralio.info;

/**
 * An answer of the service chat. type 0 is a PDF, 1 a Word file, 2 a web page, 3 an article (id),
 * 10 a menu (url).
 */
public class ChatBack {

    private int type;
    private String url;
    private String id;
    private String title;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
