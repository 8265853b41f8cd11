/*
 * Declares the callbacks for IM events in four groups: mic, media, speak and room. Each group has
 * an enum of action kinds that carry an integer code. Implementers receive the enum constant. Each
 * code is private with no accessor, so nothing outside its enum reads it.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.im.listener;

public interface ImEventListener {

    void onMicAction(String action, int userId, String userName, MicAction type);

    void onMediaAction(String action, String userName, MediaAction type);

    void onSpeakAction(String action, String userName, SpeakAction type);

    void onRoomAction(String roomId, String userId, String userName, RoomAction type);

    public static enum MicAction {
        JOIN_MIC(1),
        LEAVE_MIC(2),
        KICK_OUT_MIC(3),
        INVITE_JOIN_MIC(4),
        AGREE_JOIN_MIC(5),
        REFUSE_JOIN_MIC(6),
        APPLY_JOIN_MIC(7);

        private final int code;

        private MicAction(int code) {
            this.code = code;
        }
    }

    public enum MediaAction {
        SELF_CLOSE_MIC(1),
        SELF_OPEN_MIC(2),
        FORCE_CLOSE_MIC(3),
        FORCE_CLOSE_MIC_CANCEL(4),
        /**
         * Listed before the camera actions but given code 7, so ordinal and code differ here.
         * Switch on the constant, not its ordinal.
         */
        JUST_UPDATE(7),
        SELF_CLOSE_CAMERA(5),
        SELF_OPEN_CAMERA(6);

        private final int code;

        private MediaAction(int code) {
            this.code = code;
        }
    }

    public enum SpeakAction {
        SPEAK_START(1),
        SPEAK_END(2),
        BARRAGE(3),
        EXCHANGE_VIDEO(4);

        private final int state;

        private SpeakAction(int state) {
            this.state = state;
        }
    }

    public enum RoomAction {
        ENTER_ROOM(1),
        LEAVE_ROOM(2),
        KICK_OUT_ROOM(3),
        END_ROOM(4),
        FORCE_END_ROOM(5);

        private final int code;

        private RoomAction(int code) {
            this.code = code;
        }
    }
}
