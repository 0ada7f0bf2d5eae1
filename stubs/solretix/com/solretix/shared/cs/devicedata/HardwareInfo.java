/* Stand-in for the com.solretix (Cardinal-style 3DS) SDK: only what com.solretix.emvco.device.DeviceDataCollector uses. */
package com.solretix.shared.cs.devicedata;

public class HardwareInfo {
    public String totalMemory, availableMemory, lowMemoryThreshold, lowMemory, totalInternalStorage,
            availableInternalStorage, totalExternalStorage, availableExternalStorage, deviceName, cpuModel, cpuCount,
            cpuMaxFrequency;
}
