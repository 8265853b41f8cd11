/*
 * Wraps an inflated comment bar so one object can drive text, emoticon, @-mention and
 * hold-to-record voice input, and hand finished comments to a CommentSubmitListener. The
 * constructor looks up the child views inside rootView, wires the click, focus, checkbox and touch
 * listeners, and decides which panels start visible from the concrete Activity class the context
 * belongs to. Text reaches the listener through the post button; voice goes through a touch
 * listener on the record button that runs a VoiceRecorder, ticks a seconds label once a second,
 * and submits on release unless the finger has moved more than cancelDistance vertically. Both
 * text and voice submits are skipped while commentListener is null, so callers set it before the
 * user can post.
 */
package app.comment.input;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.personal.CommentMessage;
import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsMeta;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmotionInputFragment;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.view.activity.CommentActivity;
import com.dormevio.zhiyue.android.view.activity.admin.TougaoPreviewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleQuestionAnswersActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderCommentsActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoCommentActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCenterActivity;
import com.guanquan.R;

import app.db2.CommentDao;
import app.device.DeviceInfo;
import app.ui.widget.AtUserDialog;
import app.ui.widget.DialogHelper;
import app.ui.widget.FriendSelectListener;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.ViewUtils;
import emoticon.span.Emoticon;
import app.util.audio.BaseAudioRecorder;

import java.io.File;
import java.util.List;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

public class CommentInputView {
	public String articleId;
	public String commentId;
	public String itemId;
	/**
	 * Taken from rootView; the many instanceof checks against it pick layout and visibility
	 * branches throughout the class.
	 */
	public final Context context;
	public final InputMethodManager inputMethodManager;
	/**
	 * Looked up with the same id and the same rootView as atEditText, so both fields refer to the
	 * same view; mentions and hint changes made through atEditText show up in the text submitted
	 * from commentEdit.
	 */
	public final EmoticonTextEdit commentEdit;
	public final LinearLayout emoticonPanel;
	public final View rootView;
	/**
	 * Together with recordStartPanel, shown only while a recording is in progress: the start panel
	 * while the finger stays near where it pressed, this one once it has moved past
	 * cancelDistance.
	 */
	public final RelativeLayout recordCancelPanel;
	public final RelativeLayout recordStartPanel;
    /**
     * Stays null when the layout has no record button in the searched place, in which case no
     * recording listener is installed.
     */
    public Button recordButton;
    public LinearLayout voicePanel = null;
	public final LinearLayout toolbarLayout;
    /**
     * The original checkbox swaps the input hint only while this is true.
     */
    public boolean replyToOwner = false;
	/**
	 * When set, it acts as a gate: the recording logic runs for an event only if this listener
	 * returns true for it.
	 */
	public View.OnTouchListener extraTouchListener;
	/**
	 * Measured in the same pixel units as MotionEvent.getY. Example: press at y=400 and drag to
	 * y=230; |230-400| = 170 > 150, so the cancel panel shows, and releasing there drops the
	 * recording.
	 */
	public float cancelDistance = 150;
	/**
	 * The Y position recorded on ACTION_DOWN, relative to the record button; moves and releases
	 * are compared against it.
	 */
	public float touchStartY;
	public CommentDao audioHelper;
	public View recordOverlay;
	public EmoticonTextEdit atEditText;
    public TextView recordNoticeView;
    public String replyTag;
    public String extra1;
    public String extra2;
    public String extra3;
    public CheckBox originalCheckBox;
    /**
     * Holds the hint that was showing when the original checkbox was checked, so unchecking can
     * put it back.
     */
    public String savedHint;
    public RelativeLayout originalSwitchLayout;
    public TextView originalSwitchText;
    /**
     * Returns false when the layout has no original checkbox.
     */
    public boolean isOriginalChecked() {
        return originalCheckBox != null && originalCheckBox.isChecked();
    }
    /**
     * When true, the voice switch refuses to open the voice panel and shows a toast instead.
     */
    public boolean passwordProtected = false;
    public CommentInputView(View rootView, String hint, RelativeLayout recordStartPanel, RelativeLayout recordCancelPanel, View recordOverlay, EmoticonTextEdit.Callback callback){
        // Delegates with an empty reply tag and empty extras.
        this(rootView, hint, recordStartPanel, recordCancelPanel, recordOverlay, callback, "", "", "", "");
    }
    /**
     * rootView must contain the comment_keyboard toolbar, the text field, the emoticon panel,
     * btn_open_emoticon and post_comment, because these are used without null checks. Voice
     * support is wired only when both record panels are passed in.
     */
    public CommentInputView(View rootView, String hint, RelativeLayout recordStartPanel, RelativeLayout recordCancelPanel, View recordOverlay, EmoticonTextEdit.Callback callback, String replyTag, String extra1, String extra2, String extra3) {
		// 引用上下文
		context = rootView.getContext();
		// 引用视图
		this.rootView = rootView;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.replyTag = replyTag;
		this.audioHelper = new CommentDao(context);
		this.recordOverlay = recordOverlay;
		this.recordStartPanel = recordStartPanel;
        this.recordCancelPanel = recordCancelPanel;
		this.toolbarLayout = (LinearLayout) rootView.findViewById(R.id.comment_keyboard);
        atEditText = (EmoticonTextEdit) rootView.findViewById(cn.jzvd.R.id.text);
        originalCheckBox = (CheckBox) rootView.findViewById(R.id.cb_switch_to_original);
        originalSwitchLayout = (RelativeLayout) rootView.findViewById(R.id.btn_switch_to_original);
        originalSwitchText = (TextView) rootView.findViewById(R.id.tv_switch_to_original);

        // Both record panels are required for voice. Otherwise voicePanel is forced to null and
        // the record button never gets a listener, so the voicePanel-guarded code paths do
        // nothing.
        if (recordCancelPanel != null && recordStartPanel != null) {
			// voice input
            if (rootView.findViewById(R.id.comment_voice) != null) {
                this.voicePanel = (LinearLayout) rootView.findViewById(R.id.comment_voice);
            }
            // In these activities the toolbar starts hidden; showCommentInput makes it visible
            // again.
            if (context instanceof ArticleForumNewActivity ||context instanceof ArticleForumActivity ||context instanceof TougaoPreviewActivity || context instanceof ArticleQuestionAnswersActivity) {
                toolbarLayout.setVisibility(View.GONE);
			} else {
                toolbarLayout.setVisibility(View.VISIBLE);
			}
			// The voice panel always starts collapsed, with its switch icon reset to the
			// unselected image.
			if (voicePanel != null) {
				voicePanel.setVisibility(View.GONE);
                if ((ImageView) rootView.findViewById(R.id.img_switch_voice) != null) {
                    ((ImageView) rootView.findViewById(R.id.img_switch_voice))
                            .setImageResource(R.drawable.comment_switch_voice_unselect);
                }
			}

			// One listener serves both switch buttons; it toggles on voicePanel's current
			// visibility, so either button flips the mode.
			View.OnClickListener onVoiceModeClick = new VoiceSwitchClickListener();
			rootView.findViewById(R.id.btn_switch_to_voice).setOnClickListener(onVoiceModeClick);
			if (voicePanel != null) {
				rootView.findViewById(R.id.btn_switch_to_keyboard).setOnClickListener(onVoiceModeClick);
			}
			// Must run after voicePanel is resolved, because for the listed activities
			// initRecordButton searches for the record button inside voicePanel.
			initRecordButton();
		} else {
			voicePanel = null;
		}

		// setup input method manager
		inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);

		// setup input text
		commentEdit = (EmoticonTextEdit) rootView.findViewById(cn.jzvd.R.id.text);
        commentEdit.setCallBack(callback);
        // A non-empty hint argument is written as the field's text, not as its hint.
        if (StringUtils.hasText(hint)) {
            commentEdit.setText(hint);
        }

		// setup emoticon panel
        emoticonPanel = (LinearLayout) rootView.findViewById(R.id.comment_emoticon_input_panel);
        // Toggles the emoticon panel and keeps the emoji icon in step with it. Opening the panel
        // calls setSoftInputHidden with true; closing it fires the onKeyboardHidden hook.
        toolbarLayout.findViewById(R.id.btn_open_emoticon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (emoticonPanel.getVisibility() == View.GONE) {
                    emoticonPanel.setVisibility(View.VISIBLE);
                    if ((ImageView) rootView.findViewById(R.id.ico_comment_emoji) != null) {
                        ((ImageView) rootView.findViewById(R.id.ico_comment_emoji))
                                .setImageResource(R.drawable.comment_switch_emoji_selected);
                    }
                    ViewUtils.setSoftInputHidden(commentEdit, context, true);
				} else {

                    emoticonPanel.setVisibility(View.GONE);
                    if ((ImageView) rootView.findViewById(R.id.ico_comment_emoji) != null) {
                        ((ImageView) rootView.findViewById(R.id.ico_comment_emoji))
                                .setImageResource(R.drawable.comment_switch_emoji_unselect);

                    }
                    // onKeyboardHidden is an empty hook here; a subclass can override it to react
                    // whenever the emoticon panel closes.
                    onKeyboardHidden();
				}


			}
		});
        // Any focus change, gained or lost, collapses the emoticon panel.
        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                emoticonPanel.setVisibility(View.GONE);
                if ((ImageView) rootView.findViewById(R.id.ico_comment_emoji) != null) {
                    ((ImageView) rootView.findViewById(R.id.ico_comment_emoji))
                            .setImageResource(R.drawable.comment_switch_emoji_unselect);
                }
                onKeyboardHidden();
			}
        });
		postButton = (Button) rootView.findViewById(R.id.post_comment);
        postButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String comment = commentEdit.getText().toString();
				// Only a length check is applied, so whitespace-only text is posted. Empty text
				// shows a centered toast saying the comment must not be empty.
				if (comment.length() > 0) {
					ViewUtils.setSoftInputHidden(commentEdit, context, true);
					// The field is cleared only when a listener received the text; without a
					// listener the keyboard still hides but the text stays.
					if (commentListener != null) {
						commentListener.onTextSubmit(comment);
						commentEdit.setText("");
					}
				} else {
					ToastUtils2.showCenteredText(context, "评论内容不能为空");
				}
			}
		});

        // The @ button is optional. When present, it closes the emoticon panel and opens a friend
        // picker.
        if (rootView.findViewById(R.id.btn_open_at) != null) {
            rootView.findViewById(R.id.btn_open_at).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (emoticonPanel.getVisibility() == View.VISIBLE) {
                        emoticonPanel.setVisibility(View.GONE);
                        if ((ImageView) rootView.findViewById(R.id.ico_comment_emoji) != null) {
                            ((ImageView) rootView.findViewById(R.id.ico_comment_emoji))
                                    .setImageResource(R.drawable.comment_switch_emoji_unselect);
                        }
                    }

                    // On selection, a mention with the user's id and avatar is inserted, the
                    // keyboard is toggled and focus returns to the field. The dialog is dismissed
                    // even when the selected user is null.
                    final AtUserDialog atDialog = new AtUserDialog(getContext());
                    atDialog.setListener(new FriendSelectListener() {
                        @Override
                        public void onFriendSelected(NewFriendsMeta.ItemsBean user) {
                            if (user != null) {
                                final String userId = user.getUserId();
                                final String userHead = user.getHead();

                                atEditText.insertMention(userId, userHead,true);

                                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                atEditText.requestFocus();
                            }
                            if (atDialog.isShowing()) {
                                atDialog.dismiss();
                            }
                        }
                    });
                    atDialog.show();
                }
            });
        }
        // originalSwitchLayout is dereferenced inside this listener, so a layout that has the
        // checkbox must also have that container.
        if ( originalCheckBox != null) {
            originalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Acts only while replying to the owner and while both the checkbox and its
                    // container are visible.
                    if (replyToOwner && originalCheckBox.getVisibility() == View.VISIBLE && originalSwitchLayout.getVisibility() == View.VISIBLE) {
                        if (isChecked) {
                            // Checking saves the current hint, which must be non-null here, and
                            // shows a prompt for supplementary content.
                            savedHint = atEditText.getHint().toString();
                            atEditText.setHint("补充内容");
                        } else {
                            // Unchecking restores the saved hint, or falls back to the
                            // reply-to-owner string resource when nothing was saved.
                            if (StringUtils.hasText(savedHint)) {
                                atEditText.setHint(savedHint);
                            } else {
                                atEditText.setHint(context.getString(R.string.hint_reply_owner));
                            }
                        }
                    }
                }
            });
        }
        // This is a separate view (id post) from postButton; only setPostButtonSize uses it.
        submitButton = (Button) rootView.findViewById(R.id.post);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * In the VIP message center the default text becomes the hint. Elsewhere it becomes the
	 * content with the cursor at its end; for "abc", the selection is set to 3.
	 */
	public void showCommentInput(String defaultText) {
        if (StringUtils.hasText(defaultText)) {
            if (context instanceof VipMessageCenterActivity) {
                commentEdit.setHint(defaultText);
            } else {
                commentEdit.setText(defaultText);
                commentEdit.setSelection(defaultText.length());
            }
		}
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.setFocusable(true);
        commentEdit.requestFocus();
        postButton.setEnabled(true);
        ViewUtils.setSoftInputHidden(commentEdit, context, false);
		// These activities hide the toolbar in the constructor, so it is revealed here.
		// setToolbarVisible also hides voicePanel, which it dereferences, so these screens need a
		// voice panel.
		if (context instanceof ArticleForumNewActivity ||context instanceof ArticleForumActivity ||context instanceof TougaoPreviewActivity || context instanceof ArticleQuestionAnswersActivity ||context instanceof VideoCommentActivity) {
			setToolbarVisible(true);
		}
	}

	/**
	 * Resets the text and both ids, hides the keyboard and hides the whole bar; itemId is left as
	 * it was.
	 */
	public void clearInput() {
		commentEdit.setText("");
		commentEdit.setSelection(0);
		commentId = null;
		articleId = null;
		inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
		rootView.setVisibility(View.GONE);
	}

	public String getArticleId() {
		return articleId;
	}

    public String getCommentId() {
        return commentId;
    }

	public void onKeyboardHidden() {

	}

	public void hideEmoticonPanel() {
		emoticonPanel.setVisibility(View.GONE);
        if ((ImageView) rootView.findViewById(R.id.ico_comment_emoji) != null) {
            ((ImageView) rootView.findViewById(R.id.ico_comment_emoji))
                    .setImageResource(R.drawable.comment_switch_emoji_unselect);
        }
	}

	/**
	 * Returns without effect when either the field or the context is null.
	 */
	public void showSoftInput() {
		if (commentEdit != null) {
			if (context != null) {
				ViewUtils.setSoftInputHidden(commentEdit, context, false);

			}
		}
	}

    /**
     * Picks where to look for the record button and notice text by activity class, then installs a
     * fresh touch listener. It runs from the constructor and again on every release, so each press
     * after the first uses a new VoiceRecorder and therefore a new file. If no record button is
     * found, recordButton keeps its previous value.
     */
    public final void initRecordButton() {
        if (context instanceof ArticleForumNewActivity || context instanceof OrderCommentsActivity  || context instanceof VipMessageCenterActivity || context instanceof CommentActivity || context instanceof TougaoPreviewActivity|| context instanceof ArticleForumActivity|| context instanceof ArticleQuestionAnswersActivity) {
            if (voicePanel != null) {
                recordButton = (Button) voicePanel.findViewById(R.id.btn_record);
            }
            if (voicePanel != null && voicePanel.findViewById(R.id.text_record_notice) != null) {
                recordNoticeView = (TextView) voicePanel.findViewById(R.id.text_record_notice);
            }
        } else {
            if (rootView.findViewById(R.id.btn_record) != null) {
                recordButton = (Button) rootView.findViewById(R.id.btn_record);
            }

            if (rootView.findViewById(R.id.text_record_notice) != null) {
                recordNoticeView = (TextView) rootView.findViewById(R.id.text_record_notice);
            }
        }

		final Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);

		// Audio goes to the directory reported by the application's DeviceInfo, so the application
		// object must be that application class.
		final DeviceInfo deviceInfo = ((ZhiyueApplication) context.getApplicationContext()).getDeviceInfo();

		if (recordButton != null) {
			recordButton.setOnTouchListener(new View.OnTouchListener() {
				// Created once per listener. Its file name comes from the time at which the
				// listener was built, not the time of the press.
				private VoiceRecorder recorder = new VoiceRecorder(deviceInfo.getAudioDir());
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (extraTouchListener == null || extraTouchListener.onTouch(v, event)) {
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								// The context is cast to Activity, so this bar must live in an
								// Activity. Without microphone permission the press never starts a
								// recording.
								if (!XXPermissions.isHasPermission((Activity) context,
										android.Manifest.permission.RECORD_AUDIO)) {
									// Permission is requested only when the app targets API 23 or
									// later. The granted callback does nothing, so the user must
									// press again to start recording.
									if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
										XXPermissions permissionRequest = XXPermissions.with((Activity) context);
										permissionRequest.permission(android.Manifest.permission.RECORD_AUDIO);
										permissionRequest.request(new OnPermission() {
											@Override
											public void hasPermission(List<String> allPermissions, boolean isAllGranted) {

											}

											// On denial, a two-button dialog offers to open the
											// app's permission settings.
											@Override
											public void noPermission(List<String> noPermissions, boolean isAllNeverAsk) {
                                                final LayoutInflater layoutInflater = LayoutInflater.from(context);
                                                DialogHelper.showTwoButtonDialog(context, layoutInflater, "申请权限", "该功能需要获取麦克风权限，请在应用权限中开启", "去开启",
                                                        new DialogHelper.ClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                XXPermissions.gotoPermissionSettings(context);
                                                            }
                                                        }, new DialogHelper.ClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                            }
                                                        });
											}
										});
									}
									return false;
								}
								if (recordNoticeView != null) {
									recordNoticeView.setVisibility(View.GONE);
								}
								if (recordOverlay != null) {
									recordOverlay.setVisibility(View.VISIBLE);
								}
								// These panels are non-null here, because this listener is
								// installed only when the constructor received both of them.
								recordStartPanel.setVisibility(View.VISIBLE);
								recordStartPanel.startAnimation(fadeIn);
								recorder.start();
								// Starts the once-per-second label updates from 0; the chain ends
								// on its own once the recorder stops.
								showRecordSeconds(0, recorder);
								touchStartY = event.getY();
								break;
							case MotionEvent.ACTION_MOVE:
								// Moves are ignored once the recorder has already stopped, for
								// example after the maximum duration was reached.
								if (recorder.isStopped()) {
									break;
								}
								// If getY throws, the position falls back to 0 and the cancel
								// distance is measured from there.
								float startY = 0;
								try {
									startY = event.getY();
                                } catch (Exception e) {
                                }
								float isCanecl = Math.abs(startY - touchStartY);
								// Past the threshold, the cancel panel replaces the start panel;
								// moving back within range swaps them again.
								if (isCanecl > cancelDistance) {
									recordStartPanel.setVisibility(View.INVISIBLE);
									recordCancelPanel.setVisibility(View.VISIBLE);
								} else {
									recordStartPanel.setVisibility(View.VISIBLE);
									recordCancelPanel.setVisibility(View.INVISIBLE);
								}
								return false;
							case MotionEvent.ACTION_CANCEL:
							// A cancelled gesture is treated exactly like a release.
							case MotionEvent.ACTION_UP:
								if (recordNoticeView != null) {
									recordNoticeView.setVisibility(View.VISIBLE);
								}

								if (recordOverlay != null) {
									recordOverlay.setVisibility(View.GONE);
								}

								recordStartPanel.setVisibility(View.INVISIBLE);
								recordCancelPanel.setVisibility(View.INVISIBLE);

								// Replaces this listener with a new one before the stop below; the
								// current recorder is still held by this listener, so it can still
								// be stopped.
								initRecordButton();

								if (!recorder.isStopped()) {
									// The duration is read before stop() so the value reflects the
									// finished recording.
									long recordStarSeconds = recorder.getDuration();
									recorder.stop();

									float endY = 0;
									try {
										endY = event.getY();
									} catch (Exception e) {
									}
									float _isCanecl = Math.abs(endY - touchStartY);
									// A release past cancelDistance stops the recording but never
									// submits it.
									if (_isCanecl > cancelDistance) {
										return false;
									}

									if (commentListener != null) {
										String comment = commentEdit.getText().toString();
										// Recordings with a duration below 2 are dropped silently
										// and the typed text is kept. A duration of 1 submits
										// nothing, while 2 submits the file path, the duration and
										// the current text, then clears the field.
										if (recordStarSeconds >= 2) {
											commentListener.onAudioSubmit(recorder.getFilePath(), recordStarSeconds, comment);
											commentEdit.setText("");
										}
									}
									// In the VIP message center the voice panel closes after each
									// completed recording.
									if (context instanceof VipMessageCenterActivity) {
                                        voicePanel.setVisibility(View.GONE);
                                        if ((ImageView) rootView.findViewById(R.id.img_switch_voice) != null) {
                                            ((ImageView) rootView.findViewById(R.id.img_switch_voice))
                                                    .setImageResource(R.drawable.comment_switch_voice_unselect);
                                        }
                                    }



								}
								break;
						}
					}
					return false;
				}
			});
		}
	}

	/**
	 * Writes seconds followed by an apostrophe (for example 3') to both the start and the cancel
	 * labels. It then reposts itself one second later with seconds + 1 while the recorder runs.
	 * For the listed activities the labels are looked up inside voicePanel, otherwise inside the
	 * two record panels.
	 */
	public final void showRecordSeconds(final int seconds, final VoiceRecorder recorder) {
        if (context instanceof ArticleForumNewActivity || context instanceof OrderCommentsActivity  || context instanceof CommentActivity || context instanceof ArticleForumActivity || context instanceof VideoCommentActivity ) {
            ((TextView) voicePanel.findViewById(R.id.record_start_seconds)).setText(seconds + "'");
            ((TextView) voicePanel.findViewById(R.id.record_cancel_seconds)).setText(seconds + "'");
        } else {
            ((TextView) recordStartPanel.findViewById(R.id.record_start_seconds)).setText(seconds + "'");
            ((TextView) recordCancelPanel.findViewById(R.id.record_cancel_seconds)).setText(seconds + "'");
        }

		// new Handler() binds to the calling thread's Looper, so this must first be called on the
		// UI thread, as the touch listener does.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!recorder.isStopped()) {
					showRecordSeconds(seconds + 1, recorder);
				}
			}
		}, 1000L);


	}
	/**
	 * Stops the recorder, hides the start panel and shows the error as a centered toast; the
	 * cancel panel's visibility is left unchanged.
	 */
	public final void showRecordError(BaseAudioRecorder recorder, String error) {
		recorder.stop();
		recordStartPanel.setVisibility(View.INVISIBLE);
		ToastUtils2.showCenteredText(context, error);
	}

	/**
	 * Inserts the emoticon into commentEdit; resetEmotionInput deletes through the same helper's
	 * backspace.
	 */
	public void setEmotionCallback(Emoticon emoticon) {
		EmotionInputFragment.insertEmoticon(commentEdit, emoticon);
	}
	public void resetEmotionInput(View view) {
		EmotionInputFragment.backspace(commentEdit);
	}

	public void setExtraTouchListener(View.OnTouchListener extraTouchListener) {
		this.extraTouchListener = extraTouchListener;
	}

	/**
	 * text must be non-null, because its length is read to place the cursor at the end.
	 */
	public void setInputText(String text) {
		commentEdit.setText(text);
		commentEdit.setSelection(text.length());
	}
	/**
	 * Always collapses the emoticon and voice panels; voicePanel must be non-null here.
	 */
	public void setToolbarVisible(boolean isShow) {
		toolbarLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
		emoticonPanel.setVisibility(View.GONE);

		voicePanel.setVisibility(View.GONE);
	}

	/**
	 * The caller's listener result is ignored and false is always returned, so the field still
	 * handles the touch itself. Each touch also collapses the emoticon and voice panels and
	 * refocuses the field.
	 */
	public void setInputTouchListener(final View.OnTouchListener touchListener) {
		commentEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (touchListener != null) {
					touchListener.onTouch(v, event);
				}

                emoticonPanel.setVisibility(View.GONE);
                if ((ImageView) rootView.findViewById(R.id.ico_comment_emoji) != null) {
                    ((ImageView) rootView.findViewById(R.id.ico_comment_emoji))
                            .setImageResource(R.drawable.comment_switch_emoji_unselect);
                }
                onKeyboardHidden();

                if (voicePanel != null) {
					voicePanel.setVisibility(View.GONE);
                    if ((ImageView) rootView.findViewById(R.id.img_switch_voice) != null) {
                        ((ImageView) rootView.findViewById(R.id.img_switch_voice))
                                .setImageResource(R.drawable.comment_switch_voice_unselect);
                    }
				}
				commentEdit.requestFocus();
				return false;
			}
		});
	}
	public void setEditorActionListener(TextView.OnEditorActionListener listener) {
		commentEdit.setOnEditorActionListener(listener);
	}

	/**
	 * Replaces any existing input filters with a single length filter.
	 */
	public void setMaxLength(int maxLength) {
		InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
		commentEdit.setFilters(filters);
	}

    public void setPasswordProtected(boolean passwordProtected) {
        this.passwordProtected = passwordProtected;
    }

    /**
     * Opening voice mode (panel currently GONE) is refused while passwordProtected is set.
     * Otherwise it hides the keyboard, shows or hides the toolbar by activity class, and closes
     * the emoticon panel. Closing voice mode re-enables the field and post button, toggles the
     * keyboard and hides the voice panel.
     */
    public class VoiceSwitchClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (voicePanel != null) {
				if (voicePanel.getVisibility() == View.GONE) {
                    if (passwordProtected) {
                        ToastUtils2.showCenteredText(context, "有密令的抢楼不支持语音回复");
                    } else {
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                        if (context instanceof ArticleForumNewActivity || context instanceof OrderCommentsActivity || context instanceof VipMessageCenterActivity || context instanceof CommentActivity || context instanceof TougaoPreviewActivity|| context instanceof ArticleForumActivity  || context instanceof ArticleQuestionAnswersActivity || context instanceof VideoCommentActivity) {
						toolbarLayout.setVisibility(View.VISIBLE);
					} else {
						toolbarLayout.setVisibility(View.GONE);
					}

                        emoticonPanel.setVisibility(View.GONE);
                        if ((ImageView) rootView.findViewById(R.id.ico_comment_emoji) != null) {
                            ((ImageView) rootView.findViewById(R.id.ico_comment_emoji))
                                    .setImageResource(R.drawable.comment_switch_emoji_unselect);
                        }
                        onKeyboardHidden();
                    voicePanel.setVisibility(View.VISIBLE);
                        if ((ImageView) rootView.findViewById(R.id.img_switch_voice) != null) {
                            ((ImageView) rootView.findViewById(R.id.img_switch_voice))
                                    .setImageResource(R.drawable.comment_switch_voice_selected);
                        }
                    }
				} else {

					commentEdit.setEnabled(true);
					postButton.setEnabled(true);

					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

					// Both branches make the toolbar visible, so leaving voice mode always shows
					// it.
					if (context instanceof ArticleForumNewActivity || context instanceof OrderCommentsActivity  || context instanceof TougaoPreviewActivity || context instanceof ArticleForumActivity   || context instanceof ArticleQuestionAnswersActivity) {
						toolbarLayout.setVisibility(View.VISIBLE);
					} else {
						toolbarLayout.setVisibility(View.VISIBLE);
					}
					voicePanel.setVisibility(View.GONE);
                        if ((ImageView) rootView.findViewById(R.id.img_switch_voice) != null) {
                            ((ImageView) rootView.findViewById(R.id.img_switch_voice))
                                    .setImageResource(R.drawable.comment_switch_voice_unselect);
                        }


				}
			}
		}
	}
	/**
	 * onAudioSubmit receives the recorded file path, the duration and whatever text was typed;
	 * onTextSubmit receives the non-empty typed text.
	 */
	public interface CommentSubmitListener {
		public void onAudioSubmit(String recordFileName, long second, String comment);

        public void onTextSubmit(String comment);
	}

	public CommentSubmitListener commentListener;

	public void setCommentListener(CommentSubmitListener commentListener) {
		this.commentListener = commentListener;
	}

	public Button postButton;
	public Button submitButton;

	/**
	 * Resizes submitButton, not postButton, and does nothing when the layout lacks it.
	 */
	public void setPostButtonSize(int width, int height) {
		if (submitButton != null) {
			ViewGroup.LayoutParams layoutParams = submitButton.getLayoutParams();
			layoutParams.width = width;
			layoutParams.height = height;
			submitButton.setLayoutParams(layoutParams);
		}
	}

	public void setInputVisible(boolean isVisible) {
        commentEdit.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

    public void setRootVisible(boolean visible) {
		rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
    /**
     * Shows the bar and stores the message's ids as strings. A reply (isReply true) clears only
     * the hint and keeps any typed text; otherwise the text is cleared and the hint is kept.
     */
    public void replyTo(CommentMessage bean, boolean isReply) {
        rootView.setVisibility(View.VISIBLE);
		commentId = bean.getCommentId() + "";
        articleId = bean.getArticleId() + "";
        itemId = bean.getItemId() + "";
        if (isReply) {
            commentEdit.setHint("");
        } else {
		commentEdit.setText("");
		commentEdit.setSelection(0);
        }
		commentEdit.requestFocus();
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

    /**
     * The recording path is audioDir plus a separator plus the current milliseconds at
     * construction time.
     */
    public class VoiceRecorder extends BaseAudioRecorder {

        public VoiceRecorder(File audioDir) {
			super(audioDir + File.separator + System.currentTimeMillis());

			setListener(new AudioRecorderListener() {
				@Override
				public void onMaxDurationReached() {
				ToastUtils2.showCenteredText(context, "达到最大录音长度60s");
                if (!(context instanceof ArticleForumNewActivity || context instanceof OrderCommentsActivity || context instanceof ArticleForumActivity)) {
					((Button)rootView.findViewById(R.id.btn_record)).setText(R.string.hold_to_talk);
				}
				recordStartPanel.setVisibility(View.INVISIBLE);
				recordCancelPanel.setVisibility(View.INVISIBLE);

					if (isStopped()) {
					return;
				}

					long recordTime = getDuration();

				if (commentListener != null) {
					String comment = commentEdit.getText().toString();
						commentListener.onAudioSubmit(filePath, recordTime, comment);
					commentEdit.setText("");
				}

				stop();
			}

				@Override
				public void onError(String error) {
					// Errors are routed to showRecordError, which stops this recorder and shows a
					// toast.
					showRecordError(VoiceRecorder.this, error);
				}
			});
		}
	}
}
