// Stand-in for the MSA device-identifier (OAID) SDK (not served): the listener and supplier types.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier supplier);
}
