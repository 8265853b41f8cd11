/*
 * Holds the string keys used for debug switches on domain, xbrid and environment settings, with
 * remote variants for two of them.
 */
package app.config;

/**
 * @des 调试开关
 */
public class ConfigKeys {
    /**
     * The fields are public static but not final, so any code can reassign a key.
     */
    public static String switchDomainKey = "switch_domain";
    public static String remoteSwitchDomainKey = "switch_domain_remote";
    public static String domainKey = "domain";
    public static String switchXbridKey = "switch_xbrid";
    public static String remoteSwitchXbridKey = "switch_xbrid_remote";
    public static String switchEnvDebugKey = "switch_env_debug";
    public static String brandKey = "shq";
}
