/*
 * Holds a title, a list of VoUserMe users and a userType string. It joins the users' ids with ";"
 * in list order, using the same assign-first-then-append steps as the article and subject groups.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import app.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class MultiUserBvo implements Serializable{
    /**
     * NEW and STRENGTH are strings like userType, so any test against them needs equals, not ==.
     * Nothing here limits userType to these two values.
     */
    public static final String NEW = "2";
    public static final String STRENGTH = "1";
	public String title;
	public List<VoUserMe> users;
    public String userType;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

	public String getMultiUserIds(){
		String ids = "";
		if(users != null && users.size()>0){
			for(VoUserMe tem : users){
				if(StringUtils.hasText(ids)){
					ids+=";" +tem.getUserId();
				}else{
					ids = tem.getUserId();
				}
			}
		}
		return ids;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<VoUserMe> getUsers() {
		return users;
	}
	public void setUsers(List<VoUserMe> users) {
		this.users = users;
	}

}
