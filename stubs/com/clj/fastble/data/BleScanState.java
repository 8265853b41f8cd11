// Stand-in for the FastBle library (not served): no Bluetooth here; scans find nothing, connects fail.
package com.clj.fastble.data;

public enum BleScanState { STATE_IDLE, STATE_SCANNING }
