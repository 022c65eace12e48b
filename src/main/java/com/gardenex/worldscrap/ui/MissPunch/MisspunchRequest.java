/*
 * The body of a save, which Gson builds from the fields, so each field name is the JSON key the
 * server reads. Nothing reads the fields back; only setters fill them. Gson leaves out null fields
 * by default, so an unset string isn't sent at all. request is an int, so it is always sent, as 0
 * if unset.
 */
package com.gardenex.worldscrap.ui.MissPunch;

public class MisspunchRequest {

    private String forward;
    private String status;
    private String reason_out;
    private String reason;
    private int request;
    private String date;
    private String outin;
    private String date_out;
    private String intime;
    private String outime;
    private String time;

    public void setForward(String forward) {
        this.forward = forward;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setReason_out(String reason_out) {
        this.reason_out = reason_out;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRequest(int request) {
        this.request = request;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOutin(String outin) {
        this.outin = outin;
    }

    public void setDate_out(String date_out) {
        this.date_out = date_out;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public void setOutime(String outime) {
        this.outime = outime;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
