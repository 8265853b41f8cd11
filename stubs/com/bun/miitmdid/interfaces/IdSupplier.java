// Stand-in for the MSA device-identifier (OAID) SDK (not served): the listener and supplier types.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
