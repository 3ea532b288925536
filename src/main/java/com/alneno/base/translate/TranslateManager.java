/*
 * Stores translation settings per user and dialog on the device, and sends text to a remote
 * translation API. There are two stores. One holds a single JSON entity per user and dialog;
 * getSavedEntity reads it and saveEntity writes it. The other holds, for each app token, a JSON
 * map keyed by authorization; getChatEntity reads it and putChatEntity rewrites it whole.
 * Translation results go either to the listeners registered on the shared singleton, or to the one
 * callback passed to translateWithListener. uploadTranslateConfig reads both stores for one user
 * and dialog and sends them together in one request.
 */
package com.alneno.base.translate;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.alneno.base.http.api.TranslateToApi;
import com.alneno.base.http.api.UploadTranslateConfigApi;
import com.alneno.base.utils.GsonUtils;
import com.alneno.base.utils.SpManager;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.exception.ResultException;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TranslateManager {

    /**
     * Volatile, so that the double-checked locking below never shows another thread a half-built
     * instance.
     */
    private volatile static TranslateManager instance = null;

    /**
     * Creates the shared instance on first use. The second null check inside the lock stops two
     * threads that both saw null from each creating an instance.
     */
    public static TranslateManager getInstance() {
        if (instance == null) {
            synchronized (TranslateManager.class) {
                if (instance == null) {
                    instance = new TranslateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Copy-on-write list, so each notify loop walks a snapshot. A listener added during a dispatch
     * is first called on the next dispatch, and an add from another thread cannot break a loop
     * that is running.
     */
    private List<TranslateContentCallback> mTranslateListeners = new CopyOnWriteArrayList<>();

    /**
     * Each outcome carries the tag the caller gave to translate, so one listener can tell apart
     * several requests in flight.
     */
    public interface TranslateContentCallback {

        void onSuccess(String tag, String content);

        /**
         * onHttpError receives failures whose ResultException carries response data. onError
         * receives every other failure, including failed argument checks and empty results.
         */
        void onHttpError(String tag, ResultException e);
        void onError(String tag, Exception e);

    }

    /**
     * 获取已保存的配置
     */
    public TranslateEntity getSavedEntity(String userUid, String dialogId) {
        // A null user returns null without reading storage. A missing or empty stored string also
        // gives null, so callers must handle null.
        if (userUid == null) {
            return null;
        }
        // The key joins the user id, a constant string and the dialog id. A null dialogId becomes
        // the text "null" through string concatenation.
        String entityStr = SpManager.getInstance().getKeyedString(userUid + StringScrambler.scramble("").intern() + dialogId);
        TranslateEntity entity = null;
        if (!TextUtils.isEmpty(entityStr)) {
            entity = GsonUtils.getGson().fromJson(entityStr, TranslateEntity.class);
        }
        return entity;
    }

    /**
     * 获取已保存的配置
     *
     */
    public TranslateEntity getChatEntity(String appToken, String authorization) {
        // appToken selects the stored map and authorization selects the entry within it. The
        // result is null if either argument is null, nothing is stored, or the map has no entry
        // for authorization.
        if (appToken == null || authorization == null) {
            return null;
        }
        String entityStr = SpManager.getInstance().getSettingForKey(appToken);
        TranslateEntity entity = null;
        if (!TextUtils.isEmpty(entityStr)) {
            TranslateChatEntity chatEntity = GsonUtils.getGson().fromJson(entityStr, TranslateChatEntity.class);
            if (chatEntity != null && chatEntity.getTranslateEntityMap() != null) {
                entity = chatEntity.getTranslateEntityMap().get(authorization);
            }
        }
        return entity;
    }

    /**
     * Each notify method calls the registered listeners in the order they were added, on the
     * thread that calls notify.
     */
    public final void notifySuccess(String tag, String content) {
        for (TranslateContentCallback listener : mTranslateListeners) {
            listener.onSuccess(tag, content);
        }
    }

    public final void notifyHttpFailure(String tag, ResultException exception) {
        for (TranslateContentCallback listener : mTranslateListeners) {
            listener.onHttpError(tag, exception);
        }
    }

    public final void notifyFailure(String tag, Exception exception) {
        for (TranslateContentCallback listener : mTranslateListeners) {
            listener.onError(tag, exception);
        }
    }

    public void addTranslateListener(TranslateContentCallback listener) {
        mTranslateListeners.add(listener);
    }


    /**
     * The checks run in order: missing user, then missing entity, then, only when checkIsOpen is
     * true, translation switched off. Each failed check goes to every listener's onError, and no
     * request is sent.
     */
    public void translate(String tag, String userUid, TranslateEntity entity, String content, boolean checkIsOpen) {
        if (TextUtils.isEmpty(userUid)) {
            notifyFailure(tag, new IllegalArgumentException(StringScrambler.scramble("").intern()));
            return;
        }
        if (entity == null) {
            notifyFailure(tag, new IllegalArgumentException(StringScrambler.scramble("").intern()));
            return;
        }
        if (checkIsOpen && !entity.isOpenTranslate()) {
            notifyFailure(tag, new IllegalArgumentException(StringScrambler.scramble("").intern()));
            return;
        }
        // StringUtils.isSpace is true for text made only of whitespace, and such content succeeds
        // at once with the trimmed text. For example, "  \n" succeeds as "" with no network call.
        if (StringUtils.isSpace(content)) {
            notifySuccess(tag, content.trim());
            return;
        }
        // The request carries the content, the entity's channel code and, as the target, the
        // entity's language code. The user id is sent along with them.
        HttpEngine.postRequestAppLifecycle(new TranslateToApi()
                .setContent(content)
                .setChannelCode(entity.getTranslateChannelCode())
                .setTo(entity.getTranslateLanguageCode())
                .setUserUid(userUid),
                new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception exception) {
                        // A ResultException that carries response data is routed to onHttpError. A
                        // ResultException without data, or any other exception, goes to the
                        // general failure path.
                        if (exception instanceof ResultException) {
                            ResultException resultException = (ResultException) exception;
                            if (null != resultException.getHttpData()) {
                                invokeHttpFailure(TranslateManager.this, tag, resultException);
                                return;
                            }
                        }
                        invokeFailure(TranslateManager.this, tag, exception);
                    }

                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (result.getData() != null) {
                            invokeSuccess(TranslateManager.this, tag, result.getData());
                        } else {
                            // A successful response with null data is turned into a failure
                            // through onFail. Listeners therefore get onError, never a null
                            // success.
                            onFail(new IllegalArgumentException(StringScrambler.scramble("").intern()));
                        }
                    }
                });
    }

    /**
     * These static helpers let the anonymous callback reach the outer instance's notify methods by
     * passing TranslateManager.this explicitly.
     */
    public static void invokeSuccess(TranslateManager receiver, String tag, String content) {
        receiver.notifySuccess(tag, content);
    }

    public static void invokeHttpFailure(TranslateManager receiver, String tag, ResultException e) {
        receiver.notifyHttpFailure(tag, e);
    }

    public static void invokeFailure(TranslateManager receiver, String tag, Exception e) {
        receiver.notifyFailure(tag, e);
    }

    /**
     * Same checks, request and error routing as translate, but every outcome goes only to the
     * given listener. The registered listeners are not notified.
     */
    public void translateWithListener(String tag, String userUid, TranslateEntity entity, String content, boolean checkIsOpen, TranslateContentCallback listener) {
        if (TextUtils.isEmpty(userUid)) {
            listener.onError(tag, new IllegalArgumentException(StringScrambler.scramble("").intern()));
            return;
        }
        if (entity == null) {
            listener.onError(tag, new IllegalArgumentException(StringScrambler.scramble("").intern()));
            return;
        }
        if (checkIsOpen && !entity.isOpenTranslate()) {
            listener.onError(tag, new IllegalArgumentException(StringScrambler.scramble("").intern()));
            return;
        }
        if (StringUtils.isSpace(content)) {
            listener.onSuccess(tag, content.trim());
            return;
        }
        HttpEngine.postRequestAppLifecycle(new TranslateToApi()
                .setContent(content)
                .setChannelCode(entity.getTranslateChannelCode())
                .setTo(entity.getTranslateLanguageCode())
                .setUserUid(userUid),
                new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (result.getData() != null) {
                            listener.onSuccess(tag, result.getData());
                        } else {
                            onFail(new IllegalArgumentException(StringScrambler.scramble("").intern()));
                        }
                    }

                    @Override
                    public void onFail(Exception exception) {
                        if (exception instanceof ResultException) {
                            ResultException resultException = (ResultException) exception;
                            if (null != resultException.getHttpData()) {
                                listener.onHttpError(tag, resultException);
                                return;
                            }
                        }
                        listener.onError(tag, exception);
                    }
                });
    }

    public void saveEntity(String userUid, String dialogId, TranslateEntity entity) {
        if (userUid == null) {
            return;
        }
        try {
            // Carries over the stored translateId. If nothing is stored yet, getSavedEntity
            // returns null and this line throws. The catch swallows the exception, so the passed
            // entity keeps its own id.
            TranslateEntity entityFromSp = getSavedEntity(userUid, dialogId);
            entity.setTranslateId(entityFromSp.getTranslateId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null entity is stored as an empty string. The id copy above also throws on a null
        // entity, and that exception is caught.
        String entityStr = "";
        if (entity != null) {
            entityStr = GsonUtils.getGson().toJson(entity);
        }
        SpManager.getInstance().saveKeyedString(userUid + "" + dialogId, entityStr);
    }

    public void setTranslateOpen(String userUid, String dialogId, boolean isOpen) {
        // Read-modify-write. When nothing is stored, a default TranslateEntity is created, so
        // setting the switch also creates the record.
        TranslateEntity entity = getSavedEntity(userUid, dialogId);
        if (entity == null) {
            entity = new TranslateEntity();
        }
        entity.setOpenTranslate(isOpen);
        saveEntity(userUid, dialogId, entity);
    }

    /**
     *  保存翻译配置配置
     */
    public TranslateEntity saveTranslateConfig(String appToken, String authorization,
                                               String channel, String channelName, String languageCode, String languageName) {
        if (appToken == null || authorization == null) {
            return null;
        }
        // Builds a new entity from the arguments, then copies the id and switch state from any
        // existing entry for this authorization. The open flag is not an argument, so changing
        // channel or language keeps the current on or off state.
        TranslateEntity entity = new TranslateEntity();
        entity.setTranslateChannelCode(channel);
        entity.setTranslateChannelName(channelName);
        entity.setTranslateLanguageCode(languageCode);
        entity.setTranslateLanguageName(languageName);
        TranslateChatEntity chatEntity = null;
        try {
            String chatEntityStr = SpManager.getInstance().getSettingForKey(appToken);
            if (!TextUtils.isEmpty(chatEntityStr)) {
                chatEntity = GsonUtils.getGson().fromJson(chatEntityStr, TranslateChatEntity.class);
            }
            if (chatEntity != null && chatEntity.getTranslateEntityMap() != null) {
                TranslateEntity translateEntity = chatEntity.getTranslateEntityMap().get(authorization);
                if (translateEntity != null) {
                    entity.setTranslateId(translateEntity.getTranslateId());
                    entity.setOpenTranslate(translateEntity.isOpenTranslate());
                }
            }
        } catch (Exception exception) {

        }
        putChatEntity(appToken, authorization, entity);
        return entity;
    }

    /**
     *  保存翻译配置配置
     */
    public TranslateEntity saveNewEntity(String appToken, String authorization,
                                         String channel, String channelName, String languageCode, String languageName, boolean isOpen, long translateId) {
        if (appToken == null || authorization == null) {
            return null;
        }
        // Unlike saveTranslateConfig, every field comes from the arguments, including the id and
        // the switch, so any stored values for this authorization are replaced.
        TranslateEntity entity = new TranslateEntity();
        entity.setOpenTranslate(isOpen);
        entity.setTranslateChannelCode(channel);
        entity.setTranslateChannelName(channelName);
        entity.setTranslateLanguageCode(languageCode);
        entity.setTranslateLanguageName(languageName);
        entity.setTranslateId(translateId);
        putChatEntity(appToken, authorization, entity);
        return entity;
    }

    /**
     *  保存是否开启翻译
     */
    public TranslateEntity updateOpenTranslate(String appToken, String authorization, boolean isOpen) {
        if (appToken == null || authorization == null) {
            return null;
        }
        // Only updates an entry that already exists. When nothing is stored it returns null
        // instead of creating an entry, unlike setTranslateOpen.
        TranslateEntity translateEntity = getChatEntity(appToken, authorization);
        if (null == translateEntity) {
            return null;
        }
        translateEntity.setOpenTranslate(isOpen);
        putChatEntity(appToken, authorization, translateEntity);
        return translateEntity;
    }


    public void putChatEntity(String appToken, String authorization, TranslateEntity entity) {
        if (appToken == null || authorization == null || entity == null) {
            return;
        }

        // Loads the whole map for appToken, creating an empty object and map when none is stored.
        // The entry is then put, replacing any earlier one for the same authorization, and the
        // whole JSON is written back. For example, a stored {a:E1} followed by put(b, E2) is saved
        // as {a:E1, b:E2}.
        TranslateChatEntity chatEntity = null;
        String chatEntityStr = SpManager.getInstance().getSettingForKey(appToken);
        if (!TextUtils.isEmpty(chatEntityStr)) {
            chatEntity = GsonUtils.getGson().fromJson(chatEntityStr, TranslateChatEntity.class);
        }
        if (chatEntity == null) {
            chatEntity = new TranslateChatEntity();
        }

        if (chatEntity.getTranslateEntityMap() == null) {
            chatEntity.setTranslateEntityMap(new HashMap<>());
        }

        Map<String, TranslateEntity> translateEntityMap = chatEntity.getTranslateEntityMap();
        translateEntityMap.put(authorization, entity);
        chatEntity.setTranslateEntityMap(translateEntityMap);
        SpManager.getInstance().saveScopedString(appToken, GsonUtils.getGson().toJson(chatEntity));
    }

    /**
     * 同步翻译配置
     */
    public void uploadTranslateConfig(String authorization, String dialogId) {
        // Both stores are read with the same two arguments. authorization serves as the user id
        // and as the app token, and dialogId serves as the dialog id and as the map key.
        TranslateEntity translateEntity = getSavedEntity(authorization, dialogId);
        TranslateEntity chatEntity = getChatEntity(authorization, dialogId);
        UploadTranslateConfigApi configApi = new UploadTranslateConfigApi();
        // The send-direction fields and the id come from the chat entity; the receive-direction
        // fields come from the saved entity. Each switch is sent as 1 when open and 0 when closed,
        // and level is always 1.
        configApi.setChannel(chatEntity.getTranslateChannelCode())
                .setChannelName(chatEntity.getTranslateChannelName())
                .setId(chatEntity.getTranslateId())
                .setTargetLangName(chatEntity.getTranslateLanguageName())
                .setTargetLang(chatEntity.getTranslateLanguageCode())
                .setTranslateSwitch(chatEntity.isOpenTranslate() ? 1 : 0)
                .setUserUid(authorization)
                .setReceiveChannel(translateEntity.getTranslateChannelCode())
                .setReceiveChannelName(translateEntity.getTranslateChannelName())
                .setReceiveTargetLangName(translateEntity.getTranslateLanguageName())
                .setReceiveTargetLang(translateEntity.getTranslateLanguageCode())
                .setReceiveTranslateSwitch(translateEntity.isOpenTranslate() ? 1 : 0)
                .setLevel(1)
                .setDialogId(dialogId);
        // Success or failure is only logged through SentryLogcatAdapter. Nothing is stored and no
        // listener is called, so callers never learn the outcome.
        HttpEngine.postRequest(ApplicationLifecycle.getInstance(), configApi, new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<String> result) {
                String message = StringScrambler.scramble("").intern() + GsonUtils.getGson().toJson(result);
                SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), message);
            }

            @Override
            public void onFail(Exception exception) {
                String message = StringScrambler.scramble("").intern() + exception.getMessage();
                SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), message);
            }
        });
    }

    // The translation settings screen names the two configurations of a chat by direction: received messages
    // (the saved entity) and sent messages (the chat entity). Each joins the member above that does the work.

    public TranslateEntity getReceiveConfig(String userUid, String dialogId) {
        return getSavedEntity(userUid, dialogId);
    }

    public void saveReceiveConfig(String userUid, String dialogId, TranslateEntity entity) {
        saveEntity(userUid, dialogId, entity);
    }

    public void setReceiveOpen(String userUid, String dialogId, boolean isOpen) {
        setTranslateOpen(userUid, dialogId, isOpen);
    }

    /**
     * Passes userUid as the app token and dialogId as the authorization. Send settings therefore
     * live in the user's map, with one entry per dialog.
     */
    public TranslateEntity getSendConfig(String userUid, String dialogId) {
        return getChatEntity(userUid, dialogId);
    }

    /**
     * Keeps the current id and on or off state of the send entry, if one exists, and replaces only
     * the channel and language.
     */
    public TranslateEntity saveSendConfig(String userUid, String dialogId, String channel, String channelName,
                                          String languageCode, String languageName) {
        return saveTranslateConfig(userUid, dialogId, channel, channelName, languageCode, languageName);
    }

    /**
     * Returns null when the dialog has no send configuration yet. Save one with saveSendConfig
     * before switching it.
     */
    public TranslateEntity setSendOpen(String userUid, String dialogId, boolean isOpen) {
        return updateOpenTranslate(userUid, dialogId, isOpen);
    }
}
