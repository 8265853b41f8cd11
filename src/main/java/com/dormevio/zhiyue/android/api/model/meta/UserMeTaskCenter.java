/*
 * Holds two URL strings and a list of UserMeTaskCenterTasks entries as public fields with plain
 * accessors.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

public class UserMeTaskCenter implements Serializable{
    public String rewardRecordUrl;
    public String taskCenterUrl;
    /**
     * Serializing an instance also serializes this list, which succeeds only when the list object
     * and every element are Serializable. setTasks stores the given reference, so later changes to
     * that list show through getTasks.
     */
    public List<UserMeTaskCenterTasks> tasks;

    public String getRewardRecordUrl() {
        return rewardRecordUrl;
    }

    public void setRewardRecordUrl(String rewardRecordUrl) {
        this.rewardRecordUrl = rewardRecordUrl;
    }

    public String getTaskCenterUrl() {
        return taskCenterUrl;
    }

    public void setTaskCenterUrl(String taskCenterUrl) {
        this.taskCenterUrl = taskCenterUrl;
    }

    public List<UserMeTaskCenterTasks> getTasks() {
        return tasks;
    }

    public void setTasks(List<UserMeTaskCenterTasks> tasks) {
        this.tasks = tasks;
    }
}
