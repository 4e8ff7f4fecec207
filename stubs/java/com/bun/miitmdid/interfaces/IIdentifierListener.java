/*
 * Stand-in for com.bun.miitmdid.interfaces.IIdentifierListener of the MSA OAID SDK, which this
 * build cannot get. It is a plain stand-in: the listener MdidSdkHelper.InitSdk answers.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
