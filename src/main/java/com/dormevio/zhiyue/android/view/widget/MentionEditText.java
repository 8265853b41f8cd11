/*
 * Tracks @mentions inside editable text so that each one behaves as a single highlighted unit.
 * Typing a lone @ opens a user picker, which is a registered listener or else an AtUserDialog, and
 * insertMention writes the chosen name, colours it and records its bounds in mentions. The
 * TextWatcher shifts or drops those bounds on every edit, and onSelectionChanged keeps the cursor
 * out of a mention. MentionInputConnection makes the first backspace select the whole mention and
 * the second one delete it. setText(String, List) rebuilds the records from saved AtUser data, and
 * getAtUsers and getAtUserIds read them out.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dormevio.zhiyue.android.model.meta.article.AtUser;
import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsMeta;

import app.jsapi.VotePostJsApi;
import app.ui.widget.AtUserDialog;
import app.ui.widget.FriendSelectListener;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MentionEditText extends AutoHideSoftInputEditView {


    public String logTag = MentionEditText.class.getSimpleName();
    /**
     * Each entry's start and end are character offsets into the current text, moved by
     * adjustMentions before every edit.
     */
    public ArrayList<MentionRange> mentions;
    public int mentionColor;
    /**
     * The mention selected by the first backspace; onSelectionChanged skips snapping while the
     * selection equals its bounds.
     */
    public MentionRange pendingMention;
    public MentionTextWatcher mentionListener;
    //at按钮
    public OnMentionInputListener mentionInputListener;
    public ClipboardManager clipboardManager;

    /**
     * The setText overrides turn this off so that @ characters in loaded text do not open the
     * picker.
     */
    public boolean allowMentionTrigger = true;

    public MentionEditText(Context context) {
        super(context);
        initView();
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public final void initView() {
        clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        mentions = new ArrayList<>();
        mentionColor = 0xff1283ff;

        addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (mentionListener != null) {
                    mentionListener.afterTextChanged(s);
                }
                // Re-enabled after every change, so the suppression set by setText lasts for one
                // change only.
                allowMentionTrigger = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before the external listener, so the mention bounds are already shifted
                // when the listener sees the change.
                adjustMentions(start, count, after);
                if (mentionListener != null) {
                    mentionListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mentionListener != null) {
                    mentionListener.onTextChanged(s, start, before, count);
                }

                // 最多@5个用户
                if (mentions.size() < 5) {
                    // A count of 1 means exactly one character was inserted at start; a longer
                    // paste never opens the picker, even if it contains an @.
                    if (count == 1) { // 输入单个字符
                        if(!TextUtils.isEmpty(s)){
                            String at = String.valueOf(s.toString().charAt(start));
                            // Also requires allowMentionTrigger, so an @ that arrives through
                            // setText is ignored.
                            if ("@".equals(at) && allowMentionTrigger) {
                                if (mentionInputListener != null) {
                                    // A registered listener replaces the built-in dialog entirely.
                                    mentionInputListener.onMentionRequested();
                                } else {
                                    AtUserDialog dialog = new AtUserDialog(getContext());
                                    dialog.setListener(new FriendSelectListener() {
                                        @Override
                                        public void onFriendSelected(NewFriendsMeta.ItemsBean user) {
                                            if (user != null) {
                                                String userId = user.getUserId();
                                                // The picked item's getHead value is the name that
                                                // gets inserted.
                                                String userName = user.getHead();

                                                // 粘贴该用户名到输入框
                                                insertMention(userId, userName, true);
                                                // 重新弹出键盘
                                                InputMethodManager imm = (InputMethodManager) (getContext()
                                                        .getSystemService(Context.INPUT_METHOD_SERVICE));
                                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                                requestFocus();
                                            }

                                            // The dialog is dismissed whether or not a user was
                                            // picked.
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Called from beforeTextChanged, where count characters at start are about to be replaced by
     * after characters. Colour spans in the replaced range are removed, mentions lying wholly
     * inside it are dropped, and mentions starting at or after its end move by after minus count.
     * For example, a mention at [3,8] moves to [5,10] when 2 characters are inserted at 0 (count
     * 0, after 2), and it is removed when [2,9] is deleted.
     */
    public void adjustMentions(int start, int count, int after) {
        Editable text = getText();
        // An edit starting at the end of the text lies after every mention, so nothing needs
        // shifting.
        if (start >= text.length()) {
            return;
        }
        int end = start + count;
        int shift = after - count;
        // A pure insertion (count 0) removes no spans.
        if (start != end && !mentions.isEmpty()) {
            ForegroundColorSpan[] spans = text.getSpans(start, end, ForegroundColorSpan.class);
            for (ForegroundColorSpan span : spans) {
                text.removeSpan(span);
            }
        }
        Iterator<MentionRange> it = mentions.iterator();
        while (it.hasNext()) {
            MentionRange mention = it.next();
            if (mention.isWithin(start, end)) {
                it.remove();
            } else if (mention.start >= end) {
                mention.shift(shift);
            }
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection base = super.onCreateInputConnection(outAttrs);
        // Wraps the keyboard connection so that backspaces pass through MentionInputConnection.
        return new MentionInputConnection(base, true, this);
    }

    public void insertMention(String userId, String userName, boolean isAtBtn) {

        if (hasMention(userId)) {
            // 删除键盘输入的@

            int pos = MentionEditText.this.getSelectionStart();
            // For a user who is already mentioned, the @ just typed before the cursor is deleted
            // instead, and a notice is shown.
            getText().delete(pos - 1, pos);

            ToastUtils2.showCenteredText(getContext(), "请勿重复添加");
            return;
        }

        String mentionPlusName = userName + " ";
        Editable text = getText();
        int start = getSelectionStart();

        int end = start + mentionPlusName.length();
        text.insert(start, mentionPlusName);
        if (isAtBtn) {
            start = start - 1;
        }
        text.setSpan(new ForegroundColorSpan(mentionColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Entries are added in call order, so mentions is not kept sorted by position.
        mentions.add(new MentionRange(userId, mentionPlusName, start, end));
        setSelection(end);
    }


    /**
     * 判断@用户列表是否存在此id
     */
    public boolean hasMention(String userId) {
        // An empty id is never treated as a duplicate.
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        if (mentions.size() == 0) {
            return false;
        }
        boolean has = false;
        for (int i = 0; i < mentions.size(); i++) {
            MentionRange mention = mentions.get(i);
            if (mention.userId.equals(userId)) {
                has = true;
                return has;
            }
        }
        return has;
    }

    /**
     * 获取@用户列表
     */
    public List<AtUser> getAtUsers() {
        // Returns null, not an empty list, when nothing is recorded.
        if (mentions == null || mentions.size() == 0) {
            return null;
        }
        List<AtUser> atUserList = new ArrayList<AtUser>();
        for (int i = 0; i < mentions.size(); i++) {
            MentionRange mentionRange = mentions.get(i);
            AtUser atUser = new AtUser();
            atUser.setId(mentionRange.userId);
            // Trimmed to drop the trailing space stored with the name by insertMention.
            atUser.setName(mentionRange.userName.trim());
            atUserList.add(atUser);
        }
        return atUserList;
    }

    /**
     * 获取@用户的所有id，用逗号分隔
     */
    public String getAtUserIds() {
        // Returns an empty string when nothing is recorded.
        String ids = "";
        if (mentions == null || mentions.size() == 0) {
            return ids;
        }
        for (int i = 0; i < mentions.size(); i++) {
            MentionRange mentionRange = mentions.get(i);
            ids = ids + mentionRange.userId + ",";
        }
        // Drops the trailing comma, so ids 12 and 34 give "12,34".
        ids = ids.substring(0, ids.length() - 1);
        return ids;
    }

    /**
     * Keeps the cursor from landing inside a mention. A collapsed cursor strictly inside one jumps
     * to the nearer edge, and a range with an end inside one is widened to cover it. Any exception
     * is logged so that a selection change cannot crash the view.
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        try {
            // While the first backspace has selected the whole pending mention, in either
            // direction, that selection is left alone.
            if (pendingMention != null && pendingMention.matches(selStart, selEnd)) {
                return;
            }
            MentionRange mention = findMentionContaining(selStart, selEnd);
            // A cursor at a mention's end resets the two-step delete, so the next backspace again
            // starts by selecting the mention.
            if (mention != null && mention.end == selEnd) {
                deletingMention = false;
            }
            mention = findMentionOverlapping(selStart, selEnd);
            // overlaps uses strict bounds, so a cursor exactly at a mention's start or end stays
            // where it is.
            if (mention == null) {
                return;
            }
            if (selStart == selEnd) {
                // For a mention at [3,8], a cursor at 5 goes to 3 and a cursor at 6 goes to 8.
                setSelection(mention.snapToEdge(selStart));
            } else {
                // Pulls a selection end that falls inside the mention out to the mention's end.
                if (selEnd < mention.end) {
                    setSelection(selStart, mention.end);
                }
                // Likewise pulls a selection start that falls inside the mention back to the
                // mention's start.
                if (selStart > mention.start) {
                    setSelection(mention.start, selEnd);
                }
            }
        } catch (Exception e) {
            Log.e(logTag, "onSelectionChanged error ", e);
        }
    }

    /**
     * True between the first backspace, which selected a mention, and the next backspace, which
     * then deletes that selection.
     */
    public boolean deletingMention;

    public class MentionInputConnection extends InputConnectionWrapper {

        public EditText editText;

        public MentionInputConnection(InputConnection target, boolean mutable, MentionEditText targetView) {
            super(target, mutable);
            editText = targetView;
        }

        @Override
        public Handler getHandler() {
            Handler handler;
            try {
                handler = super.getHandler();
            } catch (Exception e) {
                Log.e(logTag, "getHandler error ", e);
                // If the wrapped connection throws, a Handler on the main looper is returned
                // instead.
                handler = new Handler(Looper.getMainLooper());
            }
            return handler;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            try {
                // Only key-down backspace is intercepted; key-up and all other keys pass straight
                // through.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    int start = editText.getSelectionStart();
                    int end = editText.getSelectionEnd();
                    // For a collapsed cursor the character before it is tested, so a cursor at 8
                    // after a mention at [3,8] finds the mention through contains(7, 8).
                    MentionRange mention = findMentionContaining(start == end ? start - 1 : start, end);
                    if (mention == null) {
                        deletingMention = false;
                        return super.sendKeyEvent(event);
                    }
                    // On the second backspace, or with a cursor at the mention's start, the key
                    // deletes normally; at the start, the character deleted lies before the
                    // mention.
                    if (deletingMention || start == mention.start) {
                        deletingMention = false;
                        return super.sendKeyEvent(event);
                    }
                    deletingMention = true;
                    pendingMention = mention;
                    // Selects the whole mention with the anchor at its end and consumes the key,
                    // so nothing is deleted on this press.
                    setSelection(mention.end, mention.start);
                    return true;
                }
            } catch (Exception e) {
                android.util.Log.d(logTag, "Exception e=" + e);
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // deleteSurroundingText(1, 0) 按退格键处理
            if (beforeLength == 1 && afterLength == 0) {
                // Keyboards that delete through deleteSurroundingText get the same two-step
                // handling. The up event is sent only when the down event returned true.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                        sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    /**
     * 设置文本，并为其中的@用户恢复高亮
     */
    public void setText(String content, List<AtUser> atUsers) {
        // Replaces the text and rebuilds mentions from atUsers by searching content for "@name ".
        // Only the first occurrence of each name is coloured, and a name that is not found is
        // skipped. The picker stays off for this change, and the cursor is moved to the end
        // afterwards.
        try {
            allowMentionTrigger = false;
            super.setText(content);
            //没有mention就直接返回
            if (atUsers == null || atUsers.size() <= 0) {

                if (moveCursorToEnd == null) {
                    moveCursorToEnd = new Runnable() {
                        @Override
                        public void run() {
                            setSelection(getText().length());
                        }
                    };
                }
                // Posted rather than run now, so the selection is set after setText has finished
                // its own work.
                post(moveCursorToEnd);

                return;
            }
            mentions.clear();

            Editable text = getText();

            for (int k = 0; k < atUsers.size(); k++) {
                AtUser atUser = atUsers.get(k);
                if (atUser == null) {
                    continue;
                }

                // While VotePostJsApi holds a saved subject and an at-user list, each stored name
                // loses its first and last characters before "@name " is searched for, and the
                // record keeps that shortened name.
                if (!TextUtils.isEmpty(VotePostJsApi.savedSubject) && VotePostJsApi.atUsers != null) {
                    String postId = atUser.getId();
                    String userName = atUser.getName();
                    userName = userName.substring(1, userName.length() - 1);

                    String mentionPlusName = "@" + userName + " ";
                    int start = content.indexOf(mentionPlusName);
                    if (start == -1) {
                        continue;
                    }
                    int end = start + mentionPlusName.length();

                    text.setSpan(new ForegroundColorSpan(mentionColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // This record stores the name without the @ and without the space, whereas
                    // insertMention stores the name plus a space.
                    mentions.add(new MentionRange(postId, userName, start, end));

                    Log.d("MentionEditText:", "添加用户信息到mRangeArrayList");

                } else {
                    String userId = atUser.getId();
                    String userName = atUser.getName();
                    String mentionPlusName = "@" + userName + " ";

                    int start = content.indexOf(mentionPlusName);
                    if (start == -1) {
                        continue;
                    }
                    int end = start + mentionPlusName.length();

                    text.setSpan(new ForegroundColorSpan(mentionColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mentions.add(new MentionRange(userId, userName, start, end));
                }

            }

            if (moveCursorToEnd == null) {
                moveCursorToEnd = new Runnable() {
                    @Override
                    public void run() {
                        setSelection(getText().length());
                    }
                };
            }
            post(moveCursorToEnd);
        } catch (Exception e) {
            Log.e(logTag, "setText 2 error ", e);
        }
    }

    /**
     * Created once and shared by both setText methods.
     */
    public Runnable moveCursorToEnd;

    @Override
    public void setText(CharSequence text, BufferType type) {
        try {
            // Any plain setText also keeps the picker closed for the resulting change and moves
            // the cursor to the end.
            allowMentionTrigger = false;

            super.setText(text, type);

            if (moveCursorToEnd == null) {
                moveCursorToEnd = new Runnable() {
                    @Override
                    public void run() {
                        setSelection(getText().length());
                    }
                };
            }
            post(moveCursorToEnd);
        } catch (Exception e) {
            Log.e(logTag, "setText 1 error ", e);
        }
    }

    /**
     * Returns the first recorded mention whose bounds include the range from start to end, or
     * null.
     */
    public final MentionRange findMentionContaining(int start, int end) {
        if (mentions == null) return null;

        for (MentionRange mention : mentions) {
            if (mention.contains(start, end)) {
                return mention;
            }
        }
        return null;
    }

    /**
     * Returns the first mention that has either given position strictly inside it, or null.
     */
    public final MentionRange findMentionOverlapping(int start, int end) {
        if (mentions == null) return null;

        for (MentionRange mention : mentions) {
            if (mention.overlaps(start, end)) {
                return mention;
            }
        }
        return null;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {

        // The cut or copy runs first, and only then is the clipboard inspected.
        boolean consumed = super.onTextContextMenuItem(id);
        switch (id) {
            case android.R.id.cut:
                if (clipboardManager.hasPrimaryClip()) {
                    if (clipboardManager.getPrimaryClip().getItemCount() > 0) {
                        CharSequence charSequence = clipboardManager.getPrimaryClip().getItemAt(0).getText();
                        if (charSequence instanceof String) {
                            return consumed;
                        } else {
                            // Replaces a styled clip with a plain-text copy, so the mention colour
                            // spans are not carried into a later paste.
                            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, charSequence.toString()));
                        }
                    }
                }
                break;
            case android.R.id.copy:
                if (clipboardManager.hasPrimaryClip()) {
                    if (clipboardManager.getPrimaryClip().getItemCount() > 0) {
                        CharSequence charSequence = clipboardManager.getPrimaryClip().getItemAt(0).getText();
                        if (charSequence instanceof String) {
                            return super.onTextContextMenuItem(id);
                        } else {
                            // Same plain-text replacement after a copy.
                            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, charSequence.toString()));
                        }
                    }
                }
                break;
        }

        return consumed;
    }

    public class MentionRange implements Comparable<MentionRange> {
        public String userId;
        public String userName;
        public int start;
        public int end;

        public MentionRange(String userId, String userName, int start, int end) {
            this.userId = userId;
            this.userName = userName;
            this.start = start;
            this.end = end;
        }

        @Override
        public int compareTo(MentionRange another) {
            // Orders by start offset.
            return this.start - another.start;
        }

        public boolean contains(int s, int e) {
            return this.start <= s && this.end >= e;
        }

        public int snapToEdge(int index) {
            // Compares the distance past the start with the distance to the end; a tie goes to the
            // end.
            return index - this.start - (this.end - index) >= 0 ? this.end : this.start;
        }

        public boolean matches(int s, int e) {
            return (this.start == s && this.end == e) || (this.start == e && this.end == s);
        }

        public boolean isWithin(int s, int e) {
            return this.start >= s && this.end <= e;
        }

        public boolean overlaps(int s, int e) {
            // Uses strict comparisons, so a position equal to start or end does not count as
            // inside.
            return (s > this.start && s < this.end) || (e > this.start && e < this.end);
        }

        public void shift(int shift) {
            this.start += shift;
            this.end += shift;
        }
    }

    public void setListener(MentionTextWatcher listener) {
        this.mentionListener = listener;
    }

    /**
     * Receives the same three callbacks as the internal watcher, and beforeTextChanged arrives
     * after the mention bounds have been adjusted.
     */
    public interface MentionTextWatcher {
        void afterTextChanged(Editable s);

        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    /**
     * 设置@按钮监听
     */
    public void setOnMentionInputListener(OnMentionInputListener atMentionInputListener) {
        this.mentionInputListener = atMentionInputListener;
    }

    /**
     * When set, typing @ calls this instead of opening AtUserDialog.
     */
    public interface OnMentionInputListener {
        void onMentionRequested();
    }
}
