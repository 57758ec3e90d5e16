// Stand-in for Cling's UDAServiceType (repackaged Cling UPnP library, not served by any
// registry): a standard service type by name, e.g. "AVTransport", "ConnectionManager".
package com.belvilor.android.general_aged.dlna.cling.model.types;

public class UDAServiceType {

    private final String type;

    public UDAServiceType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UDAServiceType && type.equals(((UDAServiceType) o).type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
