/*
 * Keeps one lazily created, process-wide navigation type that callers set and read back.
 */
package app.config;

/**
 * 导航类型存储
 */
public class NavSettings {

    public static NavSettings instance;

    /**
     * Stays -1 until setNavType is called.
     */
    public int navType = -1;

    public static NavSettings getInstance() {
        if (instance == null) {
            instance = new NavSettings();
        }
        return instance;
    }

    public int getNavType() {
        return navType;
    }

    public void setNavType(int navType) {
        this.navType = navType;
    }
}
