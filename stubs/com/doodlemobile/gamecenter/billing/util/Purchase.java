package com.doodlemobile.gamecenter.billing.util;

/**
 * Stand-in for the game center's billing library (see Store): one bought item.
 */
public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
