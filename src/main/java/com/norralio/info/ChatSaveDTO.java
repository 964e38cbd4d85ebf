/*
 * Mutable record of one chat line, built by ServiceActivity.addChat and rendered by ChatAdapter;
 * which field holds the content depends on type.
 */
package com.norralio.info;

import java.util.List;

/**
 * One line of the service chat. state 1 is the user, 2 the service; type 2 is a plain message, 1 a
 * list of chatBacks.
 */
public class ChatSaveDTO {

    private int state;
    private int type;
    /**
     * Set on type 2 lines; type 1 lines leave it null and carry their content in chatBacks.
     */
    private String message;
    /**
     * Null on plain message lines; on type 1 lines it holds every answer of one reply.
     */
    private List<ChatBack> chatBacks;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ChatBack> getChatBacks() {
        return chatBacks;
    }

    public void setChatBacks(List<ChatBack> chatBacks) {
        this.chatBacks = chatBacks;
    }
}
