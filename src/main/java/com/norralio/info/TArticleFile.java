/*
 * One-field picture record read through getImgUrl; the path alone is not a full address.
 */
package com.norralio.info;

/**
 * A picture of an article, relative to the server's system folder.
 */
public class TArticleFile {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
