/*
 * Models a response made of an int code, a success string and a GrantedData payload. The payload
 * holds a list of Granted entries (deviceId and name), a salt string and an int status. All three
 * classes are Serializable and declare fixed serialVersionUID values, so Java serialization keeps
 * matching earlier instances as long as field changes stay compatible.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

public class GetGranted implements Serializable {

	public static final long serialVersionUID = -1150641866605846021L;

	public int code;
	public GrantedData data;
	public String success;

	public static class Granted implements Serializable {
		public static final long serialVersionUID = -8639440169833620754L;
		public String deviceId;
		public String name;

		public String getDeviceId() {
			return deviceId;
		}

		public String getName() {
			return name;
		}

		public void setDeviceId(String deviceId) {
			this.deviceId = deviceId;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

	public static class GrantedData implements Serializable {
		public static final long serialVersionUID = 8994626027799052764L;

		/**
		 * granted stays null until it is set, so callers must check it before iterating.
		 */
		public List<Granted> granted;
		public String salt;
		public int status;

		public List<Granted> getGranted() {
			return granted;
		}

		public String getSalt() {
			return salt;
		}

		public int getStatus() {
			return status;
		}

		public void setGranted(List<Granted> granted) {
			this.granted = granted;
		}

		public void setSalt(String salt) {
			this.salt = salt;
		}

		public void setStatus(int status) {
			this.status = status;
		}

	}

}
