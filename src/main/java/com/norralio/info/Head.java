/*
 * Lazily created single instance that holds the request head. getInstance is synchronized, so two
 * threads never create two heads, and every caller then shares and changes the same fields.
 */
package com.norralio.info;

/**
 * The head of every face service request, one instance shared by the screens: call time, app
 * version, the session that the login gave and the device id.
 */
public class Head {

    /**
     * Created on the first getInstance call and kept for the life of the process; a value set on
     * it, such as sessionId, is seen by every holder of the instance.
     */
    private static Head instance;

    private String invokeTime;
    private String terminalVersion;
    private String sessionId;
    private String terminalId;

    public static synchronized Head getInstance() {
        if (instance == null) {
            instance = new Head();
        }
        return instance;
    }

    public void setInvokeTime(String invokeTime) {
        this.invokeTime = invokeTime;
    }

    public void setTerminalVersion(String terminalVersion) {
        this.terminalVersion = terminalVersion;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }
}
