/*
 * Keeps the member roster of a live room and turns engine events into listener calls. Members sit
 * in a TrackRegistry keyed by user id and seat index, and prepareRoom seats a MASTER at 0 before
 * calling the subclass's initEngine. The hooks ending in 2, called by a subclass on engine events,
 * look up the member and pass its id, seat and tracks to subscriptionListener, and to
 * publishListener only when the local role is MASTER. Hooks that read a member need it already in
 * members, since getById returns null for unknown ids.
 */
package app.live.room;

import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;

import app.live.room2.RoomMessageHandler;
import app.live.room.base.AbstractLiveRoomController;
import app.live.user.console.BaseUserConsole;
import app.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLiveRoom implements RoomLifecycle {
	public TrackPolicy policy;

	public PublishListener publishListener;

	public SubscriptionListener subscriptionListener;

	public TrackController trackController;

	/**
	 * Roster keyed by user id and by seat index; the constructor, prepareRoom, joins and leaves
	 * keep it current.
	 */
	public TrackRegistry<RoomMember> members = new TrackRegistry<>();

	public AbstractLiveRoomController session;

	public String roomId;

	/** User id of the room's host (seat 0). */
	public String homeUserId;

	/** Pull-stream address an audience listens to while it is off the mic. */
	public String audioUrl;

	public String title;

	public UserConsole.RoomEnum roomType;

	public BaseUserConsole context;

	public void setPublishListener(PublishListener publishListener) {
		this.publishListener = publishListener;
	}

	public void setPolicy(TrackPolicy policy) {
		this.policy = policy;
	}

	public void setSubscriptionListener(SubscriptionListener listener) {
		this.subscriptionListener = listener;
	}

	public TrackController getTrackController() {
		return trackController;
	}

	public RoomMessageHandler getSession() {
		return session;
	}

	public TrackPolicy getPolicy() {
		return policy;
	}

	public void setTrackController(TrackController trackController) {
		this.trackController = trackController;
	}

	public void setSession(RoomMessageHandler session) {
		// Throws ClassCastException unless the handler is an AbstractLiveRoomController, because
		// the field keeps that type.
		this.session = (AbstractLiveRoomController) session;
	}

	public BaseLiveRoom(String roomId, String homeUserId, UserConsole.RoomEnum roomType,
			List<RoomMember> members, BaseUserConsole context) {
		this.roomId = roomId;
		this.homeUserId = homeUserId;
		this.roomType = roomType;
		this.context = context;

		// Each member is filed under the index it already carries.
		for (RoomMember member : members) {
			this.members.put(member.getUserId(), member.getIndex(), member);
		}
	}

	public void prepareRoom() {
		UserConsole.RoleEnum role = context.getRole();
		switch (role) {
		case MASTER:
			// The host gets seat 0 here without a join; other roles are seated by join or by
			// remote-join events.
			members.put(context.getUserId(), 0, new RoomMember(context.getUserId()));
			break;
		default:
			break;
		}

		// The engine is built by the subclass, so prepareRoom has to run before anything that uses
		// it.
		initEngine();
	}

	public abstract void initEngine();

	public void onForwardJobCreated(final String jobId) {
	}

	public void onError2(final int errorCode, final String description) {
	}

	public void onKickedOut2(final String userId) {
		// Acts on the local user's entry: its tracks are dropped from the subscription side with
		// an empty list, then the entry is removed.
		RoomMember member = members.getById(context.getUserId());
		subscriptionListener.removeTracks(member.getUserId(), member.getIndex(), new ArrayList<>());
		members.remove(context.getUserId());
	}

	public void onMergeJobCreated(final String jobId) {
		AppLogger.logWarn("BaseLiveRoom", "onCreateMergeJobSuccess");
	}

	public <T> void onLocalPublished2(final List<T> tracks) {
		AppLogger.logWarn("BaseLiveRoom", "onLocalPublished");
		RoomMember member = members.getById(context.getUserId());
		subscriptionListener.addTracks(member.getUserId(), member.getIndex(), tracks);

		// Only the host also feeds its own tracks to the publish side; other roles notify the
		// subscription side alone.
		if (context.getRole() == UserConsole.RoleEnum.MASTER) {
			publishListener.addTracks(member.getUserId(), member.getIndex(), tracks);
		}
	}

	public <T> void onRemotePublished2(final String userId, final List<T> tracks) {
		AppLogger.logWarn("BaseLiveRoom", "onRemotePublished");
		// Remote tracks reach only the host's publish side here; the subscription side hears of
		// them in onSubscribed2.
		RoomMember member = members.getById(userId);
		if (context.getRole() == UserConsole.RoleEnum.MASTER) {
			publishListener.addTracks(member.getUserId(), member.getIndex(), tracks);
		}
	}

	public <T> void onRemoteUnpublished2(final String userId, final List<T> tracks) {
		AppLogger.logWarn("BaseLiveRoom", "onRemoteUnpublished");
		RoomMember member = members.getById(userId);
		subscriptionListener.removeTracks(member.getUserId(), member.getIndex(), tracks);
		if (context.getRole() == UserConsole.RoleEnum.MASTER) {
			publishListener.removeTracks(member.getUserId(), member.getIndex(), tracks);
		}
	}

	public void onRemoteUserJoined2(final String userId, final String userData) {

		// userData must be a decimal seat number; any other text throws NumberFormatException.
		// Example: "2" seats the user at index 2.
		int index = Integer.parseInt(userData);
		RoomMember member = members.getById(userId);
		// A user who joins again keeps the same object and only gets its index updated.
		if (member == null)
			member = new RoomMember(userId);
		member.setIndex(index);
		members.put(userId, index, member);
	}

	public void onRemoteUserLeft2(final String userId) {
		members.remove(userId);
	}

	public <T> void onRemoteUserMuted2(final String userId, final List<T> tracks) {
	}

	public void onRemoteUserReconnected2(final String userId) {
	}

	public void onRemoteUserReconnecting2(final String userId) {
	}

	public void onRoomLeft2() {
	}

	public <T> void onRoomStateChanged2(T state) {
	}

	public <T> void onSubscribed2(final String userId, final List<T> tracks) {
		AppLogger.logWarn("BaseLiveRoom", "onSubscribed");
		RoomMember member = members.getById(userId);
		subscriptionListener.addTracks(member.getUserId(), member.getIndex(), tracks);
	}

	public <T> void onSubscribedProfileChanged2(final String userId, final List<T> tracks) {
	}
}
