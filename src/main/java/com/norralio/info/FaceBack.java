/*
 * Generic envelope of every face service reply. Subclasses fix T so Gson can map respData, and
 * callers check getData().getRespCode() before using getRespData().
 */
package com.norralio.info;

/**
 * A face service reply: {"data":{"respCode":..,"respMsg":..,"respData":..}}, respData as each call gives it.
 */
public class FaceBack<T> {

    /**
     * Null if the reply has no data object, so check getData() before reading respCode.
     */
    private DataBean<T> data;

    public DataBean<T> getData() {
        return data;
    }

    /**
     * respCode 0 is success; otherwise respMsg says why.
     */
    public static class DataBean<T> {
        private int respCode;
        private String respMsg;
        private T respData;

        public int getRespCode() {
            return respCode;
        }

        public String getRespMsg() {
            return respMsg;
        }

        public T getRespData() {
            return respData;
        }
    }
}
