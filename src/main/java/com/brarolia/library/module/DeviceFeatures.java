package com.brarolia.library.module;

/** What a lock's scan record says it can do: password, NFC card and gateway functions, with their versions. */
public class DeviceFeatures {
	public boolean hasPsdFunction;
	public int psdVersion;
	public boolean hasNfcFunction;
	public int nfcVersion;
	public boolean hasGatewayFunction;
	public int gatewayVersion;
}
