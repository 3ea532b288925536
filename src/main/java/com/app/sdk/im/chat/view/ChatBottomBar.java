/*
 * Builds the chat screen's bottom input bar: a text box with @-mention insertion, an emoji and
 * sticker pager and a voice-recording panel that are both inflated on first use, quote and edit
 * modes, and a row of menu buttons that report numeric ids. User actions arrive through click,
 * touch, focus and keyboard listeners. They change shared flags such as quoteMode, editMode and
 * scrollSuppressed, and leave the bar through ChatBottomBarCallback and
 * OnChatBottomMenuClickListener. When the soft keyboard and the emoji panel swap places,
 * freezeLayoutHeight pins the content view's height and scheduleWeightReset restores its weight
 * 200 ms later. The bar must be created with an AppCompatActivity context, and setContentView or
 * bindRecyclerView must be called before any action that scrolls the message list.
 */
package com.app.sdk.im.chat.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.owen.im.internal.model.message.TextMsgContent;
import com.owen.im.internal.model.message.at.AtUser;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.permissions.PermissionsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.EmojiFragmentAdapter;
import app.messenger.client.module.chat.adapter.EmojiPackageAdapter;
import app.messenger.client.module.chat.adapter.QuickEmojiAdapter;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.EmojiBean;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.EmojiPackage;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.StickersBean;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.EmojiManage;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.KeyBoardUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.audio.AudioRecorderButton;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.emoji.EmojiInputFilter;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.emoji.EmojiLargeInputFilter;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.listener.KeyboardChangeListener;

/**
 * Extends LinearLayout and inflates bottom_chat_layout into itself, so the widget fields below are
 * children of this view; the emoji and audio panel fields stay null until their ViewStubs are
 * first inflated.
 */
public class ChatBottomBar extends LinearLayout {
    
    /**
     * Receives the ids the menu buttons report: 1000 image, 1001 video call, 1002 voice call, 1003
     * file, 1004 collect, 1005 geo, 1006 translate (from both translate buttons), 1007 edit
     * confirm and 1008 edit cancel.
     */
    public interface OnChatBottomMenuClickListener {
        void onMenuClick(int menuId);
    }
    
    /**
     * Events the bar reports upward; each call site checks callback for null first, so a bar
     * without a callback drops these events.
     */
    public interface ChatBottomBarCallback {
        void onSendText(String text, ArrayList<HashMap<String, Object>> atInfo);
        void onStickerSelected(StickersBean stickersBean);
        void onAudioRecorded(String filepath);
        void onQuoteCleared();
        void onEmojiPanelShown();
        void onAtRequested();
        void onMentionTyped();
    }

    public AppCompatActivity activity;
    /**
     * Holds the value returned by inflating with attachToRoot true, which is this bar itself;
     * getInput and getQuoteContent return null while it is unset.
     */
    public View rootView;
    public ChatInputEditText inputEdit;
    public ImageView leftMenuButton;
    public ImageView emojiButton;
    public ImageView sendButton;
    public ImageView sendAudioButton;
    public View editHolderView;
    public View anchorView;
    public RecyclerView emojiNavRecycler;
    public RelativeLayout sendLayout;
    public View chatArea;
    public TextView privateChatTv;

    public TextView quoteName;
    public TextView quoteContent;
    public LinearLayout quoteLayout;
    public ImageView quoteDeleteIv;
    public ImageView menuImage;
    public ImageView menuFile;
    public ImageView menuVideoCall;
    public ImageView menuVoiceCall;
    public ImageView menuCollect;
    public ImageView menuGeo;
    public ImageView menuTranslate;
    public ImageView menuTranslateEdit;
    public ImageView menuEditCancel;
    public ImageView menuEditConfirm;
    public LinearLayout normalMenuLayout;
    public LinearLayout editMenuLayout;
    public RecyclerView quickEmojiRecycler;
    public EmojiFragmentAdapter fragmentAdapter;
    public EmojiPackageAdapter packageAdapter;
    /**
     * The one list object shared with fragmentAdapter and packageAdapter; refreshEmojiPackages
     * rebuilds it in place, so both adapters see the new contents after notifyDataSetChanged.
     */
    public List<EmojiPackage> emojiPackages;
    /**
     * Drawable ids in the order of EmojiInputFilter.emojiCodes, so indexOf on a drawable gives the
     * index later used to pick the text from EmojiInputFilter.emojiNames; this relies on both
     * arrays sharing one order.
     */
    public List<Integer> emojiIds;
    /**
     * Last value passed to setMaxLength; the filters use 512 when it is zero or negative, while
     * emoji and mention insertion check a fixed 512 regardless of this value.
     */
    public int maxLength;
    /**
     * Soft-keyboard height in pixels, read from preferences in initView; it stays 0 until a
     * keyboard callback has stored a value, and the panels then fall back to 300 dp.
     */
    public int keyboardHeight;
    /**
     * True while the quote strip is shown; it keeps the send button visible even when the input is
     * empty.
     */
    public boolean quoteMode = false;
    /**
     * Set by setEditMode; while true, opening the keyboard or the emoji panel calls
     * onEmojiPanelShown instead of scrolling the message list to its end.
     */
    public boolean editMode = false;
    /**
     * Read only when the emoji panel is first inflated; changing it afterwards has no effect on
     * the pager.
     */
    public boolean useDefaultEmojiList = true;

    public RecyclerView messageRecycler;
    public ChatBottomBarCallback callback;
    public OnChatBottomMenuClickListener menuClickListener;
    public LinearLayout chatLayout;
    public View contentView;
    public KeyboardChangeListener keyboardListener;
    /**
     * Preferences file name; as a field initializer it is assigned before the constructor body
     * runs, so setActivity already sees it.
     */
    public String prefsName = StringScrambler.scramble("").intern();
    public InputMethodManager inputMethodManager;
    public SharedPreferences preferences;

    //录音相关
    public ConstraintLayout audioPanel;
    public AudioRecorderButton recordButton;
    public TextView voiceLengthTv;
    public TextView tipsTv;
    public ImageView cancelIv;

    //表情相关
    public LinearLayout emojiPanel;
    public ViewPager2 emojiPager;
    public ImageView emojiSearchIv;
    /**
     * Result of the latest buildMentionNames call, which insertMention reads right after making
     * that call.
     */
    public String mentionNames;

    /**
     * When false, keyboard show and hide callbacks neither scroll the list nor store the keyboard
     * height.
     */
    public boolean keyboardChangeEnabled = true;
    /**
     * When false, touches on the message list do not close panels or the keyboard; insertMention
     * clears it for one second after opening the keyboard.
     */
    public boolean recyclerTouchEnabled = true;
    /**
     * Set to true on leaving edit mode; it suppresses the automatic scroll to the newest message
     * until the next tap on the input, input focus, send, emoji button or quote resets it.
     */
    public boolean scrollSuppressed = false;

    /**
     * Unlike the two-argument constructor, this one does not initialise EmojiManage for the
     * current user.
     */
    public ChatBottomBar(Context context) {
        super(context);
        initView(context, null);
    }

    public ChatBottomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
        UserInfoApi.UserInfo userInfo = SpManager.getInstance().getUserInfo();
        // With no stored user info, the emoji data is initialised for an empty user id.
        String userId = userInfo == null ? "" : userInfo.getUserUid();
        EmojiManage.getInstance().init(context, userId);
    }

    /**
     * Handles taps on the seven-item quick emoji row: items of type 2 are ignored; for any other
     * item the send button replaces the voice button and the emoji goes through the same path as a
     * tap in the emoji pager.
     */
    public final void onQuickEmojiClick(List<EmojiBean> quickEmojis, BaseQuickAdapter adapter, View view, int position) {
        EmojiBean emojiBean = quickEmojis.get(position);
        if (emojiBean.getItemType() == 2) {
            return;
        }
        setSendVisible(true);
        if (fragmentListener != null) {
            fragmentListener.onEmojiClick(view, emojiBean);
        }
    }

    /**
     * Each menu handler below forwards one fixed id; setupClickListeners wires them with
     * ClickUtils.applySingleDebouncing rather than plain click listeners.
     */
    public final void onImageMenuClick(View view) {
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(1000);
        }
    }

    public final void onEditConfirmClick(View view) {
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(1007);
        }
    }

    public final void onCollectMenuClick(View view) {
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(1004);
        }
    }

    public final void onFileMenuClick(View view) {
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(1003);
        }
    }

    public final void onVideoCallMenuClick(View view) {
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(1001);
        }
    }

    public final void onVoiceCallMenuClick(View view) {
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(1002);
        }
    }

    public final void onGeoMenuClick(View view) {
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(1005);
        }
    }

    public final void onTranslateMenuClick(View view) {
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(1006);
        }
    }

    /**
     * Reports the same id, 1006, as the normal translate button, so the listener cannot tell which
     * of the two was tapped.
     */
    public final void onTranslateEditMenuClick(View view) {
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(1006);
        }
    }

    /**
     * Leaves edit mode before reporting 1008, so the listener already sees the normal menu and a
     * cleared quote; confirm (1007) leaves the mode switch to the listener.
     */
    public final void onEditCancelClick(View view) {
        setEditMode(false);
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(1008);
        }
    }

    // Lets the content view fill the remaining space again
    public final void resetEmojiWeight() {
        // Re-lays out the panel only when it is visible; the weight change on contentView is not
        // followed by a layout request here.
        if (emojiPanel != null && emojiPanel.isShown()) {
            emojiPanel.requestLayout();
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        params.weight = 1.0f;
    }

    // Pins the content view to its current height while panels are swapped
    public final void freezeLayoutHeight() {
        // Called before a panel or keyboard swap: fixing the height at its current pixel value and
        // dropping the weight holds the content at its size until scheduleWeightReset restores
        // weight 1.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        params.height = contentView.getHeight();
        params.weight = 0;
    }

    public final void resetScrollSuppressed() {
        scrollSuppressed = false;
    }

    /**
     * Focuses the input and opens the keyboard on the next frame through post. It then scrolls the
     * list to its last item unless editMode or scrollSuppressed is set. After 400 ms it focuses
     * the input again and moves the cursor to the end of the text.
     */
    public final void requestInputFocus() {
        if (inputEdit == null) return;
        inputEdit.requestFocus();
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(inputEdit, 0);
                if (!editMode && !scrollSuppressed) {
                    // Needs the message list to have an adapter and a layout manager by now;
                    // requireNonNull throws if the layout manager is missing.
                    RecyclerView.Adapter adapter = getRecyclerView().getAdapter();
                    Objects.requireNonNull(getRecyclerView().getLayoutManager())
                            .scrollToPosition(adapter.getItemCount() - 1);
                }
                inputEdit.postDelayed(() -> {
                    if (inputEdit == null || inputEdit.getText() == null) return;
                    inputEdit.requestFocus();
                    inputEdit.setFocusable(true);
                    inputEdit.setFocusableInTouchMode(true);
                    Selection.setSelection(inputEdit.getText(), inputEdit.getText().length());
                }, 400);
            }
        });
    }

    /**
     * Restores the content view's weight 200 ms after the call; every call in this class comes
     * right after a freezeLayoutHeight.
     */
    public final void scheduleWeightReset() {
        inputEdit.postDelayed(() -> resetEmojiWeight(), 200);
    }

    public final void setupClickListeners() {
        quoteDeleteIv.setOnClickListener(v -> clearQuote());

        // Toggles the emoji panel, inflating it on first use with the saved keyboard height.
        emojiButton.setOnClickListener(v -> {
            resetScrollSuppressed();
            int savedHeight = keyboardHeight;
            inflateEmojiPanel(savedHeight);
            // When the panel is open, it is closed and the keyboard is requested, with the content
            // height pinned across the swap.
            if (emojiPanel != null && emojiPanel.isShown()) {
                freezeLayoutHeight();
                hideEmojiPanel(true);
                scheduleWeightReset();
            } else {
                // When the keyboard is up, showEmojiPanel hides it, so the height is pinned across
                // that swap; without a keyboard the panel is shown directly.
                if (KeyBoardUtils.isSoftInputVisible(activity)) {
                    freezeLayoutHeight();
                    showEmojiPanel();
                    scheduleWeightReset();
                } else {
                    showEmojiPanel();
                }
                // Each opening re-syncs the big emoji packages and refreshes the current page,
                // then hides the voice panel and shows the send button.
                refreshEmojiPackages();
                notifyEmojiPageChanged();
                hideAudioPanel();
                setSendVisible(true);
            }
        });

        sendButton.setOnClickListener(v -> {
            resetScrollSuppressed();
            // The at-info is read from the input before setText clears it; empty text sends
            // nothing and leaves the input as it is.
            String text = inputEdit.getText().toString();
            if (callback != null && !TextUtils.isEmpty(text)) {
                callback.onSendText(text, getAtInfo());
                inputEdit.setText("");
            }
        });

        // Switches to voice input: it hides the keyboard and the emoji panel, then inflates and
        // shows the recording panel 200 ms later on the looper of the thread that runs this click.
        sendAudioButton.setOnClickListener(v -> {
            resetScrollSuppressed();
            hideKeyboard();
            hideEmojiPanel(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initAudioRecorder();
                }
            }, 200);
        });

        ClickUtils.applySingleDebouncing(menuImage, this::onImageMenuClick);
        ClickUtils.applySingleDebouncing(menuCollect, this::onCollectMenuClick);
        ClickUtils.applySingleDebouncing(menuFile, this::onFileMenuClick);
        ClickUtils.applySingleDebouncing(menuVideoCall, this::onVideoCallMenuClick);
        ClickUtils.applySingleDebouncing(menuVoiceCall, this::onVoiceCallMenuClick);
        ClickUtils.applySingleDebouncing(menuGeo, this::onGeoMenuClick);
        ClickUtils.applySingleDebouncing(menuTranslate, this::onTranslateMenuClick);
        ClickUtils.applySingleDebouncing(menuTranslateEdit, this::onTranslateEditMenuClick);
        ClickUtils.applySingleDebouncing(menuEditCancel, this::onEditCancelClick);
        ClickUtils.applySingleDebouncing(menuEditConfirm, this::onEditConfirmClick);
    }

    public final void showAudioPanel() {
        audioPanel.setVisibility(VISIBLE);
        audioPanel.requestLayout();
        if (!editMode && !scrollSuppressed) {
            RecyclerView.Adapter adapter = getRecyclerView().getAdapter();
            Objects.requireNonNull(getRecyclerView().getLayoutManager())
                    .scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Inflates the panel on first use, which also asks for the audio permission, then shows it and
     * registers both recorder listeners again on every call.
     */
    public final void initAudioRecorder() {
        inflateAudioPanel();
        showAudioPanel();

        if (recordButton != null) {
            recordButton.setAudioFinishRecorderListener(new AudioRecorderButton.AudioRecorderListener() {
                @Override
                public void onPermissionDenied() {
                    ToastUtil.showUpperToast(getResources().getString(R.string.audio_toast_error));
                }

                @Override
                public void onFinish(boolean tooShort) {
                    if (tooShort) {
                        ToastUtil.showUpperToast(getResources().getString(R.string.audio_toast_too_short));
                    } else {
                        ToastUtil.showUpperToast(getResources().getString(R.string.audio_toast_cancel));
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onFile(String filepath) {
                    if (callback != null) {
                        callback.onAudioRecorded(filepath);
                    }
                }
            });

            recordButton.setChangeStateListener(new AudioRecorderButton.ChangeStateListener() {
                @Override
                public void onStateChanged(int state) {
                    // Maps recorder states to the panel's look. States 2 and 3 give the same
                    // slide-to-cancel tip, 4 switches to the pressed cancel image and the
                    // audio_up_cancel_send tip, and 5 restores the press tip, applies a second
                    // text colour and resets the length text. Any other value leaves the panel
                    // unchanged.
                    if (state == 2) {
                        cancelIv.setBackgroundResource(R.drawable.ic_audio_normal);
                        tipsTv.setText(getResources().getString(R.string.audio_slide_cancel_send_right));
                        cancelIv.setImageResource(R.drawable.iv_record_cancel_nor);
                        voiceLengthTv.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
                    } else if (state == 3) {
                        cancelIv.setBackgroundResource(R.drawable.ic_audio_normal);
                        tipsTv.setText(getResources().getString(R.string.audio_slide_cancel_send_right));
                        cancelIv.setImageResource(R.drawable.iv_record_cancel_nor);
                        voiceLengthTv.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
                    } else if (state == 4) {
                        cancelIv.setBackgroundResource(R.drawable.ic_audio_normal);
                        tipsTv.setText(getResources().getString(R.string.audio_up_cancel_send));
                        cancelIv.setImageResource(R.drawable.iv_record_cancel_press);
                        voiceLengthTv.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
                    } else if (state == 5) {
                        cancelIv.setBackgroundResource(R.drawable.ic_audio_normal);
                        tipsTv.setText(getResources().getString(R.string.audio_press_tips));
                        cancelIv.setImageResource(R.drawable.iv_record_cancel_nor);
                        voiceLengthTv.setTextColor(ColorUtils.getColor(R.color.color_2E3033_C2C5CC));
                        voiceLengthTv.setText(StringScrambler.scramble("").intern());
                    }
                }
            });
        }
    }

    public final void showEmojiPanel() {
        // The height is the saved keyboard height, or 300 dp when none is saved, and never less
        // than 300 dp; for example, with keyboardHeight 700 and density 2.625, 300 dp is 788 px,
        // so the panel gets 788.
        int heightToUse = keyboardHeight > 0 ? keyboardHeight : dpToPx(300);
        // The keyboard is hidden before the panel is made visible, so the panel takes its place.
        hideKeyboard();
        String logMsg = String.format(StringScrambler.scramble("").intern(),
                heightToUse, dpToPx(300));
        Log.d(StringScrambler.scramble("").intern(), logMsg);
        emojiPanel.getLayoutParams().height = Math.max(heightToUse, dpToPx(300));
        emojiButton.setImageResource(R.drawable.ic_chat_emoji_checked);
        emojiPanel.setVisibility(VISIBLE);
        emojiPanel.requestLayout();
        // Outside edit mode the list scrolls to its newest item unless scrolling is suppressed; in
        // edit mode the callback is told instead.
        if (!editMode && !scrollSuppressed) {
            RecyclerView.Adapter adapter = getRecyclerView().getAdapter();
            Objects.requireNonNull(getRecyclerView().getLayoutManager())
                    .scrollToPosition(adapter.getItemCount() - 1);
        } else if (editMode && callback != null) {
            callback.onEmojiPanelShown();
        }
    }

    /**
     * Replaces the input row with the notice text and discards any quote and draft; visibility is
     * switched before setPrivateChatText because that method writes text only while the notice is
     * visible.
     */
    public void enterPrivateChat(String groupName) {
        chatArea.setVisibility(GONE);
        privateChatTv.setVisibility(VISIBLE);
        quickEmojiRecycler.setVisibility(GONE);
        clearQuote();
        clearInput();
        setPrivateChatText(groupName);
    }

    public void showQuote(String name, String message) {
        // Quoting is refused while the input row is hidden, and any old quote is cleared instead.
        if (chatArea.getVisibility() == GONE) {
            clearQuote();
            return;
        }
        resetScrollSuppressed();
        quoteMode = true;
        quoteLayout.setVisibility(VISIBLE);
        quoteName.setText(name);
        // The content gets a fixed prefix and is shown through the EmojiInputFilter that initView
        // set on quoteContent.
        quoteContent.setText(StringScrambler.scramble("").intern() + message);
        
        // Both branches end in requestInputFocus (hideEmojiPanel(true) calls it too), so showing a
        // quote always asks for the keyboard.
        if (emojiPanel != null && emojiPanel.isShown()) {
            freezeLayoutHeight();
            hideEmojiPanel(true);
            scheduleWeightReset();
        } else {
            requestInputFocus();
        }
    }

    /**
     * Inserts one coloured mention at the cursor and gives the input a text-to-uid map for it;
     * sendKeybordEvent also opens the keyboard when it is not already shown.
     */
    public final void insertMention(String uid, String name, boolean sendKeybordEvent) {
        if (chatArea.getVisibility() == GONE) return;
        if (inputEdit == null) return;
        if (uid == null || uid.isEmpty()) return;
        // Rejects the mention when the current text plus the name plus 2 would pass 512
        // characters; for example, 505 characters and a 6-character name give 513, so nothing is
        // inserted.
        if (inputEdit.getText().length() + name.length() + 2 > 512) return;
        
        // buildMentionNames works on parallel lists, so the single name and uid are wrapped in
        // one-element lists.
        ArrayList<String> names = new ArrayList<String>() {{
            add(name);
        }};
        ArrayList<String> uids = new ArrayList<String>() {{
            add(uid);
        }};
        buildMentionNames(names, uids);

        Map<String, String> mention = new HashMap<>();
        // The mention text is a fixed prefix plus the built name; setMentionMap receives a new map
        // holding only this entry.
        String atContent = StringScrambler.scramble("").intern() + mentionNames;
        mention.put(atContent, uid);
        inputEdit.setMentionMap(mention);
        
        int selectionEnd = inputEdit.getSelectionEnd();
        // With no selection (-1) no text is inserted, although the mention map has already been
        // set.
        if (selectionEnd != -1) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(atContent);
            ForegroundColorSpan span = new ForegroundColorSpan(ColorUtils.getColor(R.color.colorPrimary));
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the mention from
            // taking its colour.
            stringBuilder.setSpan(span, 0, atContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputEdit.getText().insert(selectionEnd, stringBuilder);
            inputEdit.setSelection(selectionEnd + atContent.length());
        }

        // If the emoji or voice panel was open, the content height is pinned while it closes and
        // the keyboard opens. List touches are ignored for 1000 ms, because the list's touch
        // listener would otherwise hide the keyboard again.
        if (sendKeybordEvent && !KeyBoardUtils.isSoftInputVisible(activity)) {
            boolean hasLayout = false;
            if (emojiPanel != null && emojiPanel.isShown()) {
                hasLayout = true;
            } else if (audioPanel != null && audioPanel.isShown()) {
                hasLayout = true;
            }
            if (hasLayout) freezeLayoutHeight();
            hideAudioPanel();
            setSendVisible(true);
            hideEmojiPanel(false);
            if (hasLayout) scheduleWeightReset();
            recyclerTouchEnabled = false;
            inputEdit.requestFocus();
            inputMethodManager.showSoftInput(inputEdit, 0);
            inputEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerTouchEnabled = true;
                }
            }, 1000);
        }
    }

    /**
     * The file button follows SpManager.isShowNameEnabled and the image button follows
     * isNotifyEnabled; initView calls this once, so later setting changes need another call.
     */
    public void updateMenuVisibility() {
        if (SpManager.getInstance().isShowNameEnabled()) {
            menuFile.setVisibility(VISIBLE);
        } else {
            menuFile.setVisibility(GONE);
        }
        if (SpManager.getInstance().isNotifyEnabled()) {
            menuImage.setVisibility(VISIBLE);
        } else {
            menuImage.setVisibility(GONE);
        }
    }

    public void setCallback(ChatBottomBarCallback callback) {
        this.callback = callback;
    }

    /**
     * Joins each entry as the name (or the uid when the name is empty), then a tail string, then a
     * separator, and drops the last character of the whole result. names must hold at least as
     * many entries as uids, and with no uids the result is empty.
     */
    public final void buildMentionNames(ArrayList<String> names, ArrayList<String> uids) {
        mentionNames = "";
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < uids.size(); i++) {
            boolean isNameEmpty = TextUtils.isEmpty(names.get(i));
            String separator = StringScrambler.scramble("").intern();
            String tail = StringScrambler.scramble("").intern();
            if (isNameEmpty) {
                builder.append(uids.get(i)).append(tail).append(separator);
            } else {
                builder.append(names.get(i)).append(tail).append(separator);
            }
        }

        mentionNames = builder.toString();
        if (!mentionNames.isEmpty()) {
            mentionNames = mentionNames.substring(0, mentionNames.length() - 1);
        }
    }

    /**
     * Builds the pager and the package strip: it picks the full or the simple package list,
     * appends the big emoji packages, and marks the package of the current page as selected.
     */
    public final void initEmojiPager(AppCompatActivity activity, ImageView emojiSearchIv, RecyclerView navRecycler) {
        if (useDefaultEmojiList) {
            emojiPackages = EmojiManage.getEmojiPackages();
        } else {
            // The simple list hides the search button, the package strip and the bottom row,
            // leaving only the pager.
            emojiPackages = EmojiManage.getSimpleEmojiPackages();
            emojiSearchIv.setVisibility(GONE);
            navRecycler.setVisibility(GONE);
            rootView.findViewById(R.id.ll_emoji_bottom).setVisibility(GONE);
        }
        
        List<EmojiPackage> bigEmojiPackages = EmojiManage.getInstance().getBigEmojiPackages();
        // addAll appends to the list object EmojiManage returned, and that object becomes
        // emojiPackages.
        emojiPackages.addAll(bigEmojiPackages);
        fragmentAdapter = new EmojiFragmentAdapter(activity, fragmentListener, emojiPackages);

        // Keeps up to 20 pages created on each side of the current one, so swiping between
        // packages does not rebuild their fragments.
        emojiPager.setOffscreenPageLimit(20);
        emojiPager.setAdapter(fragmentAdapter);
        emojiPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Clears every flag, flags the selected page when it is in range and scrolls the
                // strip to it; the strip adapter is redrawn even when the list is null.
                super.onPageSelected(position);
                if (emojiPackages != null) {
                    for (int i = 0; i < emojiPackages.size(); i++) {
                        emojiPackages.get(i).isSelect = false;
                    }
                    if (position < emojiPackages.size()) {
                        emojiPackages.get(position).isSelect = true;
                        if (navRecycler != null) {
                            navRecycler.smoothScrollToPosition(position);
                        }
                    }
                }
                if (packageAdapter != null) {
                    packageAdapter.notifyDataSetChanged();
                }
            }
        });

        emojiSearchIv.setOnClickListener(this::onAnchorClick);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        navRecycler.setLayoutManager(layoutManager);
        navRecycler.setHasFixedSize(true);

        // Flags the package of the pager's current page before the strip adapter is built, so the
        // first draw shows a selection.
        int currentItem = emojiPager.getCurrentItem();
        if (currentItem < emojiPackages.size()) {
            emojiPackages.get(currentItem).isSelect = true;
        }
        packageAdapter = new EmojiPackageAdapter(emojiPackages);
        packageAdapter.setOnItemClickListener(this::onPackageSelected);
        navRecycler.setAdapter(packageAdapter);
    }

    /**
     * Asks EmojiManage to sync the big emoji packages, ignoring the Boolean it passes back. On the
     * UI thread it rebuilds the list from getEmojiPackages plus the big packages, whichever list
     * initEmojiPager first chose. The current page stays selected only when the package at the
     * same index keeps the same id; otherwise the pager jumps to page 0. Any exception, such as a
     * null pager or list before the panel exists, is caught and printed.
     */
    public void refreshEmojiPackages() {
        EmojiManage.getInstance().syncBigEmojiPackages(new Utils.Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int currentItem = emojiPager.getCurrentItem();
                            String currentPackageId = emojiPackages.get(currentItem).id;
                            
                            List<EmojiPackage> packages = EmojiManage.getEmojiPackages();
                            List<EmojiPackage> bigEmojiPackages = EmojiManage.getInstance().getBigEmojiPackages();
                            
                            emojiPackages.clear();
                            emojiPackages.addAll(packages);
                            emojiPackages.addAll(bigEmojiPackages);
                            
                            boolean isFound = false;
                            if (currentItem < emojiPackages.size()) {
                                if (emojiPackages.get(currentItem).id.equals(currentPackageId)) {
                                    emojiPackages.get(currentItem).isSelect = true;
                                    isFound = true;
                                }
                            }
                            fragmentAdapter.notifyDataSetChanged();
                            packageAdapter.notifyDataSetChanged();
                            if (!isFound && emojiPager != null) {
                                emojiPager.setCurrentItem(0);
                            }
                            fragmentAdapter.refreshBigEmojiPackages();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Events from the emoji pages: stickers go to the callback, the more key acts as a backspace,
     * and an emoji inserts its text at the cursor. Because it is a field initializer, it already
     * exists when initView runs inside the constructor.
     */
    public EmojiFragmentAdapter.EmojiFragmentAdapterListener fragmentListener = new EmojiFragmentAdapter.EmojiFragmentAdapterListener() {
        @Override
        public void onStickerSelected(StickersBean bean) {
            if (ChatBottomBar.this.callback != null) {
                callback.onStickerSelected(bean);
            }
        }

        @Override
        public void onMoreClick() {
            // A single ACTION_DOWN DEL key event deletes one character before the cursor, as the
            // keyboard's backspace does.
            inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }

        @Override
        public void onEmojiClick(View view, EmojiBean bean) {
            if (bean.itemType == 2) return;
            // The emoji is inserted as its text from emojiNames at bean.index.
            String emojiText = EmojiInputFilter.emojiNames[bean.index];
            // Skips the insert when it would push the text past 512 characters, whatever maxLength
            // is set to.
            if (inputEdit.getText().length() + emojiText.length() > 512) return;
            // Inserts at the selection end, or appends when there is no selection.
            int selectionEnd = Selection.getSelectionEnd(getInput().getText());
            if (inputEdit.getText() == null) {
                inputEdit.append(emojiText);
            } else if (selectionEnd == -1) {
                inputEdit.append(emojiText);
            } else {
                inputEdit.getText().insert(selectionEnd, emojiText);
            }
        }
    };

    /**
     * Registered with EmojiManage in initView and removed in onDetachedFromWindow: package changes
     * rebuild the list, while sticker changes refresh only the current page.
     */
    public EmojiManage.OnEmojiModifyListener emojiModifyListener = new EmojiManage.OnEmojiModifyListener() {
        @Override
        public void onEmojiPackageChanged() {
            refreshEmojiPackages();
        }

        @Override
        public void onStickersChanged() {
            notifyEmojiPageChanged();
        }
    };

    /**
     * The send and voice buttons never show together: true shows send, false shows the voice
     * button.
     */
    public final void setSendVisible(boolean visible) {
        if (visible) {
            sendAudioButton.setVisibility(GONE);
            sendButton.setVisibility(VISIBLE);
        } else {
            sendAudioButton.setVisibility(VISIBLE);
            sendButton.setVisibility(GONE);
        }
    }

    /**
     * Refreshes the liked emoji on the current page; it does nothing before the panel exists, and
     * exceptions are printed rather than thrown.
     */
    public void notifyEmojiPageChanged() {
        try {
            if (emojiPager != null) {
                int currentItem = emojiPager.getCurrentItem();
                fragmentAdapter.refreshLikeEmoji(currentItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addLeftMenuClick(OnClickListener clickListener) {
        leftMenuButton.setOnClickListener(clickListener);
    }

    /**
     * Accepts ids 1000 to 1006, the same ids the menu buttons report; 1007, 1008 and any other id
     * are ignored, and the translate-edit button is not covered.
     */
    public void setMenuVisible(int viewId, boolean visible) {
        switch (viewId) {
            case 1000:
                menuImage.setVisibility(visible ? VISIBLE : GONE);
                break;
            case 1001:
                menuVideoCall.setVisibility(visible ? VISIBLE : GONE);
                break;
            case 1002:
                menuVoiceCall.setVisibility(visible ? VISIBLE : GONE);
                break;
            case 1003:
                menuFile.setVisibility(visible ? VISIBLE : GONE);
                break;
            case 1004:
                menuCollect.setVisibility(visible ? VISIBLE : GONE);
                break;
            case 1005:
                menuGeo.setVisibility(visible ? VISIBLE : GONE);
                break;
            case 1006:
                menuTranslate.setVisibility(visible ? VISIBLE : GONE);
                break;
        }
    }

    public void setPrivateChatText(String text) {
        // Changes the text only while the notice is shown, so calls made while the input row is
        // visible have no effect.
        if (privateChatTv.getVisibility() == VISIBLE) {
            privateChatTv.setText(text);
        }
    }

    public void setEditMode(boolean enter) {
        // Always clears the quote first, even when entering is then refused because the input row
        // is hidden.
        clearQuote();
        if (enter && chatArea.getVisibility() == GONE) return;

        // Entering swaps the normal menu and the send row for the edit menu and holder; leaving
        // swaps them back and closes the emoji panel without asking for the keyboard.
        if (enter) {
            normalMenuLayout.setVisibility(GONE);
            editMenuLayout.setVisibility(VISIBLE);
            editHolderView.setVisibility(VISIBLE);
            sendLayout.setVisibility(GONE);
        } else {
            normalMenuLayout.setVisibility(VISIBLE);
            editMenuLayout.setVisibility(GONE);
            editHolderView.setVisibility(GONE);
            sendLayout.setVisibility(VISIBLE);
            hideEmojiPanel(false);
        }

        boolean wasPanelShown = false;
        if (enter) {
            editMode = true;
        } else {
            // Leaving edit mode suppresses the automatic scroll, so the list stays where it is
            // until the next user action, then closes every panel and the keyboard.
            scrollSuppressed = true;
            if (contentView != null && emojiPanel != null && emojiPanel.isShown()) {
                wasPanelShown = true;
                freezeLayoutHeight();
            }
            dismissEmojiPanel();
            hideAudioPanel();
            hideKeyboard();
            editMode = false;
            if (wasPanelShown && contentView != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                params.weight = 1;
            }
        }

        // After entering, the cursor moves to the end of the text and the keyboard is requested;
        // if the emoji panel was open, it is closed with the height pinned.
        if (editMode) {
            inputEdit.setSelection(inputEdit.getText() != null ? inputEdit.getText().length() : 0);
            if (emojiPanel != null && emojiPanel.isShown()) {
                freezeLayoutHeight();
                hideEmojiPanel(true);
                scheduleWeightReset();
            } else {
                requestInputFocus();
            }
        }
    }

    public ChatBottomBar setMessageRecyclerView(RecyclerView recyclerView) {
        this.messageRecycler = recyclerView;
        return this;
    }

    public void clearInput() {
        inputEdit.setText("");
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 300 dp at density 2.75 gives
     * 825.5, truncated to 825.
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Rebuilds a message in the input. The content is split on a fixed delimiter; with more than
     * one piece, each piece that indexOf finds among getAtUsers (compared as an AtUser built from
     * it) becomes a mention at the cursor, and the other pieces are appended as text. With a
     * single piece the whole content is set as it is.
     */
    public void setMessageContent(TextMsgContent messageContent) {
        List<AtUser> atUsers = messageContent.getAtUsers();
        String textContent = messageContent.getContent();
        String delimiter = StringScrambler.scramble("").intern();
        String[] atUids = textContent.split(delimiter);
        if (atUids.length > 1) {
            for (int i = 0; i < atUids.length; i++) {
                String uid = atUids[i];
                AtUser atUser = new AtUser(uid);
                int indexOf = atUsers.indexOf(atUser);
                if (indexOf >= 0) {
                    AtUser currentUser = atUsers.get(indexOf);
                    String userName = currentUser.getName();
                    // addMention returns early while the input row is hidden, so mentions are
                    // dropped then, but plain pieces are still appended.
                    addMention(uid, userName, true);
                } else {
                    // Unmatched pieces after the first lose their first character when longer than
                    // one; for example, the pieces Hi, 42 and Xbye with only 42 matching give Hi,
                    // a mention for 42, then bye.
                    if (i != 0 && uid.length() > 1) {
                        uid = uid.substring(1);
                    }
                    inputEdit.append(uid);
                }
            }
        } else {
            inputEdit.setText(textContent);
        }
    }

    public final void hideAudioPanel() {
        // Uses isShown, so a panel whose ancestors are hidden is left as it is.
        if (audioPanel != null && audioPanel.isShown()) {
            audioPanel.setVisibility(GONE);
        }
    }

    public View getAnchorView() {
        return anchorView;
    }

    public ArrayList<HashMap<String, Object>> getAtInfo() {
        // Sorts the list from getMentionList in ascending order of the integer each entry stores
        // under a fixed key and returns it; returns null when there is no input.
        if (inputEdit != null) {
            ArrayList<HashMap<String, Object>> atInfoList = inputEdit.getMentionList();
            Collections.sort(atInfoList, (map1, map2) -> compareMentions(map1, map2));
            return atInfoList;
        }
        return null;
    }

    public ImageView getCollectMenuWidget() {
        return menuCollect;
    }

    public ImageView getFileMenuWidget() {
        return menuFile;
    }

    public ImageView getGeoMenuWidget() {
        return menuGeo;
    }

    public ImageView getImageMenuWidget() {
        return menuImage;
    }

    public EditText getInput() {
        // Looks up the input again only when the field is null; returns null while rootView is
        // unset.
        if (this.rootView != null) {
            if (this.inputEdit == null) {
                this.inputEdit = this.rootView.findViewById(R.id.bottom_input_edt);
            }
            return inputEdit;
        } else {
            return null;
        }
    }

    public TextView getQuoteContent() {
        if (this.rootView != null) {
            return quoteContent;
        } else {
            return null;
        }
    }

    public ImageView getTranslateMenuWidget() {
        return menuTranslate;
    }

    public ImageView getVideoCallMenuWidget() {
        return menuVideoCall;
    }

    public ImageView getVoiceCallMenuWidget() {
        return menuVoiceCall;
    }

    public void hideInputIfEmpty() {
        // Clears focus and shows the voice button only when the emoji panel is closed, the input
        // is empty and no quote is shown.
        boolean isEmojiPanelShown = emojiPanel != null && emojiPanel.isShown();
        if (!isEmojiPanelShown &&
                (getInput() == null || getInput().getText().length() <= 0)
                && !quoteMode
        ) {
            inputEdit.clearFocus();
            setSendVisible(false);
        }
    }

    public final void hideEmojiPanel(boolean showInput) {
        // Does nothing when the panel is missing or hidden; with showInput true, the keyboard is
        // then requested through requestInputFocus.
        if ((emojiPanel != null) && emojiPanel.isShown()) {
            emojiPanel.setVisibility(GONE);
            emojiButton.setImageResource(R.drawable.ic_chat_emoji);
            if (showInput) {
                requestInputFocus();
            }
        }
    }

    public final void dismissEmojiPanel() {
        // Same as hideEmojiPanel(false): closes the panel and resets the icon without touching
        // focus.
        if ((emojiPanel != null) && emojiPanel.isShown()) {
            emojiPanel.setVisibility(GONE);
            emojiButton.setImageResource(R.drawable.ic_chat_emoji);
        }
    }

    public void clearPrivateChat() {
        // Clears the text while the notice is still visible, since setPrivateChatText ignores a
        // hidden notice, then restores the input row.
        setPrivateChatText("");
        privateChatTv.setVisibility(GONE);
        chatArea.setVisibility(VISIBLE);
    }

    public void clearQuote() {
        // Calls onQuoteCleared on every call, even when no quote was shown.
        quoteLayout.setVisibility(GONE);
        quoteName.setText("");
        quoteContent.setText("");
        if (callback != null) {
            callback.onQuoteCleared();
        }
        quoteMode = false;
    }

    public final void hideKeyboard() {
        if (inputEdit == null) {
            return;
        }
        inputEdit.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    public final void initView(Context context, AttributeSet attrs) {
        // setActivity has to come first: the lines below use preferences and the input method
        // manager, and the cast needs an AppCompatActivity context, otherwise it throws
        // ClassCastException.
        setActivity((AppCompatActivity) context);
        // Loads the keyboard height saved earlier, or 0 when none is saved.
        keyboardHeight = preferences.getInt(StringScrambler.scramble("").intern(), 0);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_chat_layout, this, true);
        chatLayout = rootView.findViewById(R.id.chat_layout);
        quoteLayout = rootView.findViewById(R.id.bottom_quote_layout);
        quoteName = rootView.findViewById(R.id.bottom_quote_name_tv);
        quoteContent = rootView.findViewById(R.id.bottom_quote_content_tv);
        quoteDeleteIv = rootView.findViewById(R.id.bottom_quote_delete_iv);
        privateChatTv = rootView.findViewById(R.id.tv_private_chat);
        inputEdit = rootView.findViewById(R.id.bottom_input_edt);
        leftMenuButton = rootView.findViewById(R.id.bottom_left_menu_iv);
        anchorView = rootView.findViewById(R.id.bottom_chat_pop_anchor_view);
        chatArea = rootView.findViewById(R.id.area_chat);
        emojiButton = rootView.findViewById(R.id.bottom_emoji_iv);
        sendButton = rootView.findViewById(R.id.bottom_send_iv);
        sendAudioButton = rootView.findViewById(R.id.bottom_send_audio);
        menuImage = rootView.findViewById(R.id.bottom_menu_image_iv);
        menuFile = rootView.findViewById(R.id.bottom_menu_file_iv);
        menuVideoCall = rootView.findViewById(R.id.bottom_menu_video_iv);
        menuVoiceCall = rootView.findViewById(R.id.bottom_menu_voice_iv);
        menuCollect = rootView.findViewById(R.id.bottom_menu_collect_iv);
        menuGeo = rootView.findViewById(R.id.bottom_menu_geo_iv);
        menuTranslate = rootView.findViewById(R.id.bottom_menu_translate_iv);
        menuTranslateEdit = rootView.findViewById(R.id.bottom_menu_translate_edit_iv);
        menuEditCancel = rootView.findViewById(R.id.bottom_menu_edit_cancel_iv);
        menuEditConfirm = rootView.findViewById(R.id.bottom_menu_edit_confirm_iv);
        editHolderView = rootView.findViewById(R.id.bottom_edit_holder_view);
        sendLayout = rootView.findViewById(R.id.bottom_send_rl);
        normalMenuLayout = rootView.findViewById(R.id.bottom_menu_normal_ll);
        editMenuLayout = rootView.findViewById(R.id.bottom_menu_edit_ll);
        // Quote text is shown through an EmojiInputFilter at size 18.
        quoteContent.setFilters(new InputFilter[]{new EmojiInputFilter(getContext(), 18f)});
        // Needs inputEdit, found above, because it installs that view's input filters.
        setMaxLength(512);

        // Copies emojiCodes into a list so indexOf can map a drawable to its index.
        emojiIds = new ArrayList<>();
        for (int i = 0; i < EmojiInputFilter.emojiCodes.length; i++) {
            int emojiDrawableId = EmojiInputFilter.emojiCodes[i];
            emojiIds.add(emojiDrawableId);
        }

        // Runs after every widget is looked up, because the listeners use those fields.
        setupClickListeners();
        setupInputListeners();

        quickEmojiRecycler = rootView.findViewById(R.id.chat_quick_emoji_rv);
        // Seven columns hold the seven quick emojis in a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 7);
        quickEmojiRecycler.setLayoutManager(layoutManager);
        List<EmojiBean> quickEmojis = new ArrayList<>();
        // Each quick emoji is type 1 and carries its index in emojiIds; a drawable missing from
        // emojiCodes would get index -1.
        quickEmojis.add(new EmojiBean(R.drawable.e_02_joy, 1, emojiIds.indexOf(R.drawable.e_02_joy)));
        quickEmojis.add(new EmojiBean(R.drawable.e_04_sweat_smile, 1, emojiIds.indexOf(R.drawable.e_04_sweat_smile)));
        quickEmojis.add(new EmojiBean(R.drawable.e_23_sob, 1, emojiIds.indexOf(R.drawable.e_23_sob)));
        quickEmojis.add(new EmojiBean(R.drawable.e_03_heart_eyes, 1, emojiIds.indexOf(R.drawable.e_03_heart_eyes)));
        quickEmojis.add(new EmojiBean(R.drawable.e_07_yum, 1, emojiIds.indexOf(R.drawable.e_07_yum)));
        quickEmojis.add(new EmojiBean(R.drawable.e_12_scream, 1, emojiIds.indexOf(R.drawable.e_12_scream)));
        quickEmojis.add(new EmojiBean(R.drawable.e_14_smirk, 1, emojiIds.indexOf(R.drawable.e_14_smirk)));
        BaseQuickAdapter quickAdapter = new QuickEmojiAdapter(quickEmojis);
        quickEmojiRecycler.setAdapter(quickAdapter);
        quickAdapter.setOnItemClickListener((adapter, view, position) -> onQuickEmojiClick(quickEmojis, adapter, view, position));

        // Only onDetachedFromWindow undoes this registration, and nothing adds it back when the
        // view is attached again.
        EmojiManage.getInstance().addOnEmojiModifyListener(emojiModifyListener);
        updateMenuVisibility();
    }

    public final void inflateAudioPanel() {
        // The null check matters because a ViewStub can be inflated only once. In the permission
        // callback, a denial only shows a toast and onGranted does nothing.
        if (audioPanel == null) {
            PermissionsUtils.requestAudioPermission(new PermissionsUtils.PermissionsCallback() {
                @Override
                public void onGranted(List permissions) {
                }

                @Override
                public void onDenied() {
                    ToastUtil.showUpperToast(getResources().getString(R.string.audio_toast_permission_denied));
                }
            });

            ViewStub audioStub = rootView.findViewById(R.id.bottom_audio_stub);
            View audioView = audioStub.inflate();
            audioPanel = audioView.findViewById(R.id.audio_panel_ll);
            recordButton = audioView.findViewById(R.id.record_button);
            voiceLengthTv = audioView.findViewById(R.id.tv_voice_length);
            cancelIv = audioView.findViewById(R.id.iv_cancel);
            // The recorder is given voiceLengthTv for its length display and no image view.
            recordButton.setVoiceLength(voiceLengthTv);
            tipsTv = audioView.findViewById(R.id.tv_tips);
            recordButton.setVoiceImage(null);
            voiceLengthTv.setText(StringScrambler.scramble("").intern());
        }
    }

    /**
     * Removes the EmojiManage listener so it stops calling into this detached bar, and releases
     * the keyboard listener when one was created.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EmojiManage.getInstance().removeOnEmojiModifyListener(emojiModifyListener);
        if (keyboardListener != null) {
            keyboardListener.release();
        }
    }

    /**
     * Wires the input: touches and focus reset scroll suppression, a tap while the emoji panel is
     * open swaps the panel for the keyboard, and typed mention triggers reach the callback.
     */
    public final void setupInputListeners() {
        inputEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    resetScrollSuppressed();
                }
                if (event.getAction() == MotionEvent.ACTION_UP && emojiPanel != null && emojiPanel.isShown()) {
                    freezeLayoutHeight();
                    hideEmojiPanel(true);
                    hideAudioPanel();
                    scheduleWeightReset();
                }
                // Returning false lets the EditText still handle the touch, so the cursor is
                // placed as usual.
                return false;
            }
        });
        inputEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus hides the voice panel and brings back the send button; losing
                // focus changes nothing.
                if (hasFocus) {
                    resetScrollSuppressed();
                    hideAudioPanel();
                    setSendVisible(true);
                }
            }
        });
        inputEdit.setOnMentionInputListener(new ChatInputEditText.OnMentionInputListener() {
            @Override
            public void onMentionInput(String atContent) {
                // Only two fixed strings count as a mention trigger; any other content is ignored.
                if (atContent.equals(StringScrambler.scramble("").intern())
                        || atContent.equals(StringScrambler.scramble("").intern())) {
                    if (ChatBottomBar.this.callback != null) {
                        callback.onMentionTyped();
                    }
                }
            }
        });
    }

    /**
     * Returning false leaves every editor action to the default handling.
     */
    public static boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return false;
    }

    public final void inflateEmojiPanel(int keyboardHeight) {
        // Builds the emoji panel once, with a height of at least 300 dp, and sets up the pager;
        // later calls do nothing, so the height passed here applies only the first time, while
        // showEmojiPanel recomputes it on every show.
        if (emojiPanel == null) {
            ViewStub emojiStub = rootView.findViewById(R.id.bottom_emoji_stub);
            View emojiView = emojiStub.inflate();
            emojiPanel = emojiView.findViewById(R.id.emoji_panel_ll);
            emojiSearchIv = emojiView.findViewById(R.id.emoji_search_iv);
            emojiNavRecycler = emojiView.findViewById(R.id.rv_emoji_nav);
            ViewGroup.LayoutParams panelParams = emojiPanel.getLayoutParams();
            panelParams.height = Math.max(keyboardHeight, dpToPx(300));
            emojiPanel.setLayoutParams(panelParams);
            emojiPager = emojiView.findViewById(R.id.vp);
            initEmojiPager(activity, emojiSearchIv, emojiNavRecycler);
        }
    }

    public void setActivity(AppCompatActivity activity) {
        // Stores the activity and gets the input method manager and the private preferences from
        // it; initView relies on both.
        this.activity = activity;
        inputMethodManager = (InputMethodManager) activity.getSystemService(StringScrambler.scramble("").intern());
        preferences = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public void addMention(String uid, String name, boolean shouldInsertMention) {
        // Refused while the input row is hidden. When shouldInsertMention is false, the character
        // just before the cursor is deleted first; the mention is then inserted without opening
        // the keyboard.
        if (chatArea.getVisibility() == GONE) return;
        if (!shouldInsertMention) {
            int cursorPosition = inputEdit.getSelectionEnd();
            if (cursorPosition > 0) {
                Editable editableText = inputEdit.getText();
                editableText.delete(cursorPosition - 1, cursorPosition);
            }
        }
        insertMention(uid, name, false);
    }

    public void setContentView(View contentView) {
        // Binds the keyboard listener to contentView and a touch listener to the message list;
        // call this before anything that scrolls the list, since getRecyclerView falls back to
        // contentView.
        this.contentView = contentView;
        keyboardListener = new KeyboardChangeListener(activity, contentView);
        keyboardListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (!keyboardChangeEnabled) return;
                if (isShow) {
                    if (!editMode && !scrollSuppressed) {
                        RecyclerView.Adapter adapter = getRecyclerView().getAdapter();
                        Objects.requireNonNull(getRecyclerView().getLayoutManager())
                                .scrollToPosition(adapter.getItemCount() - 1);
                    } else if (editMode && callback != null) {
                        callback.onEmojiPanelShown();
                    }
                }
                // Stores the height only while no positive value is saved, so the first reported
                // height is kept for later sessions, and keyboardHeight in memory changes only at
                // that moment.
                String KEY_KEYBOARD_HEIGHT = StringScrambler.scramble("").intern();
                if (preferences.getInt(KEY_KEYBOARD_HEIGHT, 0) <= 0) {
                    preferences.edit().putInt(KEY_KEYBOARD_HEIGHT, keyboardHeight).apply();
                    ChatBottomBar.this.keyboardHeight = keyboardHeight;
                }
            }

            @Override
            public int getExtraHeight() {
                return 0;
            }
        });

        // A touch on the list closes the panels and the keyboard, then shows the send button when
        // there is text or a quote and the voice button otherwise; returning false leaves
        // scrolling to the list.
        getRecyclerView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!recyclerTouchEnabled) {
                    return false;
                }
                hideEmojiPanel(false);
                hideKeyboard();
                hideAudioPanel();
                if (getInput() != null) {
                    if ((getInput().getText().length() == 0) && !quoteMode) {
                        setSendVisible(false);
                    } else {
                        setSendVisible(true);
                    }
                }
                return false;
            }
        });
    }

    public void setMaxLength(int length) {
        maxLength = length;
        // Replaces all input filters with an EmojiLargeInputFilter at size 16 and a LengthFilter,
        // both using 512 when length is zero or negative; for example, setMaxLength(0) limits the
        // input to 512.
        inputEdit.setFilters(new InputFilter[]{new EmojiLargeInputFilter(
                getContext(),
                16f,
                length > 0?
                        length : 512
        ),
                new InputFilter.LengthFilter((length <= 0 ?
                        512 : length))
        });
    }

    public void setOnChatBottomMenuClickListener(OnChatBottomMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public void setTranslateImg(int resId) {
        menuTranslate.setImageResource(resId);
        menuTranslateEdit.setImageResource(resId);
    }

    public void setmEnableKeyboardChange(boolean enabled) {
        this.keyboardChangeEnabled = enabled;
    }

    public void setmEnabledRecyclerViewTouch(boolean enabled) {
        this.recyclerTouchEnabled = enabled;
    }

    public void insertMentionAndShowKeyboard(String uid, String name) {
        // Same as insertMention with the keyboard request, behind the same visibility and input
        // checks.
        if (chatArea.getVisibility() == GONE) return;
        if (inputEdit == null) return;
        insertMention(uid, name, true);
    }

    public boolean isInEditMode() {
        return editMode;
    }

    public boolean isChatAreaHidden() {
        return chatArea != null && chatArea.getVisibility() == GONE;
    }

    public boolean isKeyboardListening() {
        return keyboardChangeEnabled;
    }

    private RecyclerView getRecyclerView() {
        // Uses the list set through setMessageRecyclerView if there is one, otherwise looks up
        // rv_msg_data in contentView, which must then be set.
        if (messageRecycler == null) {
            return contentView.findViewById(R.id.rv_msg_data);
        } else {
            return messageRecycler;
        }
    }

    public final void onAnchorClick(View v) {
        if (callback != null) {
            callback.onAtRequested();
        }
    }

    public static int compareMentions(HashMap<String, Object> item1, HashMap<String, Object> item2) {
        // Each map must hold an Integer under the fixed key, otherwise the cast or the unboxing
        // throws; returns -1 when the first position is smaller and 1 otherwise.
        String sortKey = StringScrambler.scramble("").intern();
        int pos1 = (int) item1.get(sortKey);
        int pos2 = (int) item2.get(sortKey);
        return pos1 < pos2 ? -1 : 1;
    }

    public final void onPackageSelected(BaseQuickAdapter adapter, View view, int position) {
        // Flags the tapped package and moves the pager; when the page changes, the pager's own
        // callback scrolls the strip and redraws it.
        if (emojiPackages != null) {
            for (int i = 0; i < emojiPackages.size(); i++) {
                emojiPackages.get(i).isSelect = false;
            }
            if (position < emojiPackages.size()) {
                emojiPackages.get(position).isSelect = true;
            }
        }
        if (emojiPager != null) {
            emojiPager.setCurrentItem(position);
        }
    }

    // Names the chat screens use; each joins the member above that does the work.

    public ChatBottomBar bindRecyclerView(RecyclerView recyclerView) {
        // Returns this bar, so calls can be chained.
        return setMessageRecyclerView(recyclerView);
    }

    /** Puts a draft or a message being edited in the input. */
    public void setInputContent(TextMsgContent messageContent) {
        setMessageContent(messageContent);
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Whether the input is replaced by a notice (muted, private chat): nothing can be typed. */
    public boolean isInputLocked() {
        // Checks only the notice's own visibility flag.
        return privateChatTv != null && privateChatTv.getVisibility() == VISIBLE;
    }

    /** Whether neither the emoji panel nor the voice panel is open. */
    public boolean isPanelHidden() {
        // Uses getVisibility rather than isShown, so a panel counts as open even when an ancestor
        // is hidden; a panel that was never inflated counts as closed.
        boolean emojiShown = emojiPanel != null && emojiPanel.getVisibility() == VISIBLE;
        boolean audioShown = audioPanel != null && audioPanel.getVisibility() == VISIBLE;
        return !emojiShown && !audioShown;
    }

    public void onKeyboardHidden() {
        // Brings the voice button back when the keyboard closes with nothing typed, no quote and
        // no emoji panel.
        hideInputIfEmpty();
    }

    /** Replaces the input by the reason the user may not write (muted). */
    public void showForbidden(String text) {
        // Goes through enterPrivateChat, so the quote and the draft are cleared too.
        enterPrivateChat(text);
    }

    public void updateForbidden(String text) {
        // Changes the text only while the notice is visible.
        setPrivateChatText(text);
    }

    public void hideForbidden() {
        clearPrivateChat();
    }

    public void setMenuEnabled(int menuId, boolean visible) {
        // Both aliases accept the same ids as setMenuVisible, 1000 to 1006.
        setMenuVisible(menuId, visible);
    }

    public void setActionEnabled(int menuId, boolean visible) {
        setMenuVisible(menuId, visible);
    }

    public void insertAt(String uid, String name, boolean insertMention) {
        // With insertMention false, the character before the cursor is removed before the mention
        // goes in.
        addMention(uid, name, insertMention);
    }

    /** @-mentions a member picked from the member menu. */
    public void insertAtMember(String uid, String name) {
        // Passes true, so no existing character is deleted before the mention.
        addMention(uid, name, true);
    }
}
