package com.norralio.info;

import java.util.List;

/**
 * The face service's reply to getModelPic: the enrolled pictures (base64 JPEG).
 */
public class ModlePicBack {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * respCode 0 is success; otherwise respMsg says why.
     */
    public static class DataBean {
        private int respCode;
        private String respMsg;
        private List<RespDataBean> respData;

        public int getRespCode() {
            return respCode;
        }

        public String getRespMsg() {
            return respMsg;
        }

        public List<RespDataBean> getRespData() {
            return respData;
        }
    }

    public static class RespDataBean {
        private String picData;

        public String getPicData() {
            return picData;
        }
    }
}
