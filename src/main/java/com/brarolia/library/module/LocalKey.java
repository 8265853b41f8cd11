package com.brarolia.library.module;

/**
 * A user's key to one lock as the key service hands it out and the key store keeps it: key id,
 * lock MAC and cipher id, AES key (hex), name, model and device type, signal threshold, and the
 * time span (unix seconds) the key is valid in.
 */
public class LocalKey {
	public String id;
	public String mac;
	public String cipherId;
	public String aeskey;
	public int rssi;
	public String name;
	public long createdAt;
	public long validBegin;
	public long validEnd;
	public String model;
	public String deviceType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getCipherId() {
		return cipherId;
	}

	public void setCipherId(String cipherId) {
		this.cipherId = cipherId;
	}

	public String getAeskey() {
		return aeskey;
	}

	public void setAeskey(String aeskey) {
		this.aeskey = aeskey;
	}

	public int getRssi() {
		return rssi;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public long getValidBegin() {
		return validBegin;
	}

	public void setValidBegin(long validBegin) {
		this.validBegin = validBegin;
	}

	public long getValidEnd() {
		return validEnd;
	}

	public void setValidEnd(long validEnd) {
		this.validEnd = validEnd;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
}
