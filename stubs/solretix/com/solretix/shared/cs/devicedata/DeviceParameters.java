/* Stand-in for the com.solretix (Cardinal-style 3DS) SDK: only what com.solretix.emvco.device.DeviceDataCollector uses. */
package com.solretix.shared.cs.devicedata;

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
