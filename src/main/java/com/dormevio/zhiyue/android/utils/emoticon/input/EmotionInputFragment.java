package com.dormevio.zhiyue.android.utils.emoticon.input;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.guanquan.R;

import app.emoticon.ui.EmoticonPagerController;
import emoticon.span.Emoticon;

/**
 * The emoticon panel of a comment input: the emoticon pages with their dots and a backspace key,
 * which tells the host activity (an OnBackspaceClickListener; an emoticon tapped goes to it as an
 * EmoticonGridFragment.OnEmoticonClickListener). Its static helpers edit the input: insert an
 * emoticon's [name] code at the cursor, delete backwards (a whole code at once) and hand the input
 * back to the keyboard.
 */
public class EmotionInputFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.emotion_input_panel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new EmoticonPagerController(getActivity(), getChildFragmentManager(), view);
        view.findViewById(R.id.btn_emotion_backspace).setOnClickListener(
                v -> ((OnBackspaceClickListener) getActivity()).onEmoticonBackspaceClicked(v));
    }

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
            if (open >= 0 && text.toString().lastIndexOf(']', from - 1) < open) {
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
