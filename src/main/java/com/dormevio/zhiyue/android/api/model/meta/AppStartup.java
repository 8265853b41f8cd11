/*
 * What the server answers when the app starts: build settings, A/B test flags, home screen layout,
 * the signed-in user with clips, ticket and plaza settings, and a result with its message. Every
 * field is public and has only a getter, and nothing here checks them, so any object field may be
 * null and any number 0 when the answer left it out.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.user.User;
import java.io.Serializable;
import java.util.List;

public class AppStartup implements Serializable {
    /**
     * build and buildParam are two separate BuildParam fields with their own getters; nothing here
     * copies one into the other, so a null in one does not fall back to the other.
     */
    public BuildParam build;
    /**
     * uxAbtest and badgeAbtest are plain ints kept apart from the abTest list; neither is worked
     * out from that list.
     */
    public int uxAbtest;
    public int badgeAbtest;
    public int funcAreaRow;
    public MainArea mainArea;
    public List<HomeCorner> homeCornerSet;
    public MixFeedItemBvo squareAD;
    public ClipInfo homeTicketIn;
    public List<PostArticleConfigMeta> postArticleConfigMeta;
    public String plazaWebURL;
    public int plazaWebHeight;
    public int configsAppType;
    /**
     * ticketSwitch, autoSign and openPushTip are ints, not booleans; this code names none of their
     * values.
     */
    public int ticketSwitch;
    public String ticketGuide;
    public int autoSign;
    public int openPushTip;
    /**
     * floatTime is a long, unlike the other numbers here, which are ints.
     */
    public long floatTime;
    public User user;
    public ClipMetaList clips;
    public int auth;
    /**
     * result and message describe the startup request itself, carried in the answer rather than
     * through an ActionMessage.
     */
    public int result;
    public BuildParam buildParam;
    public int homeBanner;
    public List<ABTestMeta> abTest;
    public List<ScoreTaskMete> scoreTaskList;
    public String message;
    public int loginType;

    public BuildParam getBuild() {
        return build;
    }

    public int getUxAbtest() {
        return uxAbtest;
    }

    public int getBadgeAbtest() {
        return badgeAbtest;
    }

    public int getFuncAreaRow() {
        return funcAreaRow;
    }

    public MainArea getMainArea() {
        return mainArea;
    }

    public List<HomeCorner> getHomeCornerSet() {
        return homeCornerSet;
    }

    public MixFeedItemBvo getSquareAD() {
        return squareAD;
    }

    public ClipInfo getHomeTicketIn() {
        return homeTicketIn;
    }

    public List<PostArticleConfigMeta> getPostArticleConfigMeta() {
        return postArticleConfigMeta;
    }

    public String getPlazaWebURL() {
        return plazaWebURL;
    }

    public int getPlazaWebHeight() {
        return plazaWebHeight;
    }

    public int getConfigsAppType() {
        return configsAppType;
    }

    public int getTicketSwitch() {
        return ticketSwitch;
    }

    public String getTicketGuide() {
        return ticketGuide;
    }

    public int getAutoSign() {
        return autoSign;
    }

    public int getOpenPushTip() {
        return openPushTip;
    }

    public long getFloatTime() {
        return floatTime;
    }

    public User getUser() {
        return user;
    }

    public ClipMetaList getClips() {
        return clips;
    }

    public int getAuth() {
        return auth;
    }

    public int getResult() {
        return result;
    }

    public BuildParam getBuildParam() {
        return buildParam;
    }

    public int getHomeBanner() {
        return homeBanner;
    }

    public List<ABTestMeta> getAbTest() {
        return abTest;
    }

    public List<ScoreTaskMete> getScoreTaskList() {
        return scoreTaskList;
    }

    public String getMessage() {
        return message;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * The main area by name and id; both are text, so the id is compared as a string.
     */
    public static class MainArea implements Serializable {
        public String areaName;
        public String areaId;

        public String getAreaName() {
            return areaName;
        }

        public String getAreaId() {
            return areaId;
        }

    }
}
