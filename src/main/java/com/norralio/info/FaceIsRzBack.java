/*
 * Typed face service reply whose respData holds one batchId, a long that reads as 0 when the reply
 * omits it.
 */
package com.norralio.info;

/**
 * The face service's reply to ifCanIdentify: the batch that the identification runs in.
 */
public class FaceIsRzBack extends FaceBack<FaceIsRzBack.RespDataBean> {

    public static class RespDataBean {
        private long batchId;

        public long getBatchId() {
            return batchId;
        }
    }
}
