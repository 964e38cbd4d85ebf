/*
 * Typed face service reply whose respData is a list with one RespDataBean per picture, each
 * holding one base64 string in picData.
 */
package com.norralio.info;

import java.util.List;

/**
 * The face service's reply to getModelPic: the enrolled pictures (base64 JPEG).
 */
public class ModlePicBack extends FaceBack<List<ModlePicBack.RespDataBean>> {

    public static class RespDataBean {
        private String picData;

        public String getPicData() {
            return picData;
        }
    }
}
