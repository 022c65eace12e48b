/*
 * The server's reply to a save: a single message string, filled by Gson.
 */
package com.gardenex.worldscrap.datas.models.responses;

public class Message {

    private String message;

    public String getMessage() {
        return message;
    }
}
