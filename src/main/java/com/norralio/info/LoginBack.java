/*
 * Typed login reply whose respData gives the session id and the system number; sysNo is a long, so
 * it reads as 0 when the reply omits it.
 */
package com.norralio.info;

/**
 * The face service's reply to userLogin: the session and the person's system number.
 */
public class LoginBack extends FaceBack<LoginBack.RespDataBean> {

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
