/*
 * Read-only splash picture record filled by a parser; anchorType reads as 0 when missing, which
 * counts as a start picture.
 */
package com.norralio.info;

/**
 * A splash picture; anchorType 0 is shown at start, any other is the home background.
 */
public class FlashPic {

    private String imgurl;
    private int anchorType;

    public String getImgurl() {
        return imgurl;
    }

    public int getAnchorType() {
        return anchorType;
    }
}
