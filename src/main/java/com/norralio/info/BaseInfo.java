/*
 * Generic reply envelope with getters only, so a parser such as Gson fills its fields; T is the
 * payload type chosen for each request.
 */
package com.norralio.info;

/**
 * The server's reply: success, a message and the object it carries.
 */
public class BaseInfo<T> {

    private boolean success;
    private String msg;
    private T obj;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getObj() {
        return obj;
    }
}
