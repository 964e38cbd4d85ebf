package com.norralio.info;

/**
 * The face service's reply to userLogin: the session and the person's system number.
 */
public class LoginBack {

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
        private String sessionId;
        private long sysNo;

        public String getSessionId() {
            return sessionId;
        }

        public long getSysNo() {
            return sysNo;
        }
    }
}
