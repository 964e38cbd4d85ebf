package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for Umeng share's SnsPlatform: one entry of the share board, its shown name and its
 * platform.
 */
public class SnsPlatform {

    public final String showWord;
    public final SHARE_MEDIA media;

    public SnsPlatform(String showWord, SHARE_MEDIA media) {
        this.showWord = showWord;
        this.media = media;
    }
}
