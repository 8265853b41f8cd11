/*
 * Carries the channel and app key for init; saveChannelInfo stores each under its own preference
 * key only when non-empty and logs an error otherwise.
 */
package analytics.api;

public class InitConfig {


    public String channel;
    public String appKey;

    public String getChannel() {
        return channel;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

}
