/*
 * One employee a request can be forwarded to, filled by Gson: an id and a name.
 */
package com.gardenex.worldscrap.ui.leave_request;

public class Forwardto {

    private int empid;
    private String name;

    public int getEmpid() {
        return empid;
    }

    public String getName() {
        return name;
    }
}
