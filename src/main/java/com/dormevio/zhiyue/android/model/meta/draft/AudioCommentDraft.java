/*
 * Adds a recorded audio file's path, format, duration text and message type to a comment draft.
 * isFileValid checks the recording on disk, and type() files the draft under
 * DraftType.audio_comment.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.File;

/**
 * A spoken comment: the recorded file, its format and length.
 */
public class AudioCommentDraft extends CommentDraft {
    public String audioFile;
    public String format;
    public String duration;
    public int msgType;

    public AudioCommentDraft() {
    }

    /**
     * The argument order differs from the field order: format comes before audioFile. Swapping the
     * two still compiles but mixes up the path and the format.
     */
    public AudioCommentDraft(long postTime, String articleId, String articleItemId, String commentId, String postText, String format, String audioFile, String duration, int msgType, String commentType) {
        super(postTime, articleId, articleItemId, commentId, postText, commentType);
        this.format = format;
        this.audioFile = audioFile;
        this.duration = duration;
        this.msgType = msgType;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public String getDuration() {
        return duration;
    }

    /** The recording is still there and not empty. */
    public boolean isFileValid() {
        // A null or empty path fails at once, without touching the file system.
        if (audioFile == null || audioFile.length() == 0) {
            return false;
        }
        File file = new File(audioFile);
        // A directory or a zero-byte file at the path also counts as invalid, so the recording
        // must exist and hold at least one byte.
        return file.isFile() && file.length() > 0;
    }

    @Override
    public DraftType type() {
        return DraftType.audio_comment;
    }

}
