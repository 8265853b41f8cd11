/*
 * Holds the device details that AppInfoModule serializes to JSON, with one final field per JSON
 * key. Because it is a value object, equals and hashCode both cover all ten fields so two beans
 * with the same data compare equal and hash alike.
 */
package app.bridge;

import java.util.Objects;

public final class DeviceInfoBean {
    /**
     * Always "android" when built by AppInfoModule.
     */
    public final String platform;
    public final String brand;
    public final String model;
    /**
     * Display density, so a screen with 3.0 maps one dp to three pixels.
     */
    public final float pixelRatio;
    public final int screenWidth;
    public final int screenHeight;
    public final String systemVersion;
    public final String language;
    public final String networkType;
    public final String networkName;

    public DeviceInfoBean(String platform, String brand, String model, float pixelRatio, int screenWidth, int screenHeight, String systemVersion, String language, String networkType, String networkName) {
        this.platform = platform;
        this.brand = brand;
        this.model = model;
        this.pixelRatio = pixelRatio;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.systemVersion = systemVersion;
        this.language = language;
        this.networkType = networkType;
        this.networkName = networkName;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference short-circuits to true; anything that is not a DeviceInfoBean,
        // including null, is false.
        if (this != other) {
            if (other instanceof DeviceInfoBean) {
                DeviceInfoBean it = (DeviceInfoBean) other;
                // Strings use Objects.equals so two null fields match; Float.compare treats NaN as
                // equal to NaN and 0.0 as different from -0.0.
                if (Objects.equals(this.platform, it.platform) && Objects.equals(this.brand, it.brand) && Objects.equals(this.model, it.model) && Float.compare(this.pixelRatio, it.pixelRatio) == 0 && this.screenWidth == it.screenWidth && this.screenHeight == it.screenHeight && Objects.equals(this.systemVersion, it.systemVersion) && Objects.equals(this.language, it.language) && Objects.equals(this.networkType, it.networkType) && Objects.equals(this.networkName, it.networkName)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String platform = this.platform;
        int networkNameHash = 0;
        // Each step multiplies the running total by 31 before adding the next field, and a null
        // string adds 0.
        int hashCode = (platform != null ? platform.hashCode() : 0) * 31;
        String brand = this.brand;
        int hashCode2 = (hashCode + (brand != null ? brand.hashCode() : 0)) * 31;
        String model = this.model;
        // floatToIntBits matches Float.compare's notion of equality, keeping hashCode consistent
        // with equals; with every field null or zero the total is 0.
        int floatToIntBits = (((((((hashCode2 + (model != null ? model.hashCode() : 0)) * 31) + Float.floatToIntBits(this.pixelRatio)) * 31) + this.screenWidth) * 31) + this.screenHeight) * 31;
        String systemVersion = this.systemVersion;
        int hashCode3 = (floatToIntBits + (systemVersion != null ? systemVersion.hashCode() : 0)) * 31;
        String language = this.language;
        int hashCode4 = (hashCode3 + (language != null ? language.hashCode() : 0)) * 31;
        String networkType = this.networkType;
        int hashCode5 = (hashCode4 + (networkType != null ? networkType.hashCode() : 0)) * 31;
        String networkName = this.networkName;
        if (networkName != null) {
            networkNameHash = networkName.hashCode();
        }
        return hashCode5 + networkNameHash;
    }

    @Override
    public String toString() {
        // Includes all ten fields so log output shows exactly what would be serialized.
        return "DeviceInfoBean(platform=" + this.platform + ", brand=" + this.brand + ", model=" + this.model + ", pixelRatio=" + this.pixelRatio + ", screenWidth=" + this.screenWidth + ", screenHeight=" + this.screenHeight + ", systemVersion=" + this.systemVersion + ", language=" + this.language + ", networkType=" + this.networkType + ", networkName=" + this.networkName + ")";
    }
}
