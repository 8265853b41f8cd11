/*
 * Runs a live room on the Qiniu RTC engine, which initEngine builds with a listener that forwards
 * each room event to the BaseLiveRoom hooks. A non-audience join seats the local user, builds its
 * audio track (plus a camera track in VIDEO rooms) and joins the RTC room. When the state turns
 * CONNECTED those tracks are published, and a host starts a merge that finishes once the engine
 * reports the merge job created. pause stops capture and resume restarts it only after
 * onCaptureStopped has returned the single captureLock permit.
 */
package app.live.room.qiniu;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;
import com.qiniu.droid.rtc.QNBeautySetting;
import com.qiniu.droid.rtc.QNCaptureVideoCallback;
import com.qiniu.droid.rtc.QNCustomMessage;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNRTCEngineEventListener;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.QNStatisticsReport;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.QNVideoFormat;
import com.qiniu.droid.rtc.model.QNAudioDevice;

import app.live.room.BaseLiveRoom;
import app.live.room.RoomMember;
import app.live.user.console.BaseUserConsole;
import app.util.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.webrtc.Size;
import org.webrtc.VideoFrame;

public class QiniuLiveRoom extends BaseLiveRoom {

	/**
	 * Created in initEngine; leave, release, pause and resume check for null, while join and
	 * createTracks expect it to exist.
	 */
	public QNRTCEngine engine;
	public String imRoomId;
	public String roomKey;
	/**
	 * Optional and set through the public field; kick and remote-leave notices are skipped while
	 * it is null.
	 */
	public RoomCallback callback;
	/**
	 * Starts with one permit: waitAndStartCapture takes it before starting capture, and
	 * onCaptureStopped puts exactly one back.
	 */
	public Semaphore captureLock = new Semaphore(1);

	/**
	 * Each event is logged and passed to the matching base hook, so the overrides below run after
	 * the log; messages are only logged, and statistics and audio-route events are ignored.
	 */
	public QNRTCEngineEventListener engineListener = new QNRTCEngineEventListener() {

		@Override
		public void onCreateForwardJobSuccess(String forwardJobId) {
			AppLogger.logWarn("DefaultLiveRoom", "onCreateForwardJobSuccess");
			onForwardJobCreated(forwardJobId);
		}

		@Override
		public void onCreateMergeJobSuccess(String mergeJobId) {
			AppLogger.logWarn("DefaultLiveRoom", "onCreateMergeJobSuccess");
			onMergeJobCreated(mergeJobId);
		}

		@Override
		public void onError(int errorCode, String description) {
			AppLogger.logWarn("DefaultLiveRoom", "onError " + description);
			onError2(errorCode, description);
		}

		@Override
		public void onKickedOut(String userId) {
			AppLogger.logWarn("DefaultLiveRoom", "onKickedOut");
			onKickedOut2(userId);
		}

		@Override
		public void onLocalPublished(List<QNTrackInfo> trackInfoList) {
			AppLogger.logWarn("DefaultLiveRoom", "onLocalPublished");
			onLocalPublished2(trackInfoList);
		}

		@Override
		public void onMessageReceived(QNCustomMessage customMessage) {
			AppLogger.logWarn("DefaultLiveRoom", "onMessageReceived");
		}

		@Override
		public void onRemotePublished(String remoteUserId, List<QNTrackInfo> trackInfoList) {
			AppLogger.logWarn("DefaultLiveRoom", "onRemotePublished");
			onRemotePublished2(remoteUserId, trackInfoList);
		}

		@Override
		public void onRemoteUnpublished(String remoteUserId, List<QNTrackInfo> trackInfoList) {
			AppLogger.logWarn("DefaultLiveRoom", "onRemoteUnpublished");
			onRemoteUnpublished2(remoteUserId, trackInfoList);
		}

		@Override
		public void onRemoteUserJoined(String remoteUserId, String userData) {
			AppLogger.logWarn("DefaultLiveRoom", "onRemoteUserJoined");
			onRemoteUserJoined2(remoteUserId, userData);
		}

		@Override
		public void onRemoteUserLeft(String remoteUserId) {
			AppLogger.logWarn("DefaultLiveRoom", "onRemoteUserLeft");
			onRemoteUserLeft2(remoteUserId);
		}

		@Override
		public void onRemoteUserMuted(String remoteUserId, List<QNTrackInfo> trackInfoList) {
			AppLogger.logWarn("DefaultLiveRoom", "onRemoteUserMuted");
			onRemoteUserMuted2(remoteUserId, trackInfoList);
		}

		@Override
		public void onRemoteUserReconnected(String remoteUserId) {
			AppLogger.logWarn("DefaultLiveRoom", "onRemoteUserReconnected");
			onRemoteUserReconnected2(remoteUserId);
		}

		@Override
		public void onRemoteUserReconnecting(String remoteUserId) {
			AppLogger.logWarn("DefaultLiveRoom", "onRemoteUserReconnecting");
			onRemoteUserReconnecting2(remoteUserId);
		}

		@Override
		public void onRoomLeft() {
			AppLogger.logWarn("DefaultLiveRoom", "onRoomLeft");
			onRoomLeft2();
		}

		@Override
		public void onRoomStateChanged(QNRoomState qnRoomState) {
			AppLogger.logWarn("DefaultLiveRoom", "onRoomStateChanged");
			onRoomStateChanged2(qnRoomState);
		}

		@Override
		public void onSubscribed(String remoteUserId, List<QNTrackInfo> trackInfoList) {
			AppLogger.logWarn("DefaultLiveRoom", "onSubscribed");
			onSubscribed2(remoteUserId, trackInfoList);
		}

		@Override
		public void onSubscribedProfileChanged(String remoteUserId, List<QNTrackInfo> trackInfoList) {
			AppLogger.logWarn("DefaultLiveRoom", "onSubscribedProfileChanged");
			onSubscribedProfileChanged2(remoteUserId, trackInfoList);
		}

		@Override
		public void onRemoteStatisticsUpdated(List<QNStatisticsReport> reports) {

		}

		@Override
		public void onStatisticsUpdated(QNStatisticsReport report) {

		}

		@Override
		public void onAudioRouteChanged(QNAudioDevice routing) {

		}
	};

	/**
	 * Notified after the roster has been updated for a remote leave or a kick.
	 */
	public interface RoomCallback {

		void onUserLeft();

		void onKicked();
	}

	public QiniuLiveRoom(String roomId, String imRoomId, String homeUserId, UserConsole.RoomEnum roomType, String roomKey,
			List<RoomMember> members, BaseUserConsole context) {

		super(roomId, homeUserId, roomType, members, context);
		this.roomKey = roomKey;
		this.imRoomId = imRoomId;
	}

	@Override
	public void join(int index) {
		AppLogger.logWarn("DefaultLiveRoom", "joinRoom position = " + index + ",imRoomId = " + imRoomId);
		// Audiences skip the RTC room and only hand room data to session; other roles seat
		// themselves, build tracks and join.
		if (context.getRole() != UserConsole.RoleEnum.AUDIENCE) {
			if (members.getById(context.getUserId()) == null) {
				RoomMember member = new RoomMember(context.getUserId());
				member.setIndex(index);
				members.put(member.getUserId(), index, member);
			}
			// Tracks must exist before joining, since the CONNECTED handler publishes them from
			// the local member.
			createTracks(this.roomType, index);
			AppLogger.logWarn("DefaultLiveRoom", "joinRoom roomtoken = <hidden>");
			// The seat index is sent as text, the form onRemoteUserJoined2 turns back into an
			// index with Integer.parseInt.
			engine.joinRoom(context.getRoomId(), String.valueOf(index));
		}

		session.setRoomData(imRoomId, context.getPayload());
	}

	public void createTracks(UserConsole.RoomEnum roomType, int index) {

		RoomMember member = members.getById(context.getUserId());
		if (member == null) {
			member = new RoomMember(context.getUserId());
			member.setIndex(index);
			members.put(context.getUserId(), index, member);
		}

		// Every room type gets an audio track; only VIDEO rooms add a camera track, so audio rooms
		// publish one track.
		QNTrackInfo audioTrackInfo = engine.createTrackInfoBuilder().setSourceType(QNSourceType.AUDIO).setMaster(true).create();
		member.setAudioTrack(audioTrackInfo);

		if (roomType == UserConsole.RoomEnum.VIDEO) {
			QNTrackInfo videoTrackInfo = engine.createTrackInfoBuilder().setSourceType(QNSourceType.VIDEO_CAMERA).setMaster(true)
					.create();
			member.setVideoTrack(videoTrackInfo);
		}
	}

	/**
	 * Waits up to 2000 ms for the capture permit; if capture has not reported stopped by then, or
	 * the wait is interrupted, capture is not started.
	 */
	public final void waitAndStartCapture() {
		boolean hasGetLock = false;
		try {
			hasGetLock = captureLock.tryAcquire(2000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (hasGetLock) {
			engine.startCapture();
		}
	}

	@Override
	public void leave() {
		if (engine != null) {
			engine.leaveRoom();
		}
		// session has no null check here, so it must be set first; release, unlike leave, skips
		// session and drops the local entry.
		session.leaveRoom();
	}

	@Override
	public void release() {
		if (engine != null) {
			engine.leaveRoom();
		}
		members.remove(context.getUserId());
	}

	@Override
	public void initEngine() {
		// Encode and preview both use 960x1280 at 20 fps, and the bitrate is 2000 * 1000 =
		// 2,000,000 bps.
		int videoWidth = 960;
		int videoHeight = 1280;

		int frameRate = 20;

		QNVideoFormat adapt = new QNVideoFormat(videoWidth, videoHeight, frameRate);
		QNRTCSetting setting = new QNRTCSetting();
		setting.setCameraID(QNRTCSetting.CAMERA_FACING_ID.FRONT).setHWCodecEnabled(true).setMaintainResolution(false)
				.setVideoBitrate(2000 * 1000).setLowAudioSampleRateEnabled(false).setAEC3Enabled(true).setVideoEncodeFormat(adapt)
				.setVideoPreviewFormat(adapt);

		// Passing engineListener here is what routes engine events into this room's hooks.
		engine = QNRTCEngine.createEngine(ZhiyueApplication.getInstance(), setting, engineListener);
		engine.setCaptureVideoCallBack(new QNCaptureVideoCallback() {
			@Override
			public int[] onCaptureOpened(List<Size> previewSizes, List<Integer> expectedFpsList) {
				// Picks a preview size with height 1280, stopping at the first 720x1280, otherwise
				// keeping the last height-1280 match. Example: widths 960, 720, 1080 at height
				// 1280 give 1; widths 960, 1080 give 1; no height 1280 gives -1.
				int index = -1;
				for (int i = 0; i < previewSizes.size(); i++) {
					if (previewSizes.get(i).height == 1280) {
						index = i;
						if (previewSizes.get(i).width == 720) {
							break;
						}
					}
				}
				// The chosen preview index goes first; the second entry is always -1.
				return new int[] { index, -1 };
			}

			@Override
			public void onCaptureStarted() {

			}

			@Override
			public void onPreviewFrame(byte[] bytes, int width, int height, int rotation, int fmt, long timestamp) {
			}

			@Override
			public void onRenderingFrame(VideoFrame.TextureBuffer texture, long timestamp) {
			}

			@Override
			public void onCaptureStopped() {
				// Draining before release leaves exactly one permit however many stops are
				// reported, so permits never rise above one.
				captureLock.drainPermits();
				captureLock.release();
			}
		});

		// Beauty filter on, with all three levels at 0.5.
		QNBeautySetting beautySetting = new QNBeautySetting(0.5f, 0.5f, 0.5f);
		beautySetting.setEnable(true);

		engine.setBeauty(beautySetting);
	}

	@Override
	public <T> void onRoomStateChanged2(T state) {
		super.onRoomStateChanged2(state);
		// Only CONNECTED is handled; the cast assumes the engine passes a QNRoomState.
		QNRoomState roomState = (QNRoomState) state;
		switch (roomState) {
		case CONNECTED: {
			AppLogger.logWarn("DefaultLiveRoom", "onRoomStateChanged -> CONNECTED ");
			RoomMember member = members.getById(context.getUserId());
			List<QNTrackInfo> trackInfos = new ArrayList<>();
			// Needs the local member with tracks from createTracks; the video track is added only
			// in VIDEO rooms, matching what createTracks built.
			trackInfos.add((QNTrackInfo) member.getAudioTrack());
			if (roomType == UserConsole.RoomEnum.VIDEO) {
				trackInfos.add((QNTrackInfo) member.getVideoTrack());
			}
			engine.publishTracks(trackInfos);
			// Only the host starts a merge; onMergeJobCreated later calls finishMerge.
			if (context.getRole() == UserConsole.RoleEnum.MASTER) {
				publishListener.startMerge();
			}
		}
			break;
		}
	}

	@Override
	public void onKickedOut2(String userId) {
		super.onKickedOut2(userId);
		if (callback != null) {
			callback.onKicked();
		}
	}

	@Override
	public void onRemoteUserLeft2(String userId) {
		super.onRemoteUserLeft2(userId);
		if (callback != null) {
			callback.onUserLeft();
		}
	}

	@Override
	public <T> void onSubscribed2(String userId, List<T> tracks) {
		super.onSubscribed2(userId, tracks);
		RoomMember member = members.getById(userId);
		// After the base hook informs subscriptionListener, each track is stored on the member:
		// audio in audioTrack, all others in videoTrack, the last of each kind winning. The member
		// must already be in members.
		for (T track : tracks) {
			if (((QNTrackInfo) track).isAudio()) {
				member.setAudioTrack(track);
			} else {
				member.setVideoTrack(track);
			}
		}
	}

	@Override
	public void onMergeJobCreated(String jobId) {
		super.onMergeJobCreated(jobId);
		// Closes the merge begun by startMerge in the CONNECTED handler.
		publishListener.finishMerge();
	}

	@Override
	public void pause() {
		if (engine != null) {
			// When the engine reports capture stopped, onCaptureStopped refills captureLock, which
			// resume waits on.
			engine.stopCapture();
		}
	}

	@Override
	public void resume() {
		if (engine != null) {
			// Can block the caller for up to 2 seconds while the previous capture finishes
			// stopping.
			waitAndStartCapture();
		}
	}
}
