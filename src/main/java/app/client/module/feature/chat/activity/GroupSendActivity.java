/*
 * Builds and sends one group-send message to a set of contacts and groups, either under an
 * existing label record passed in the start intent or under a new label created first. The user
 * writes text or picks an image, video or file. The attachment permission from the authority
 * request decides which pickers the menu offers. Attachments go through the shared UploadManager,
 * and uploadListener reacts to each finished upload, sometimes by starting a second upload. Once
 * the last upload succeeds, submitMessage posts the send request and the screen closes. Member
 * changes made in the contact invite screen come back through GroupSendTransfer and a LiveDataBus
 * event.
 */
package app.client.module.feature.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.drasano.Logger;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.alneno.mediapick.ImageThumbnails;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.owen.im.internal.cache.MessageCacheUtil;
import com.owen.im.internal.cache.file.FileUtil;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.http.api.UserRoleAuthorityApi;
import com.alneno.base.oss.SimpleUploadListener;
import com.alneno.base.oss.UploadListener;
import com.alneno.base.oss.UploadManager;
import com.alneno.base.oss.core.UploadResult;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.MessageMediaUtil;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.imsdk.contact.activity.ContactInviteNewActivity;
import com.alneno.imsdk.contact.util.GroupSendTransfer;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.db.entity.GroupListEntity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.jetim.utils.MediaUtils;
import com.alneno.mediapick.PictureSelectorUtil;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.GroupSendSelectMemberAdapter;
import app.client.social.messenger.chat.api.GroupSendCreateLabelApi;
import app.client.social.messenger.chat.api.GroupSendMessagesApi;
import app.client.social.messenger.chat.api.GroupSendSendMessageApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.ContactSelectVO;
import app.client.messenger.module.chat.databinding.ActivityGroupSendBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageFileIcons;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in the fields below, and many methods read it. The callbacks run in a fixed
 * order: initView builds the send request with sendMessage, uploads drive uploadListener, and
 * submitMessage finishes the screen.
 */
public class GroupSendActivity extends BaseActivity<ActivityGroupSendBinding> {

    /**
     * Holds the chosen members. The send button, validation and the invite screen's preselection
     * all read its data.
     */
    public GroupSendSelectMemberAdapter memberAdapter;
    /**
     * Created anew by each sendMessage call, which sets its label, user and message type.
     * submitMessage then fills in the content, so submitMessage must not run before sendMessage.
     */
    public GroupSendSendMessageApi sendApi;

    /**
     * Thumbnail of a non-GIF image, set by uploadThumbnail. The upload listener compares its name,
     * plus a suffix, with finished upload names.
     */
    public File tempFile;
    /**
     * The attachment currently shown and uploaded: the compressed image, the extracted frame of a
     * video, or a plain file.
     */
    public File selectedFile;
    /**
     * The original video file. For a video its upload is chained after the frame upload. If the
     * video is over the size limit, this same file is also used as selectedFile.
     */
    public File pickedFile;
    /**
     * Set to 1 for image, 2 for video and 3 for file. It stays at 0 until an attachment is picked,
     * and it picks the upload path and the listener branch.
     */
    public int mediaType;
    /**
     * URL of the uploaded thumbnail, used as the second image URL for non-GIF images.
     */
    public String uploadedUrl;
    /**
     * URL of the uploaded video frame, stored before the video itself is uploaded.
     */
    public String fileUrl;
    public String userUid;
    /**
     * Set to 0 when both files and media are allowed, 1 for files only and 2 for media only. The
     * bottom menu's select handler reads it to map a position to a picker.
     */
    public int authMode = 0;

    /**
     * The existing record being re-sent to, or null when a new label must be created. Many UI
     * choices below branch on null.
     */
    public GroupSendMessagesApi.Result.RecordsBean sendRecord;

    /**
     * Receives the result of FileSelectorActivity. The result is handled in onPickResult.
     */
    public final ActivityResultLauncher pickLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onPickResult(result)
    );

    /**
     * Registered with the global UploadManager in initView and removed in onDestroy. It therefore
     * sees every upload finished while the screen is alive and tells its own files apart by
     * comparing file names.
     */
    public UploadListener uploadListener = new SimpleUploadListener() {
        @Override
        public void onUploadFailed(String fileName, Exception e) {
            // The loading dialog shown by sendMessage is closed here so a failed upload does not
            // leave it open. No message is sent.
            hideDialog();
        }

        @Override
        public void onUploadSucceed(String fileName, UploadResult uploadResult) {
            // With no result there is no URL to send, so the send stops with a failure toast.
            if (uploadResult == null) {
                hideDialog();
                ToastUtil.showUpperToast(R.string.common_operate_fail);
                return;
            }

            // Holds the attachment fields that become the message content. Four keys are read once
            // because every branch shares them.
            JSONObject messageData = new JSONObject();
            String sizeKey = StringScrambler.scramble("").intern();
            String typeValue = StringScrambler.scramble("").intern();
            String typeKey = StringScrambler.scramble("").intern();
            String urlKey = StringScrambler.scramble("").intern();

            // Image path. A non-GIF image finishes in two uploads, thumbnail then original. A GIF
            // finishes in one, the original only.
            if (mediaType == 1) {
                // Image
                if (tempFile != null && fileName.equals(tempFile.getName() + StringScrambler.scramble("").intern())) {
                    // The thumbnail URL is kept for the message, and only then is the original
                    // uploaded with type 4. That makes the original's success the last event of
                    // the chain.
                    uploadedUrl = uploadResult.getUrl();
                    // Upload original image too
                    UploadManager.getInstance().upload(
                            selectedFile.getPath(), 4, selectedFile.getName());
                }
                // The original image has finished, so the message can be built. A GIF reaches this
                // point directly because sendMessage uploads it without a thumbnail.
                if (fileName.equals(selectedFile.getName())) {
                    // Decoding only the bounds reads width and height without loading the bitmap
                    // into memory.
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(selectedFile.getPath(), opts);
                    int width = opts.outWidth;
                    int height = opts.outHeight;

                    try {
                        messageData.put(urlKey, uploadResult.getUrl());
                        // A GIF uses its own URL in the second slot too, since no thumbnail was
                        // uploaded for it. Other images use the stored thumbnail URL.
                        if (PictureMimeType.isUrlHasGif(uploadResult.getUrl())) {
                            messageData.put(StringScrambler.scramble("").intern(), uploadResult.getUrl());
                        } else {
                            messageData.put(StringScrambler.scramble("").intern(), uploadedUrl);
                        }
                        messageData.put(StringScrambler.scramble("").intern(), height);
                        messageData.put(StringScrambler.scramble("").intern(), width);
                        messageData.put(sizeKey, selectedFile.length());
                        messageData.put(typeKey, typeValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Still called after a JSONException, in which case the content holds only the
                    // fields put before the failure.
                    submitMessage(messageData);
                }
            } else if (mediaType == 2) {
                // Video
                if (fileName.equals(selectedFile.getName())) {
                    // Video path, step one. The extracted frame has finished, so its URL is kept
                    // and the original video is uploaded next with type 5.
                    fileUrl = uploadResult.getUrl();
                    UploadManager.getInstance().upload(
                            pickedFile.getPath(), 5, pickedFile.getName());
                }
                // Step two: the video itself has finished. Its dimensions are taken from the frame
                // in selectedFile, because the video file cannot be decoded as a bitmap.
                if (fileName.equals(pickedFile.getName())) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(selectedFile.getPath(), opts);
                    int width = opts.outWidth;
                    int height = opts.outHeight;

                    try {
                        messageData.put(urlKey, uploadResult.getUrl());
                        messageData.put(StringScrambler.scramble("").intern(), fileUrl);
                        messageData.put(StringScrambler.scramble("").intern(), height);
                        messageData.put(StringScrambler.scramble("").intern(), width);
                        // The duration is read from the local video file, not from the upload
                        // result.
                        messageData.put(StringScrambler.scramble("").intern(), MediaUtils.getDuration(pickedFile.getPath()));
                        messageData.put(typeKey, typeValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    submitMessage(messageData);
                }
            } else {
                // File
                String rawUrl = FileUtil.getFileName(selectedFile.getPath());
                // For a plain file the first field is the local file name, with its suffix
                // ensured, and the uploaded URL goes in a separate field. The extension is taken
                // from that adjusted name.
                rawUrl = MessageCacheUtil.ensureTrailingSuffix(rawUrl);
                try {
                    messageData.put(urlKey, rawUrl);
                    messageData.put(StringScrambler.scramble("").intern(), uploadResult.getUrl());
                    messageData.put(StringScrambler.scramble("").intern(), FileUtil.getExtension(rawUrl));
                    messageData.put(sizeKey, selectedFile.length());
                    messageData.put(typeKey, typeValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Any successful upload while mediaType is neither 1 nor 2 reaches this branch and
                // submits at once, because a file needs only one upload.
                submitMessage(messageData);
            }
        }
    };

    /**
     * Puts the record in the intent so initView can read it back. Pass a null record to start a
     * new label.
     */
    public static Intent getStartIntent(Context context, GroupSendMessagesApi.Result.RecordsBean record) {
        Intent intent = new Intent(context, GroupSendActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), record);
        return intent;
    }

    @Override
    public void initView() {
        // initView sets up the UI state that onEvent's listeners rely on.
        setViewNavigationHeight(mBinding.getRoot());
        // A null result means a new label: the member list stays hidden and the top tip invites
        // the user to pick members.
        sendRecord = (GroupSendMessagesApi.Result.RecordsBean) getIntent()
                .getSerializableExtra(StringScrambler.scramble("").intern());
        setTitle(getString(R.string.menu_group_send));

        UserInfoApi.UserInfo userInfo = SpManager.getInstance().getUserInfo();
        // Falls back to an empty UID when no user info is stored, so the request builders never
        // get null.
        userUid = userInfo == null ? "" : userInfo.getUserUid();

        // Starts in text mode. mediaType is still 0 here, so no attachment view is shown.
        switchInputMode(true);

        // The flag is true only when no record was passed.
        memberAdapter = new GroupSendSelectMemberAdapter(sendRecord == null);
        if (sendRecord == null) {
            mBinding.memberRv.setVisibility(View.GONE);
            mBinding.llTopTip.setVisibility(View.VISIBLE);
        } else {
            mBinding.memberRv.setVisibility(View.VISIBLE);
            mBinding.llTopTip.setVisibility(View.GONE);
        }
        mBinding.memberRv.setAdapter(memberAdapter);
        // The label counter starts at 0 before any text is typed.
        mBinding.inputNumTv.setText(StringUtils.getString(
                R.string.group_send_tag, String.valueOf(0)));

        // Registered before any upload can start. onDestroy removes it again.
        UploadManager.getInstance().addListener(uploadListener);
        // Members are loaded from the record before the send button state is computed, so an
        // existing record can enable the button at once.
        loadRecordMembers();
        updateSendButton();
    }

    @Override
    public void onEvent() {
        mBinding.labelEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // An empty label shows a fixed placeholder instead of the count. Otherwise the
                // current length is shown.
                Object count = TextUtils.isEmpty(s)
                        ? (Object) StringScrambler.scramble("").intern()
                        : (Object) s.length();
                mBinding.inputNumTv.setText(StringUtils.getString(
                        R.string.group_send_tag, String.valueOf(count)));
            }
        });

        mBinding.textEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The text changes re-run the same checks as onSendClick, so the button enables as
                // soon as text is present.
                updateSendButton();
            }
        });

        // Switching modes redraws the attachment area from the current selection but does not
        // clear selectedFile or mediaType.
        mBinding.typeRg.setOnCheckedChangeListener((group, checkedId) ->
                switchInputMode(checkedId == R.id.text_rb));

        memberAdapter.setOnItemClickListener(new GroupSendSelectMemberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean deleteMode) {
                // Only a click on the last item while deleteMode is true opens the invite screen.
                // Other clicks are left to the adapter.
                if (position == memberAdapter.getItemCount() - 1 && deleteMode) {
                    openContactInvite();
                }
            }
        });

        // Both the add button and the reselect button start with a fresh authority request, so
        // permission is checked each time before the menu opens.
        click(mBinding.addAttachIv, this::onAddAttachClick);
        click(mBinding.attachReselect, this::onReselectClick);
        click(mBinding.llTopTip, this::onLlTopTipClick);
        click(mBinding.sendTv, this::onSendClick);

        // The invite screen's selection arrives as an event on this channel. The payload is
        // ignored and the results are read from GroupSendTransfer.
        LiveDataBus.getInstance().getChannel(
                StringScrambler.scramble("").intern()
        ).observe(this, this::onTransferUpdated);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops uploads that finish after close from touching views or
        // posting a message.
        UploadManager.getInstance().removeListener(uploadListener);
    }

    /**
     * Hides every attachment view first, then in attachment mode shows only the view that matches
     * mediaType. With mediaType 0 the add button is all that shows.
     */
    public final void switchInputMode(boolean isTextMode) {
        mBinding.textEdt.setVisibility(isTextMode ? View.VISIBLE : View.GONE);
        mBinding.addAttachLl.setVisibility(isTextMode ? View.GONE : View.VISIBLE);
        mBinding.attachReselect.setVisibility(View.GONE);
        mBinding.imageVideoLayout.setVisibility(View.GONE);
        mBinding.fileLayout.setVisibility(View.GONE);

        if (!isTextMode) {
            KeyboardUtils.hideSoftInput(mBinding.textEdt);
            // Image and video both preview selectedFile, which for a video is the extracted frame.
            if (mediaType == 1 || mediaType == 2) {
                ImageLoader.getInstance()
                        .load(selectedFile.getPath(), true)
                        .centerCrop(true)
                        .radius(ConvertUtils.dp2px(8))
                        .into(mBinding.attachIv);
                showMediaLayout(true);
            } else if (mediaType == 3) {
                showFileInfo();
                showMediaLayout(false);
            }
        }
    }

    /**
     * true shows the image or video preview and false shows the file card. Either way the add
     * button is swapped for reselect.
     */
    public final void showMediaLayout(boolean isMedia) {
        mBinding.imageVideoLayout.setVisibility(isMedia ? View.VISIBLE : View.GONE);
        mBinding.fileLayout.setVisibility(isMedia ? View.GONE : View.VISIBLE);
        mBinding.addAttachLl.setVisibility(View.GONE);
        mBinding.attachReselect.setVisibility(View.VISIBLE);
    }

    public final void showFileInfo() {
        // Icon, type label, name and size all come from selectedFile, so it must be set before
        // this call. A 1536-byte file shows as a size with two decimals, such as 1.50KB.
        mBinding.fileIv.setImageResource(MessageFileIcons.getFileIconRes(selectedFile.getName()));
        mBinding.fileSuffixTv.setText(MessageFileIcons.getFileTypeLabel(selectedFile.getName()));
        mBinding.fileNameTv.setText(selectedFile.getName());
        mBinding.fileSizeTv.setText(ConvertUtils.byte2FitMemorySize(selectedFile.length(), 2));
    }

    /**
     * Re-selecting repeats the whole permission and menu flow. The current attachment is replaced
     * only when a picker returns something.
     */
    private void onReselectClick(View v) {
        reloadAuthority();
    }

    private void onLlTopTipClick(View v) {
        if (sendRecord == null) {
            openContactInvite();
        }
    }

    private void onAddAttachClick(View v) {
        reloadAuthority();
    }

    /**
     * loadRecordMembers resolves the record's member IDs through the local database, so members
     * unknown locally are left out of the list.
     */
    public final void reloadAuthority() {
        loadUserAuthority();
    }

    /**
     * Does nothing without a record. In that case members come only from the invite screen.
     */
    public final void loadRecordMembers() {
        if (sendRecord == null) return;
        List<ContactSelectVO> members = new ArrayList<>();
        // User IDs are looked up as contacts first, falling back to groups. Group IDs below use
        // the opposite order. Each failed lookup is logged and skipped so one bad entry does not
        // stop the rest.
        if (sendRecord.getUserUidList() != null) {
            for (String uid : sendRecord.getUserUidList()) {
                try {
                    ContactEntity contact = DbManager.getInstance().getContactManager().getContact(uid);
                    if (contact != null) {
                        members.add(new ContactSelectVO(contact));
                    } else {
                        GroupListEntity group = DbManager.getInstance().getGroupListManager().getGroup(uid);
                        if (group != null) {
                            members.add(new ContactSelectVO(group));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (sendRecord.getGroupUidList() != null) {
            for (String uid : sendRecord.getGroupUidList()) {
                try {
                    GroupListEntity group = DbManager.getInstance().getGroupListManager().getGroup(uid);
                    if (group != null) {
                        members.add(new ContactSelectVO(group));
                    } else {
                        ContactEntity contact = DbManager.getInstance().getContactManager().getContact(uid);
                        if (contact != null) {
                            members.add(new ContactSelectVO(contact));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Replaces the adapter's data, then fills the label field with the record's label. That
        // also triggers the label counter watcher.
        memberAdapter.setData(members);
        mBinding.labelEdt.setText(sendRecord.getLabel());
    }

    private void onSendClick(View v) {
        // Validate
        if (memberAdapter.getData().isEmpty() ||
                (mBinding.typeRg.getCheckedRadioButtonId() == mBinding.textRb.getId() &&
                        StringUtils.isTrimEmpty(mBinding.textEdt.getText().toString())) ||
                (mBinding.typeRg.getCheckedRadioButtonId() == mBinding.attachRb.getId() &&
                        selectedFile == null)) {
            // A second guard beside the disabled button: no members, empty text in text mode, or
            // no attachment in attachment mode all stop the send.
            return;
        }
        // An existing record reuses its label ID. Otherwise a label is created first, and its ID
        // feeds the same sendMessage call.
        if (sendRecord != null) {
            sendMessage(String.valueOf(sendRecord.getLabelId()));
        } else {
            createLabel();
        }
    }

    public final void createLabel() {
        // The dialog stays open across label creation and sending. Each exit path closes it with
        // hideDialogForce.
        showLoadingDialog("");
        // Splits the members into a pair whose first list is sent as user UIDs and whose second as
        // group UIDs.
        Pair<List<String>, List<String>> pair = ContactSelectVO.splitUids(memberAdapter.getData());
        GroupSendCreateLabelApi api = new GroupSendCreateLabelApi();
        api.setLabel(mBinding.labelEdt.getText().toString())
                .setUserUid(userUid)
                .setUserUidList(pair.first)
                .setGroupUidList(pair.second);
        HttpEngine.postRequest(this, api, new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                hideDialogForce();
            }

            @Override
            public void onSucceed(HttpData<String> result) {
                // The returned data is used as the new label's ID. Without it nothing is sent and
                // the user sees a failure toast.
                if (result.getData() != null) {
                    sendMessage(result.getData());
                } else {
                    hideDialogForce();
                    ToastUtil.showUpperToast(getString(R.string.common_operate_fail));
                }
            }
        });
    }

    /**
     * Text is submitted at once. An attachment is submitted later by uploadListener when its last
     * upload succeeds.
     */
    public final void sendMessage(String labelId) {
        showLoadingDialog("");
        // A fresh request each time, so a retry does not carry a content or type left over from an
        // earlier attempt.
        sendApi = new GroupSendSendMessageApi();
        sendApi.setLabelId(labelId).setUserUid(userUid);
        // The checked radio button decides text versus attachment, not mediaType, so an attachment
        // kept from an earlier switch is ignored in text mode.
        if (mBinding.typeRg.getCheckedRadioButtonId() == mBinding.textRb.getId()) {
            JSONObject data = new JSONObject();
            try {
                data.put(StringScrambler.scramble("").intern(), mBinding.textEdt.getText().toString());
                data.put(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Message types used here are 0 text, 1 image, 2 video and 5 file.
            sendApi.setMessageType(0);
            submitMessage(data);
        } else {
            if (mediaType == 1) {
                sendApi.setMessageType(1);
                String file = selectedFile.getAbsolutePath();
                // A GIF is uploaded whole with type 4, which skips the thumbnail step. The
                // listener then sends it when this single upload finishes.
                if (PictureMimeType.isUrlHasGif(file)) {
                    String filename = selectedFile.getName();
                    UploadManager.getInstance().upload(file, 4, filename);
                } else {
                    // For other images a thumbnail is generated first. Its upload starts the
                    // two-step chain in uploadListener.
                    ImageThumbnails.generateThumbnail(this, selectedFile,
                            (path, file1) -> {
                                uploadThumbnail(4, path, file1);
                            });
                }
            } else if (mediaType == 2) {
                // For a video, only the frame in selectedFile is uploaded here. The listener
                // uploads pickedFile after the frame succeeds.
                sendApi.setMessageType(2);
                UploadManager.getInstance().upload(
                        selectedFile.getPath(), 4, selectedFile.getName());
            } else {
                // Every other mediaType, including an oversized video turned into a file, is
                // uploaded once with type 7.
                sendApi.setMessageType(5);
                UploadManager.getInstance().upload(
                        selectedFile.getPath(), 7, selectedFile.getName());
            }
        }
    }

    /**
     * Keeps the thumbnail in tempFile so uploadListener can recognise its finished upload by name.
     */
    public final void uploadThumbnail(int type, String path, String thumbnailPath) {
        tempFile = new File(thumbnailPath);
        // The suffix gives the thumbnail upload a name that differs from the original image's
        // name, which uploadListener relies on to tell the two steps apart.
        String ossName = tempFile.getName() + StringScrambler.scramble("").intern();
        UploadManager.getInstance().upload(tempFile.getPath(), type, ossName);
    }

    public final void submitMessage(JSONObject attachData) {
        // The JSON text becomes the message content. The other request fields were set in
        // sendMessage.
        sendApi.setContent(attachData.toString());
        HttpEngine.postRequest(this, sendApi, new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                hideDialogForce();
            }

            @Override
            public void onSucceed(HttpData<String> result) {
                // On success the dialog closes and a success toast shows. The screen then finishes
                // with RESULT_OK.
                hideDialogForce();
                ToastUtil.showUpperToast(R.string.chat_group_send_success);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Hands the current member IDs to the invite screen through the GroupSendTransfer singleton.
     * The new selection comes back later through the LiveDataBus event.
     */
    public final void openContactInvite() {
        long tt = System.currentTimeMillis();
        Set<String> set = new HashSet<>();
        // A set drops duplicate IDs. Members with other type codes add nothing.
        memberAdapter.getData().forEach(vo -> collectSelectedId(set, vo));
        GroupSendTransfer.getInstance().setSelectedIds(set);
        // Logs the time taken to collect the IDs, in milliseconds, and the number of IDs.
        Logger.logDebug(StringScrambler.scramble("").intern()
                + (System.currentTimeMillis() - tt)
                + StringScrambler.scramble("").intern() + set.size());
        startActivity(ContactInviteNewActivity.getStartIntent(this));
    }

    /**
     * Cancelled or empty results change nothing. A returned path list replaces the attachment with
     * a plain file.
     */
    public final void onPickResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                ArrayList<String> selected = data.getStringArrayListExtra(StringScrambler.scramble("").intern());
                if (selected != null) {
                    // Each path overwrites selectedFile, so with several paths the last one wins.
                    // The view is refreshed for each one.
                    for (String path : selected) {
                        selectedFile = FileUtil.getFileByPath(path);
                        mediaType = 3;
                        showMediaLayout(false);
                        showFileInfo();
                        updateSendButton();
                    }
                }
            }
        }
    }

    /**
     * An empty or missing result list keeps the current members, so backing out of the invite
     * screen does not clear them.
     */
    public final void onTransferUpdated(Object t) {
        List<GroupSendTransfer.ResultModel> items = GroupSendTransfer.getInstance().getResults();
        if (items != null && !items.isEmpty()) {
            List<ContactSelectVO> list = convertSelected(items);
            memberAdapter.setData(list);
            mBinding.memberRv.setVisibility(View.VISIBLE);
            mBinding.llTopTip.setVisibility(View.GONE);
            updateSendButton();
        }
    }

    /**
     * Builds list items from the invite results without reading the database, copying only the
     * fields the results carry.
     */
    public final List<ContactSelectVO> convertSelected(List<GroupSendTransfer.ResultModel> items) {
        List<ContactSelectVO> list = new ArrayList<>();
        if (items == null || items.isEmpty()) {
            return list;
        }

        long ss = System.currentTimeMillis();
        for (GroupSendTransfer.ResultModel item : items) {
            try {
                // Type 306 becomes a contact item and 305 a group item, the same codes
                // collectSelectedId reads. Items with any other type are skipped.
                if (306 == item.getType()) {
                    ContactEntity contact = new ContactEntity();
                    contact.setFriendUserUID(item.getId());
                    contact.setNickname(item.getName());
                    contact.setAvatar(item.getAvatar());
                    contact.setRoleName(item.getRoleName());
                    contact.setRoleNameEn(item.getRoleNameEn());
                    list.add(new ContactSelectVO(contact));
                } else if (305 == item.getType()) {
                    GroupListEntity group = new GroupListEntity();
                    group.setGroupId(item.getId());
                    group.setGroupName(item.getName());
                    group.setGroupAvatar(item.getAvatar());
                    list.add(new ContactSelectVO(group));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Logs the conversion time in milliseconds and the number of items built.
        Logger.logDebug(StringScrambler.scramble("").intern() +
                (System.currentTimeMillis() - ss) + StringScrambler.scramble("").intern() +
                list.size());
        return list;
    }

    /**
     * Uses the same three conditions as onSendClick. If the rules change, update both places
     * together.
     */
    public final void updateSendButton() {
        // A null list counts as no members, just like an empty one.
        boolean noMember = memberAdapter.getData() == null || memberAdapter.getData().isEmpty();
        boolean noText = mBinding.typeRg.getCheckedRadioButtonId() == mBinding.textRb.getId() &&
                StringUtils.isTrimEmpty(mBinding.textEdt.getText().toString());
        boolean noAttach = mBinding.typeRg.getCheckedRadioButtonId() == mBinding.attachRb.getId() &&
                selectedFile == null;
        // A disabled button is also drawn at 0.7 alpha, so the user can see it is off.
        if (noMember || noText || noAttach) {
            mBinding.sendTv.setEnabled(false);
            mBinding.sendTv.setAlpha(0.7f);
        } else {
            mBinding.sendTv.setEnabled(true);
            mBinding.sendTv.setAlpha(1f);
        }
    }

    /**
     * Asks the server for the user's upload permissions on every attachment tap. The request
     * follows the app lifecycle rather than this screen's.
     */
    public final void loadUserAuthority() {
        // The login model must be present, because its user UID is read here without a null check.
        HttpEngine.postRequestAppLifecycle(
                new UserRoleAuthorityApi().withUserUid(SpManager.getInstance().getLoginModel().getUserUID()),
                new SimpleHttpCallback<HttpData<UserRoleAuthorityApi.UserRoleAuthorityBean>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        // A failed request is only logged, so no menu opens and the user gets no
                        // toast.
                        SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), e.getMessage());
                    }

                    @Override
                    public void onSucceed(HttpData<UserRoleAuthorityApi.UserRoleAuthorityBean> httpData) {
                        if (httpData != null && httpData.getData() != null) {
                            // A missing setting counts as an empty value, which never matches the
                            // allowed marker, so that kind of upload is denied.
                            String fileRule = httpData.getData().getUpFile() != null
                                    ? httpData.getData().getUpFile().getConfigValue()
                                    : "";
                            String allowedValue = StringScrambler.scramble("").intern();
                            // Each kind is allowed only when its config value equals the shared
                            // marker string exactly.
                            Boolean allowFile = allowedValue.equals(fileRule);
                            String mediaRule = httpData.getData().getUpImageVideoFile() != null
                                    ? httpData.getData().getUpImageVideoFile().getConfigValue()
                                    : "";
                            Boolean allowMedia = allowedValue.equals(mediaRule);
                            // A response without data leaves no menu open, just as a failure does.
                            showAttachMenu(allowFile, allowMedia);
                        }
                    }
                });
    }

    /**
     * Shows the attachment menu permitted by the user's upload authority.
     */
    public final void showAttachMenu(Boolean allowFile, Boolean allowMedia) {
        // Shows a bottom list whose items depend on the two permissions and records authMode, so
        // the select handler can map a position to a picker.
        String[] menuItems = getResources().getStringArray(R.array.chat_group_send_attach_menu);
        // Both allowed gives the full menu, and one allowed gives that menu alone. The first
        // assignment above is overwritten in every branch that shows the menu.
        if (allowFile && allowMedia) {
            authMode = 0;
            menuItems = getResources().getStringArray(R.array.chat_group_send_attach_menu);
        } else if (allowFile) {
            authMode = 1;
            menuItems = getResources().getStringArray(R.array.chat_group_send_attach_menu_file);
        } else if (allowMedia) {
            authMode = 2;
            menuItems = getResources().getStringArray(R.array.chat_group_send_attach_menu_img);
        } else {
            // Neither allowed: a toast shows and the method returns before authMode changes.
            ToastUtil.showUpperToast(R.string.get_user_authority_fail);
            return;
        }

        // Offset by the navigation bar height so the list sits above the navigation bar.
        new XPopup.Builder(this)
                .isDarkTheme(true)
                .hasShadowBg(Boolean.TRUE)
                .enableDrag(Boolean.FALSE)
                .isViewMode(Boolean.TRUE)
                .offsetY(-getNavigationBarHeightApi15())
                .asBottomList("", menuItems, null, -1,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                // In the full menu position 0 opens the media picker and any other
                                // position opens the file selector. In the single-kind menus every
                                // position opens that one picker.
                                if (authMode == 0) {
                                    if (position == 0) {
                                        // The size limit given to the picker defaults to 200. It
                                        // is replaced by the stored value only when that value
                                        // parses as a long.
                                        long size = 200;
                                        String sizeStr = SpManager.getInstance().getHostAddress();
                                        try {
                                            size = Long.parseLong(sizeStr);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Picks one image or video at a time. Its result goes to
                                        // handleMediaResult and then re-checks the send button. A
                                        // cancel changes nothing.
                                        PictureSelectorUtil.pickAllMediaSingleWithPermission(GroupSendActivity.this, size,
                                                new OnResultCallbackListener<LocalMedia>() {
                                                    @Override
                                                    public void onResult(ArrayList result) {
                                                        if (result != null && !result.isEmpty()) {
                                                            handleMediaResult(result);
                                                            updateSendButton();
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancel() {

                                                    }
                                                });
                                    } else {
                                        // The file selector's result returns through pickLauncher
                                        // to onPickResult.
                                        Intent intent = new Intent(GroupSendActivity.this, FileSelectorActivity.class);
                                        pickLauncher.launch(intent);
                                    }
                                } else if (authMode == 1) {
                                    Intent intent = new Intent(GroupSendActivity.this, FileSelectorActivity.class);
                                    pickLauncher.launch(intent);
                                } else if (authMode == 2) {
                                    // Same size limit and picker as position 0 of the full menu.
                                    long size = 200;
                                    String sizeStr = SpManager.getInstance().getHostAddress();
                                    try {
                                        size = Long.parseLong(sizeStr);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    PictureSelectorUtil.pickAllMediaSingleWithPermission(GroupSendActivity.this, size,
                                            new OnResultCallbackListener<LocalMedia>() {
                                                @Override
                                                public void onResult(ArrayList result) {
                                                    if (result != null && !result.isEmpty()) {
                                                        handleMediaResult(result);
                                                        updateSendButton();
                                                    }
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                                }
                            }
                        }, R.layout.pop_bottom_list, R.layout.pop_bottom_list_item)
                .show();
    }

    /** Handle media selection from picker. */
    public final void handleMediaResult(ArrayList<LocalMedia> result) {
        // The picker picks one item at a time, but every item in the list is still handled in
        // order, so the last one sets the final state.
        for (LocalMedia media : result) {
            // Items whose MIME type contains the first marker go through the image path, and those
            // containing the second go through the video path. Other items are ignored.
            if (media.getMimeType().contains(StringScrambler.scramble("").intern())) {
                showMediaLayout(true);
                // selectedFile first holds the uncompressed file. The preview layout shows before
                // compression finishes.
                selectedFile = PictureSelectorUtil.getMediaFile(getApplicationContext(), media);
                // Compression runs on an IO thread. Until onSuccess, mediaType and selectedFile
                // may still hold the earlier selection.
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<File>() {
                    @Override
                    public File doInBackground() {
                        return FileUtil.compressImage(selectedFile);
                    }

                    @Override
                    public void onSuccess(File result) {
                        // The compressed file replaces selectedFile only when compression returned
                        // a different object.
                        if (result != selectedFile) selectedFile = result;
                        mBinding.videoPlayIv.setVisibility(View.GONE);
                        // The type is set only after compression. A send started before this runs
                        // with the earlier type.
                        mediaType = 1;
                        ImageLoader.getInstance()
                                .load(selectedFile.getPath(), true)
                                .centerCrop(true)
                                .radius(ConvertUtils.dp2px(8))
                                .into(mBinding.attachIv);
                    }
                });
            } else if (media.getMimeType().contains(StringScrambler.scramble("").intern())) {
                pickedFile = PictureSelectorUtil.getMediaFile(getApplicationContext(), media);
                // A video over the size limit is sent as a plain file: mediaType becomes 3 and the
                // file card shows instead of a preview.
                if (MessageMediaUtil.isOverSizeLimit(pickedFile.length())) {
                    selectedFile = pickedFile;
                    mediaType = 3;
                    showMediaLayout(false);
                    showFileInfo();
                } else {
                    showMediaLayout(true);
                    // For a video within the limit, selectedFile becomes the extracted frame, used
                    // for the preview and the first upload. The video stays in pickedFile, and the
                    // play icon marks it as a video.
                    selectedFile = PictureSelectorUtil.extractVideoFrame(getApplicationContext(), pickedFile);
                    mBinding.videoPlayIv.setVisibility(View.VISIBLE);
                    mediaType = 2;
                    ImageLoader.getInstance()
                            .load(selectedFile.getPath(), true)
                            .centerCrop(true)
                            .radius(ConvertUtils.dp2px(8))
                            .into(mBinding.attachIv);
                }
            }
        }
    }

    /**
     * Type 305 adds the group ID and 306 the friend user UID. Other types add nothing, and the set
     * ignores duplicates.
     */
    public static void collectSelectedId(Set<String> contactIds, ContactSelectVO contact) {
        switch (contact.type) {
            case 305:
                contactIds.add(contact.group.getGroupId());
                break;
            case 306:
                contactIds.add(contact.contact.getFriendUserUID());
                break;
        }
    }

    /** Same as collectSelectedId. */
    public static void collectSelectedContact(Set<String> contactIds, ContactSelectVO contact) {
        // Delegates unchanged to collectSelectedId.
        collectSelectedId(contactIds, contact);
    }
}
