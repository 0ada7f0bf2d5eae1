/* Stand-in for Cardinal Commerce's 3-D Secure mobile SDK (com.cardinalcommerce): only what com.cardinalcommerce.emvco.device.DeviceDataCollector uses. */
package com.cardinalcommerce.shared.cs.devicedata;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class DeviceParameters {
    public boolean calledExternally;
    public final List<String> parameters = new ArrayList<>();

    public void setCalledExternally(boolean calledExternally) {
        this.calledExternally = calledExternally;
    }

    public JSONArray toJsonArray() {
        return new JSONArray(parameters);
    }
}
