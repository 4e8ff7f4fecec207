/*
 * Stand-in for com.bun.miitmdid.interfaces.IdSupplier of the MSA OAID SDK, which this build cannot
 * get. It is a plain stand-in that supplies only the OAID.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
