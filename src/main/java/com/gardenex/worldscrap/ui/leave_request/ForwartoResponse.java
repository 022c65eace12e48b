/*
 * The server's reply listing forward-to employees under the customer key.
 */
package com.gardenex.worldscrap.ui.leave_request;

import java.util.List;

public class ForwartoResponse {

    private List<Forwardto> customer;

    public List<Forwardto> getCustomer() {
        return customer;
    }
}
