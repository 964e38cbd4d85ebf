/*
 * Typed face service reply whose respData holds only a message string, read through
 * getData().getRespData().getIdentifyMsg().
 */
package com.norralio.info;

/**
 * The face service's reply to completeIdentify: the identification's outcome as a message.
 */
public class CommitBack extends FaceBack<CommitBack.RespDataBean> {

    public static class RespDataBean {
        private String identifyMsg;

        public String getIdentifyMsg() {
            return identifyMsg;
        }
    }
}
