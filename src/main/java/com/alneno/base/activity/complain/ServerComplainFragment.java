/*
 * Collects a complaint about the current server: a type picked from a bottom list, free text, an
 * email address and pictures shown in a three-column grid. On submit, each picked picture is
 * compressed on an IO thread and handed to the shared UploadManager. The fragment's uploadListener
 * counts finished uploads and collects the returned URLs. Once every selected picture has
 * succeeded, it posts a ServerComplainApi request with the URLs joined into one string.
 * uploadedFiles holds pictures that have not yet uploaded successfully, so a later submit retries
 * only those. The listener is registered in initView and removed in onDestroy.
 */
package com.alneno.base.activity.complain;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.UiModeUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.owen.im.internal.cache.file.FileUtil;
import com.alneno.base.R;
import com.alneno.base.databinding.FragmentServerComplainBinding;
import com.alneno.base.fragment.BaseFragment;
import com.alneno.base.http.api.ServerComplainApi;
import com.alneno.base.oss.SimpleUploadListener;
import com.alneno.base.oss.UploadListener;
import com.alneno.base.oss.UploadManager;
import com.alneno.base.oss.core.UploadResult;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.mediapick.PictureSelectorUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServerComplainFragment extends BaseFragment<FragmentServerComplainBinding> {

    /**
     * Labels from the complaint_type array; the index of the chosen label is turned into a request
     * code by selectComplaintType.
     */
    public String[] complaintTypes;

    /**
     * Code sent as ufbContentGroup; it is not always the list index plus one.
     */
    public int complaintType;

    public String sourceId;

    public String sourceType;

    /**
     * Pictures picked by the user. Each new picker result replaces this list, and its size is the
     * target that uploadCount is compared with.
     */
    public List selectedMedia = new ArrayList<>();

    /**
     * Maps each file name to its LocalMedia. An entry is removed when its upload succeeds, so a
     * non-empty map means some pictures have not uploaded yet.
     */
    public Map uploadedFiles = new HashMap();

    /**
     * Counts upload callbacks, successes and failures alike; it is reset only when a submission
     * succeeds.
     */
    public int uploadCount = 0;

    public List uploadedUrls = new ArrayList();

    /**
     * Receives callbacks for every upload run by the UploadManager singleton. Callbacks that
     * arrive while the fragment is not visible are ignored.
     */
    public UploadListener uploadListener = new SimpleUploadListener() {

        @Override
        public void onUploadFailed(String what, Exception e) {
            if (!ServerComplainFragment.this.isVisible()) {
                return;
            }
            super.onUploadFailed(what, e);
            // A failure still counts toward the total, so loading stops once every picture has
            // reported back. For example, three pictures with one failure still reach a count of
            // 3.
            uploadCount++;
            if (uploadCount >= selectedMedia.size()) {
                hideLoading();
                ToastUtil.showUpperToast(R.string.complaint_fail);
            }
        }

        @Override
        public void onUploadSucceed(String what, UploadResult result) {
            if (!ServerComplainFragment.this.isVisible()) {
                return;
            }
            uploadCount++;
            uploadedUrls.add(result.getUrl());
            uploadedFiles.remove(what);
            // Submitting needs the count reached and no file left pending. For example, with two
            // pictures where one failed, the second success gives a count of 2 but the failed name
            // is still in the map, so the failure toast is shown instead.
            if (uploadCount >= selectedMedia.size() && uploadedFiles.isEmpty()) {
                submitComplaint();
            } else if (uploadCount >= selectedMedia.size()) {
                ToastUtil.showUpperToast(R.string.complaint_fail);
                hideLoading();
            }
        }

    };

    public ComplainPictureAdapter pictureAdapter;

    /**
     * initView reads these arguments back with matching key expressions.
     */
    public static ServerComplainFragment newInstance(String sourceId, String sourceType) {
        Bundle bundle = new Bundle();
        bundle.putString(StringScrambler.scramble("").intern(), sourceId);
        bundle.putString(StringScrambler.scramble("").intern(), sourceType);
        ServerComplainFragment fragment = new ServerComplainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_server_complain;
    }

    @Override
    public void initData() {
        setOnSingleClickListener(binding.serviceComplainTypeTv, this::onTypeClick);
        setOnSingleClickListener(binding.serviceComplainSubmitBtn, this::onSubmitClick);
    }

    @Override
    public void initView() {
        sourceId = getArguments().getString(StringScrambler.scramble("").intern());
        sourceType = getArguments().getString(StringScrambler.scramble("").intern());
        // Submit stays disabled until updateSubmitState, which updatePhotoCount below calls, finds
        // a picture and a valid email.
        binding.serviceComplainSubmitBtn.setEnabled(false);
        complaintTypes = getResources().getStringArray(R.array.complaint_type);
        // Shows the first label and sets complaintType to 1.
        selectComplaintType(0);
        updatePhotoCount(0);
        pictureAdapter = new ComplainPictureAdapter(selectedMedia);
        binding.serviceComplainPhotoRv.setAdapter(pictureAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        binding.serviceComplainPhotoRv.setLayoutManager(gridLayoutManager);
        // The counter format is filled with the current length and 200. This code only displays
        // 200 and does not enforce it as a limit.
        binding.serviceComplainContentNumTv.setText(String.format(StringScrambler.scramble("").intern(), 0, 200));
        String currentAccountKey = SpManager.getInstance().getCurrentAccountKey();
        String serviceName = StringUtils.getString(R.string.network_detection_enterprise, currentAccountKey);
        // When the default switch is on, the last login key replaces the enterprise-labelled
        // account key.
        if (SpManager.getInstance().isDefaultSwitchOn()) {
            serviceName = SpManager.getInstance().getLastLoginKey();
        }
        binding.serviceComplainServerEdt.setText(serviceName);
        // 不可编辑
        binding.serviceComplainServerEdt.setEnabled(false);
        binding.serviceComplainContentEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateContentCount(s.length());
            }
        });
        // Only email edits and photo-count changes re-check the submit button; content edits only
        // refresh the counter.
        binding.serviceComplainEmailEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        pictureAdapter.setOnActionClickListener(new ComplainPictureAdapter.OnActionClickListener() {
            @Override
            public void onAddClick() {
                // The current selection is passed to the picker. An empty result is ignored, so
                // the picker cannot clear every picture.
                PictureSelectorUtil.pickSelectedImages(getActivity(), selectedMedia, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onResult(ArrayList result) {
                        if (result != null && !result.isEmpty()) {
                            // The list reference is replaced, so the adapter must be given the new
                            // list through setData.
                            selectedMedia = result;
                            pictureAdapter.setData(selectedMedia);
                            updatePhotoCount(result.size());
                        }
                    }
                });
            }

            @Override
            public void onRemoveClick(int index) {
                // The adapter shares this list, so notifyDataSetChanged is enough after removing
                // in place.
                selectedMedia.remove(index);
                updatePhotoCount(selectedMedia.size());
                pictureAdapter.notifyDataSetChanged();
            }
        });
        UploadManager.getInstance().addListener(uploadListener);
    }

    private void onTypeClick(View view) {
        showComplaintTypePopup();
    }

    /**
     * If pending files remain, only those are retried. If every upload already succeeded, the
     * upload step is skipped and the complaint is submitted directly. Otherwise this is the first
     * attempt and every picture is uploaded.
     */
    private void onSubmitClick(View view) {
        showLoading("");
        if (!uploadedFiles.isEmpty()) {
            uploadSelectedFiles();
        } else if (!uploadedUrls.isEmpty()) {
            submitComplaint();
        } else {
            uploadSelectedFiles();
        }
    }

    /**
     * The first pass uploads every selected picture and records it in uploadedFiles; the retry
     * pass walks the remaining entries without adding any.
     */
    public final void uploadSelectedFiles() {
        if (uploadedFiles.isEmpty()) {
            for (Iterator it = selectedMedia.iterator(); it.hasNext(); ) {
                LocalMedia localMedia = (LocalMedia) it.next();
                File file = PictureSelectorUtil.getMediaFile(getActivity(), localMedia);
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<File>() {
                    @Override
                    public File doInBackground() {
                        return FileUtil.compressFile(file);
                    }

                    @Override
                    public void onSuccess(File result) {
                        // The original file name is the upload identifier, and the listener
                        // removes map entries by the callback's what, so the two are expected to
                        // match.
                        UploadManager.getInstance().upload(result.getPath(), 10, file.getName());
                        uploadedFiles.put(file.getName(), localMedia);
                    }
                });
            }
        } else {
            for (Iterator it = uploadedFiles.keySet().iterator(); it.hasNext(); ) {
                String name = (String) it.next();
                LocalMedia media = (LocalMedia) uploadedFiles.get(name);
                File file = PictureSelectorUtil.getMediaFile(getActivity(), media);
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<File>() {
                    @Override
                    public File doInBackground() {
                        return FileUtil.compressFile(file);
                    }

                    @Override
                    public void onSuccess(File result) {
                        UploadManager.getInstance().upload(result.getPath(), 10, file.getName());
                    }
                });
            }
        }
    }

    /**
     * The position in the list maps to the code sent: positions 0 to 5 give 1 to 6, position 6
     * gives 8 and position 7 gives 7. Any other position leaves the previous code unchanged.
     */
    public final void selectComplaintType(int type) {
        binding.serviceComplainTypeTv.setText(complaintTypes[type]);
        switch (type) {
            case 0:
                complaintType = 1;
                break;
            case 1:
                complaintType = 2;
                break;
            case 2:
                complaintType = 3;
                break;
            case 3:
                complaintType = 4;
                break;
            case 4:
                complaintType = 5;
                break;
            case 5:
                complaintType = 6;
                break;
            case 6:
                complaintType = 8;
                break;
            case 7:
                complaintType = 7;
                break;
        }
    }

    public final void updateContentCount(int len) {
        binding.serviceComplainContentNumTv.setText(String.format(StringScrambler.scramble("").intern(), len, 200));
    }

    public final void updateSubmitState() {
        String email = binding.serviceComplainEmailEdt.getText().toString();
        // Enabled only with at least one picture and an email that is non-blank and matches the
        // email pattern.
        binding.serviceComplainSubmitBtn.setEnabled(!selectedMedia.isEmpty() && !StringUtils.isSpace(email) && RegexUtils.isEmail(email));
    }

    public final void updatePhotoCount(int len) {
        // The label shows the current count against 9 and then re-checks the submit state.
        binding.serviceComplainPhotoNumTv.setText(getFormattedString(R.string.picture_num_template, String.valueOf(len), String.valueOf(9)));
        updateSubmitState();
    }

    /**
     * Puts the separator between URLs but not after the last one, so three URLs give a, separator,
     * b, separator, c.
     */
    public final String joinUploadedUrls() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < uploadedUrls.size(); i++) {
            if (i == uploadedUrls.size() - 1) {
                builder.append((String) uploadedUrls.get(i));
            } else {
                builder.append((String) uploadedUrls.get(i));
                builder.append(StringScrambler.scramble("").intern());
            }
        }
        return builder.toString();
    }

    public final void showComplaintTypePopup() {
        // The popup is shifted up by the navigation bar height, and the chosen position goes to
        // selectComplaintType.
        new XPopup.Builder(getActivity()).isLightStatusBar(true).hasShadowBg(true).isDarkTheme(UiModeUtil.isDarkMode(getActivity())).offsetY(-getNavigationBarHeight()).asBottomList("", complaintTypes, null, -1, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                selectComplaintType(position);
            }
        }, R.layout.custom_xpopup_bottom_impl_list, R.layout.custom_xpopup_adapter_text_match).show();
    }

    public final void submitComplaint() {
        ServerComplainApi api = new ServerComplainApi();
        api.setUfbComment(binding.serviceComplainContentEdt.getText().toString()).setUfbContentGroup(complaintType).setUfbImages(joinUploadedUrls()).setUfbToType(sourceType).setUfbUserEmail(binding.serviceComplainEmailEdt.getText().toString()).setUfbTo(SpManager.getInstance().getCurrentAccountKey()).setUserUid(SpManager.getInstance().getLoginModel().getUserUID()).setNickname(SpManager.getInstance().getLoginModel().getNickname()).setUsername(SpManager.getInstance().getLoginModel().getUserName());
        // sourceType decides whether sourceId is sent as a group id or a user id; any other value
        // sends neither.
        if (sourceType.equals(StringScrambler.scramble("").intern())) {
            api.setUfbToGroupId(sourceId);
        } else if (sourceType.equals(StringScrambler.scramble("").intern())) {
            api.setUfbToUserId(sourceId);
        }
        HttpEngine.postRequest(this, api, new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<String> data) {
                // Clears the upload state so that a new complaint starts fresh, then closes the
                // host activity.
                uploadCount = 0;
                uploadedFiles.clear();
                uploadedUrls.clear();
                hideLoading();
                getActivity().finish();
            }

            @Override
            public void onFail(Exception e) {
                // uploadedUrls is kept, so pressing submit again after all uploads succeeded goes
                // straight back to submitComplaint.
                hideLoading();
                ToastUtil.showUpperToast(R.string.complaint_fail);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the singleton from calling back into a destroyed fragment.
        UploadManager.getInstance().removeListener(uploadListener);
    }
}
