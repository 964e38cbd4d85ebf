/*
 * Holds one image record as plain fields: two nested single-string holders for images and rect,
 * several string attributes and two booleans. Gson maps each field to a JSON key of the same name,
 * except inside the nested holders, which are renamed.
 */
package com.norralio.info;

import com.google.gson.annotations.SerializedName;

public class FaceImageInfo {

    private ImagesBean images;
    private RectBean rect;
    private String picnum;
    private String bioType;
    private String channel;
    /**
     * Gson names JSON keys after fields, so these two appear as isCompress and isCrypt; their
     * accessors keep the is prefix, giving isIsCompress and isIsCrypt.
     */
    private boolean isCompress;
    private boolean isCrypt;

    public ImagesBean getImages() {
        return images;
    }

    public void setImages(ImagesBean images) {
        this.images = images;
    }

    public RectBean getRect() {
        return rect;
    }

    public void setRect(RectBean rect) {
        this.rect = rect;
    }

    public String getPicnum() {
        return picnum;
    }

    public void setPicnum(String picnum) {
        this.picnum = picnum;
    }

    public String getBioType() {
        return bioType;
    }

    public void setBioType(String bioType) {
        this.bioType = bioType;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isIsCompress() {
        return isCompress;
    }

    public void setIsCompress(boolean isCompress) {
        this.isCompress = isCompress;
    }

    public boolean isIsCrypt() {
        return isCrypt;
    }

    public void setIsCrypt(boolean isCrypt) {
        this.isCrypt = isCrypt;
    }

    public static class RectBean {
        @SerializedName("0")
        private String _$0;

        public String get_$0() {
            return _$0;
        }

        public void set_$0(String _$0) {
            this._$0 = _$0;
        }
    }

    public static class ImagesBean {
        @SerializedName("0")
        private String _$0;

        public String get_$0() {
            return _$0;
        }

        public void set_$0(String _$0) {
            this._$0 = _$0;
        }
    }
}
