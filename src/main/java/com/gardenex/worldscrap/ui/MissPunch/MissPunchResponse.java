/*
 * The server's list of request types, which Gson fills from the customer array; each entry has a
 * numeric id and a display name.
 */
package com.gardenex.worldscrap.ui.MissPunch;

import java.util.List;

public class MissPunchResponse {

    private List<Customer> customer;

    public List<Customer> getCustomer() {
        return customer;
    }

    /**
     * One request type.
     */
    public static class Customer {

        private Integer id;
        private String name;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
