/*
 * Holds an activity's id, name and price as text, fixed by the constructor, with counts that can
 * be set. tickets and ttlcountvalue are ints that start at 0, so a new model counts no tickets
 * until set; countvalue is text.
 */
package com.jalrivo.forestdepartment.Bean;

/**
 * An ecotourism activity offered for ticketing, with the number of tickets chosen for it.
 */
public class TicketingModel {

    private String id;
    private String activity_name;
    /**
     * The price stays text; a total such as 3 tickets at "50" comes to 150 only after the price is
     * parsed.
     */
    private String activity_price;
    private int tickets;
    private String countvalue;
    private int ttlcountvalue;

    public TicketingModel(String id, String activity_name, String activity_price) {
        this.id = id;
        this.activity_name = activity_name;
        this.activity_price = activity_price;
    }

    public String getId() {
        return id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public String getActivity_price() {
        return activity_price;
    }

    public int getTickets() {
        return tickets;
    }

    public void setTickets(int tickets) {
        this.tickets = tickets;
    }

    public void setCountvalue(String countvalue) {
        this.countvalue = countvalue;
    }

    public int getTtlcountvalue() {
        return ttlcountvalue;
    }

    public void setTtlcountvalue(int ttlcountvalue) {
        this.ttlcountvalue = ttlcountvalue;
    }
}
