/*
 * Holds a currency's name, unit and rate, set once in the constructor and never changed here.
 */
package com.calratra.game.proxy;

public class XMCurrency {
    private String name;
    private String unit;
    private XMMoney rate;

    public XMCurrency(String name, String unit, XMMoney rate) {
        this.name = name;
        this.unit = unit;
        this.rate = rate;
    }
}
