/*
 * Runs a complaint form in which the user picks a complaint type, writes text, enters an email and
 * attaches pictures, then sends it all to the server. Pictures are prepared on an IO thread and
 * handed to the shared UploadManager. The fragment's upload listener counts results, gathers URLs
 * and sends the complaint once every selected picture has an uploaded URL. Upload progress lives
 * in four fields: selectedPictures, pendingMedia, uploadCount and uploadedUrls. The submit click
 * reads them to choose between a first upload, a retry of leftover uploads or a resend. A
 * successful send clears that state and closes the hosting activity.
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
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.owen.im.internal.cache.file.FileUtil;
import com.alneno.base.R;
import com.alneno.base.databinding.FragmentSystemComplainBinding;
import com.alneno.base.fragment.BaseFragment;
import com.alneno.base.http.api.SystemComplainApi;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SystemComplainFragment extends BaseFragment<FragmentSystemComplainBinding> {
    /**
     * Labels from the complaint_type array, indexed by picker position; setComplaintType reads it
     * directly, so positions must stay inside its length.
     */
    public String[] complaintTypes;
    /**
     * Server code chosen by setComplaintType, not the picker position itself.
     */
    public int complaintType;
    public ComplainPictureAdapter pictureAdapter;
    /**
     * Read from the arguments in initView; targetType decides which id field sendComplaint fills
     * with targetId.
     */
    public String targetId;
    public String targetType;
    /**
     * Shown by the adapter and uploaded on submit; a picker result replaces the whole list, so the
     * adapter must then be handed the new list.
     */
    public List<LocalMedia> selectedPictures = new ArrayList<>();
    /**
     * Keyed by media file name, which is also the upload id given to UploadManager; successes are
     * removed, so what remains are uploads still to retry.
     */
    public Map<String, LocalMedia> pendingMedia = new HashMap<>();
    /**
     * Counts both failures and successes and is compared with selectedPictures.size(); it is only
     * reset after a successful send.
     */
    public int uploadCount = 0;
    /**
     * Filled in completion order and kept across retries, so a retry only adds the URLs still
     * missing.
     */
    public List<String> uploadedUrls = new ArrayList<>();

    /**
     * Registered in initView and removed in onDestroy; each callback is ignored while the fragment
     * is not visible.
     */
    public UploadListener uploadListener = new SimpleUploadListener() {
        @Override
        public void onUploadFailed(String uploadId, Exception exception) {
			if (!isVisible()){
				return;
			}
            super.onUploadFailed(uploadId, exception);
            // A failure counts toward the total but leaves its entry in pendingMedia, so the next
            // submit retries it.
            uploadCount++;
        }

        @Override
        public void onUploadSucceeded(String uploadId, UploadResult result) {
			if (!isVisible()){
				return;
			}
            uploadCount++;
            uploadedUrls.add(result.getUrl());
            pendingMedia.remove(uploadId);
            // Example with three pictures: fail, succeed, succeed gives a count of 3 with one
            // entry still pending, so the toast shows; retrying that one raises the count to 4
            // with nothing pending, so the complaint is sent.
            if (uploadCount >= selectedPictures.size() && pendingMedia.isEmpty()) {
                sendComplaint();
            }else if (uploadCount >= selectedPictures.size()) {
                ToastUtil.showUpperToast(R.string.complaint_fail);
                hideLoading();
            }
        }
    };

    public static SystemComplainFragment newInstance(String targetId,String targetType) {
        Bundle args = new Bundle();
        // Both strings go into the argument bundle under keys that initView reads back.
        args.putString(StringScrambler.scramble("").intern(), targetId);
        args.putString(StringScrambler.scramble("").intern(), targetType);
        SystemComplainFragment fragment = new SystemComplainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_system_complain;
    }

    @Override
    public void initView() {
        targetId = getArguments().getString(StringScrambler.scramble("").intern());
        targetType = getArguments().getString(StringScrambler.scramble("").intern());
        // Stays disabled until updateSubmitState sees a picture and a valid email.
        binding.systemComplainSubmitBtn.setEnabled(false);

        complaintTypes = getResources().getStringArray(R.array.complaint_type);
        
        // Defaulting to the first entry ensures complaintType holds a code even if the picker is
        // never opened.
        setComplaintType(0);
        // Also runs updateSubmitState, which keeps the button off because no picture is selected
        // yet.
        updatePhotoCount(0);

        // The adapter gets this same list instance, so deletions made on it in place only need
        // notifyDataSetChanged.
        pictureAdapter = new ComplainPictureAdapter(selectedPictures);
        binding.systemComplainPhotoRv.setAdapter(pictureAdapter);

        // Initial counter, 0 against the 200 limit, formatted as in updateContentCount.
        binding.systemComplainContentNumTv.setText(String.format(StringScrambler.scramble("").intern() ,0,200));
        binding.systemComplainContentEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only refreshes the counter; the content text does not affect whether submit is
                // enabled.
                updateContentCount(s.length());
            }
        });

        binding.systemComplainEmailEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each email edit re-runs the submit check.
                updateSubmitState();
            }
        });
        
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        binding.systemComplainPhotoRv.setLayoutManager(layoutManager);

        pictureAdapter.setOnActionClickListener(new ComplainPictureAdapter.OnActionClickListener() {
            @Override
            public void onAddClick() {
                PictureSelectorUtil.pickSelectedImages(
                        getActivity(),
                        selectedPictures,
                        new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // A null or empty result keeps the current selection.
                                if (result == null || result.isEmpty()) return;
                                // After this the adapter still holds the old list, which is why
                                // updatePictures is called next.
                                selectedPictures = result;
                                pictureAdapter.updatePictures(selectedPictures);
                                updatePhotoCount(result.size());
                            }

                            @Override
                            public void onCancel() {
                            }
                        }
                );
            }

            @Override
            public void onDeleteClick(int position) {
                // The position indexes the list the adapter currently shows, which is
                // selectedPictures.
                selectedPictures.remove(position);
                updatePhotoCount(selectedPictures.size());
                pictureAdapter.notifyDataSetChanged();
            }
        });

        // Uploads report through this listener, so it must be registered before the first submit.
        UploadManager.getInstance().addListener(uploadListener);
    }

    @Override
    public void initData() {
        setOnSingleClickListener(binding.systemComplainTypeTv, this::onComplaintTypeClick);
        setOnSingleClickListener(binding.systemComplainSubmitBtn, this::onSubmitClick);
    }

    private void showComplaintTypePicker() {
        // Bottom list with an empty title, no icons and a checked position of -1, shifted up by
        // the status bar inset; a selection goes to setComplaintType.
        new XPopup.Builder(getActivity()).isLightStatusBar(true)
                .hasShadowBg(true)
                .offsetY(-getStatusBarInset())
                .asBottomList(
                        "", complaintTypes,
                        null, -1,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                setComplaintType(position);
                            }
                        },
                        R.layout.custom_xpopup_bottom_impl_list,
                        R.layout.custom_xpopup_adapter_text_match)
                .show();
    }

    private void setComplaintType(int type) {
        // An index at or beyond the array length throws here; positions outside 0 to 7 leave the
        // previous code.
        binding.systemComplainTypeTv.setText(complaintTypes[type]);

        // Maps the picker position to the server's complaint type code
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
                // Positions 6 and 7 map to codes 8 and 7, not in sequence.
                complaintType = 8;
                break;
            case 7:
                complaintType = 7;
                break;
        }

    }

    private void updatePhotoCount(int count) {
        // Shows the count against a fixed maximum of 9.
        binding.systemComplainPhotoNumTv.setText(getFormattedString(R.string.picture_num_template, String.valueOf(count), String.valueOf(9)));

        updateSubmitState();
    }

    private void updateContentCount(int count) {
        binding.systemComplainContentNumTv.setText(String.format(StringScrambler.scramble("").intern(), count, 200));
    }

    private void updateSubmitState() {
        String email = binding.systemComplainEmailEdt.getText().toString();
        // Enabled only with at least one picture and an email that is neither blank nor failing
        // the regex.
        binding.systemComplainSubmitBtn.setEnabled(!selectedPictures.isEmpty() && !StringUtils.isSpace(email) && RegexUtils.isEmail(email));
    }

    private void uploadSelectedMedia() {

        // An empty pendingMedia means nothing has been started, so all pictures are uploaded;
        // otherwise only the leftover entries are.
        if (pendingMedia.isEmpty()) {
            for (LocalMedia media : selectedPictures) {
                File mediaFile = PictureSelectorUtil.getMediaFile(getActivity(), media);
                // File preparation runs on an IO thread; onSuccess then starts the upload with the
                // file name as its id.
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<File>() {
                    @Override
                    public File doInBackground() {
                        return FileUtil.prepareUploadFile(mediaFile);
                    }

                    @Override
                    public void onSuccess(File file) {
                        UploadManager.getInstance().upload(file.getPath(), 10, mediaFile.getName());
                        // The entry is added only once the upload has been handed over, keyed by
                        // the same name the listener removes.
                        pendingMedia.put(mediaFile.getName(),media);
                    }
                });

            }
        } else {
            // Retry only the uploads that have not succeeded yet
            Set<String> keys = pendingMedia.keySet();
            for (String key : keys) {
                LocalMedia media = pendingMedia.get(key);
                File mediaFile = PictureSelectorUtil.getMediaFile(getActivity(), media);
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<File>() {
                    @Override
                    public File doInBackground() {
                        return FileUtil.prepareUploadFile(mediaFile);
                    }

                    @Override
                    public void onSuccess(File file) {
                        // No put here, because the entry is already in pendingMedia.
                        UploadManager.getInstance().upload(file.getPath(), 10, mediaFile.getName());
                    }
                });

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener so upload results no longer reach a destroyed fragment.
        UploadManager.getInstance().removeListener(uploadListener);
    }

    private void onComplaintTypeClick(View view) {
        showComplaintTypePicker();
    }

    private void onSubmitClick(View view) {
        // Loading is hidden by a failed send, by the listener's incomplete case or by a successful
        // send.
        showLoading("");

        // Leftover uploads are retried. With no URLs, everything is uploaded. With all URLs
        // present after a failed send, the complaint is resent without uploading again.
        if (!pendingMedia.isEmpty()) {
            uploadSelectedMedia();
        } else if (uploadedUrls.isEmpty()) {
            uploadSelectedMedia();
        } else {
            sendComplaint();
        }
    }

    private void sendComplaint() {
        SystemComplainApi api = new SystemComplainApi();
        api.setContent(binding.systemComplainContentEdt.getText().toString())
                .setType(complaintType)
                .setImageUrls(joinUploadedUrls())
                .setTargetType(targetType)
                .setEmail(binding.systemComplainEmailEdt.getText().toString())
                .setUserUid(SpManager.getInstance().getLoginModel().getUserUID())
                .setNickname(SpManager.getInstance().getLoginModel().getNickname())
                .setUserName(SpManager.getInstance().getLoginModel().getUserName());

        // targetType is compared with two constant values to choose setTargetId or setAltTargetId;
        // any other value leaves both unset.
        if (targetType.equals(StringScrambler.scramble("").intern())) {
            api.setTargetId(targetId);
        } else if (targetType.equals(StringScrambler.scramble("").intern())) {
            api.setAltTargetId(targetId);
        }

        HttpEngine.postRequest(
                this,
                api,
                new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        hideLoading();
                        ToastUtil.showUpperToast(R.string.complaint_fail);

                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        // State is reset before the activity finishes, so nothing carries over
                        // into another attempt.
                        uploadCount = 0;
                        pendingMedia.clear();
                        uploadedUrls.clear();
                        hideLoading();
                        getActivity().finish();
                    }
                });

    }

    /**
     * Puts the separator between URLs but not after the last: [a, b] gives a, separator, b, and an
     * empty list gives an empty string.
     */
    private String joinUploadedUrls() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < uploadedUrls.size(); i++) {
            if (i == uploadedUrls.size() - 1) {
                builder.append(uploadedUrls.get(i));
            } else {
                builder.append(uploadedUrls.get(i));
                builder.append(StringScrambler.scramble("").intern());
            }
        }

        return builder.toString();
    }
}
