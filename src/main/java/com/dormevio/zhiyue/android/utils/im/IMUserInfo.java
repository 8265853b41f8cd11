/*
 * Extends Rong's UserInfo with extra profile fields (icons, memo, type, tags and an mp entry), so
 * they travel with the id, name and portrait the IM kit uses. The two model constructors map app
 * user objects onto it. When the avatar is empty, they substitute the key defaultavatar before
 * resolving it to an image URL. The other constructors fill only some of the extras and leave the
 * rest null or zero.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.model.meta.user.UserBasicMeta;

import app.api.request.ApiUrls;

import io.rong.imlib.model.UserInfo;

public class IMUserInfo extends UserInfo {

    public String vIcon;//小V Icon
    public String hgIcon;//互关 Icon
    public String memo;//备注昵称
    public String type;
    public int userTags;
    /**
     * When non-null, MyConversationListBehaviorListener redirects a conversation tap to the link
     * built from its type and id instead of opening the chat.
     */
    public UserBasicMeta.UserBasicMp mp;

    /**
     * Restores only the base UserInfo fields; the extras declared here keep their defaults.
     */
    public IMUserInfo(Parcel source) {
        super(source);
    }

    public IMUserInfo(String userId, String name, Uri portraitUri) {
        super(userId, name, portraitUri);
    }

    public IMUserInfo(String userId, String name, Uri portraitUri, String vIcon) {
        super(userId, name, portraitUri);
        this.vIcon = vIcon;
    }

    public IMUserInfo(String userId, String name, Uri portraitUri, String vIcon, String hgIcon) {
        super(userId, name, portraitUri);
        this.vIcon = vIcon;
        this.hgIcon = hgIcon;
    }

    public IMUserInfo(VoUserMe me){
        super(me.getUserId(),me.getName(),Uri.parse(ApiUrls.resolveImageUrl(TextUtils.isEmpty(me.getAvatar())?"defaultavatar":me.getAvatar())));
        this.vIcon = me.getvIcon();
        this.hgIcon = me.getHgIcon();
    }

    public IMUserInfo(UserBasicMeta meta){
        // The numeric user id becomes a string by concatenation. This is the only constructor that
        // also fills memo, type, userTags and mp.
        super(meta.getUserId()+"",meta.getName(),Uri.parse(ApiUrls.resolveImageUrl(TextUtils.isEmpty(meta.getAvatar())?"defaultavatar":meta.getAvatar())));
        this.vIcon = meta.getvIcon();
        this.hgIcon = meta.getHgIcon();
        this.memo = meta.getMemo();
        this.type = meta.getType();
        this.userTags = meta.getUserTags();
        this.mp = meta.getMp();
    }

    public String getvIcon() {
        return vIcon;
    }

    public void setvIcon(String vIcon) {
        this.vIcon = vIcon;
    }

    public String getHgIcon() {
        return hgIcon;
    }

    public void setHgIcon(String hgIcon) {
        this.hgIcon = hgIcon;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUserTags() {
        return userTags;
    }

    public void setUserTags(int userTags) {
        this.userTags = userTags;
    }

    public UserBasicMeta.UserBasicMp getMp() {
        return mp;
    }

    public void setMp(UserBasicMeta.UserBasicMp mp) {
        this.mp = mp;
    }
}
