/*
 * Holds the id of the user whose follow state changed and the new state. getFollow and
 * getFollowState both return the same stored value.
 */
package app.event;

/** Posted when the user follows (1) or unfollows (0) another user. */
public class FollowChangeEvent {
    public String userId;
    public int followState;

    public FollowChangeEvent(String userId, int followState) {
        this.userId = userId;
        this.followState = followState;
    }

    public String getUserId() {
        return userId;
    }

    public int getFollowState() {
        return followState;
    }

    public int getFollow() {
        return followState;
    }
}
