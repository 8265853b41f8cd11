package com.dormevio.zhiyue.android.utils.emoticon.input;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import emoticon.span.Emoticon;

/**
 * Edits a comment input from the emoticon panel: inserts an emoticon's [name] code at the cursor,
 * deletes backwards (a whole code at once) and hands the input back to the keyboard.
 */
public class EmotionInputFragment {

    /** The panel's backspace key was tapped. */
    public interface OnBackspaceClickListener {
        void onEmoticonBackspaceClicked(View v);
    }

    /** Puts the emoticon's code in place of the selection. */
    public static void insertEmoticon(EditText edit, Emoticon emoticon) {
        if (edit == null || emoticon == null || emoticon.getText() == null) {
            return;
        }
        Editable text = edit.getText();
        int start = Math.max(edit.getSelectionStart(), 0);
        int end = Math.max(edit.getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), emoticon.getText());
    }

    public static void insertEmotion(EditText edit, Emoticon emoticon) {
        insertEmoticon(edit, emoticon);
    }

    /**
     * Deletes the selection, or else what stands before the cursor: a whole [name] code when the
     * cursor follows one, otherwise one character.
     */
    public static void backspace(EditText edit) {
        if (edit == null) {
            return;
        }
        Editable text = edit.getText();
        int start = Math.max(edit.getSelectionStart(), 0);
        int end = Math.max(edit.getSelectionEnd(), 0);
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
            return;
        }
        if (end == 0) {
            return;
        }
        int from = end - 1;
        if (text.charAt(from) == ']') {
            int open = text.toString().lastIndexOf('[', from);
            if (open >= 0) {
                from = open;
            }
        }
        text.delete(from, end);
    }

    public static void deleteEmoticon(EditText edit) {
        backspace(edit);
    }

    /** Leaves the emoticon panel: the input takes the focus again and the keyboard comes up. */
    public static void hideEmotionPanel(EditText edit) {
        if (edit == null) {
            return;
        }
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
