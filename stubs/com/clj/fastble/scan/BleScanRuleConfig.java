// Stand-in for the FastBle library (not served): no Bluetooth here; scans find nothing, connects fail.
package com.clj.fastble.scan;

import java.util.UUID;

public class BleScanRuleConfig {
    public static class Builder {
        public Builder setServiceUuids(UUID[] uuids) {
            return this;
        }

        public Builder setDeviceName(boolean fuzzy, String... names) {
            return this;
        }

        public Builder setDeviceMac(String mac) {
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            return this;
        }

        public BleScanRuleConfig build() {
            return new BleScanRuleConfig();
        }
    }
}
