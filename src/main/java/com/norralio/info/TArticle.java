/*
 * Read-only article record with getters only, filled by parsing; showtype selects the list layout
 * and fileList carries the article's pictures.
 */
package com.norralio.info;

import java.util.List;

/**
 * An article. showtype picks the list layout (0 no picture ... 4 three small pictures).
 */
public class TArticle {

    private String id;
    private String title;
    private String systime;
    private String meta;
    private String content;
    /**
     * Reads as 0 when the reply omits it, which selects the layout with no picture.
     */
    private int showtype;
    /**
     * Null when the reply lists no pictures, so check it before reading its size.
     */
    private List<TArticleFile> fileList;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSystime() {
        return systime;
    }

    public String getMeta() {
        return meta;
    }

    public String getContent() {
        return content;
    }

    public int getShowtype() {
        return showtype;
    }

    public List<TArticleFile> getFileList() {
        return fileList;
    }
}
