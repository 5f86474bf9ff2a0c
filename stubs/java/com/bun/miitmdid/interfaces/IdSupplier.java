// Stand-in for the MSA OAID SDK's IdSupplier (com.bun.miitmdid.interfaces): the device's ids.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
