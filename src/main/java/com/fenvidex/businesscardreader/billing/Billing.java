package com.fenvidex.businesscardreader.billing;

import android.content.Context;

/** Stand-in for the store's billing: no billing service runs here, so nothing is ever bought. */
public class Billing {
    private static Billing billingPtr;

    public Billing(Context context) {
        // Each construction replaces the pointer; getBillingPtr gives null until one is built.
        billingPtr = this;
    }

    public static Billing getBillingPtr() {
        return billingPtr;
    }
}
