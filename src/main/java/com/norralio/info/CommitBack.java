package com.norralio.info;

/**
 * The face service's reply to completeIdentify: the identification's outcome as a message.
 */
public class CommitBack {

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
        private RespDataBean respData;

        public int getRespCode() {
            return respCode;
        }

        public String getRespMsg() {
            return respMsg;
        }

        public RespDataBean getRespData() {
            return respData;
        }
    }

    public static class RespDataBean {
        private String identifyMsg;

        public String getIdentifyMsg() {
            return identifyMsg;
        }
    }
}
