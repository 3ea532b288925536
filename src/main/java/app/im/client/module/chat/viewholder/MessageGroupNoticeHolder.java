/*
 * Binds a group-notice bubble and works out which notice text to show for the device locale.
 * getNoticeText reads the notice content and tries to parse it as JSON into a
 * GroupNoticeExtInnerBean to get both a translation string and plain text, with fallbacks when
 * parsing fails. The translation string is then parsed as a JSON map and looked up by a target
 * language built from the default Locale, with fallback keys. setNoticeContent puts the result
 * into the emoji-filtered notice view, and bindData attaches only a long-click listener.
 */
package app.im.client.module.chat.viewholder;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.owen.im.internal.model.message.GroupNoticeExtBean;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.content.chat.MsgGroupNoticeContent;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.Locale;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.factory.MessageHandlerUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler.MessageGroupNoticeHandler;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.TranslateLanguageHelper;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.emoji.EmojiInputFilter;

public class MessageGroupNoticeHolder extends BaseMessageHolder {

    public TextView noticeText;
    public View longClickArea;

    public MessageGroupNoticeHolder(View itemView, boolean isSelf, int viewType, boolean isGroup) {
        super(itemView, isSelf);
        this.isGroup = isGroup;
        timeHeaderText = itemView.findViewById(R.id.item_message_text_time_tv);
        timeText = itemView.findViewById(R.id.tv_time);
        nicknameText = itemView.findViewById(R.id.item_message_text_nickname_tv);
        roleText = itemView.findViewById(R.id.item_message_text_role);
        roleNameText = itemView.findViewById(R.id.tv_role_name);
        statusImage = itemView.findViewById(R.id.item_message_text_status_iv);
        noticeText = itemView.findViewById(R.id.tv_notice_content);
        longClickArea = itemView.findViewById(R.id.area_long_click);
        avatarImage = itemView.findViewById(R.id.item_message_text_avatar);

        noticeText.setFilters(new InputFilter[]{new EmojiInputFilter(itemView.getContext(), 22)});

        if (!MessageHandlerUtils.hasHandler(viewType, isGroup)) {
            MessageHandlerUtils.registerHandler(viewType, new MessageGroupNoticeHandler(viewType), isGroup);
        }
    }

    public final String getNoticeText(MessageModel messageModel) {
        // result starts empty and is returned unchanged for a null model or a model whose content
        // model is null.
        String result = "";
        if (messageModel == null || messageModel.getMessageTypeBaseModel() == null) {
            return result;
        }
        // The cast assumes this holder only ever gets group-notice content; any other content type
        // would throw ClassCastException.
        MsgGroupNoticeContent contentModel = (MsgGroupNoticeContent) messageModel.getMessageTypeBaseModel();
        String string = contentModel.getContentTranslate();
        String content = contentModel.getContent();
        try {
            // If the content parses, its translateContent replaces the content model's
            // translation, and an empty one makes the parsed plain content the answer at once. A
            // null parse result, for example from null content, fails inside the try and goes to
            // the same fallback.
            GroupNoticeExtBean.GroupNoticeExtInnerBean groupNoticeExtInnerBean = GsonFactory.getSingletonGson().fromJson(content, GroupNoticeExtBean.GroupNoticeExtInnerBean.class);

            string = groupNoticeExtInnerBean.getTranslateContent();
            if (TextUtils.isEmpty(string)) {
                return groupNoticeExtInnerBean.getContent();
            }
        } catch (Exception e) {
            // On any parse failure the content model's translation is kept, and the raw content is
            // returned untranslated only when that translation is empty.
            if (TextUtils.isEmpty(string)) {
                return content;
            }
        }
        // the translations are a map from language key to text
        try {
            Gson gson = new Gson();
            TypeToken<LinkedTreeMap<String, String>> typeToken = new TypeToken<LinkedTreeMap<String, String>>() {
            };
            // The translation string must be a JSON object of language key to text. Anything else
            // throws and is logged below, and result stays empty.
            LinkedTreeMap<String, String> map = gson.fromJson(string, typeToken.getType());
            if (map != null) {
                // The target key comes from TranslateLanguageHelper using the default Locale's
                // country and language. For one particular language the key is built from the full
                // language tag instead: a tag of 4 or more characters keeps its first 2, and a
                // shorter tag is used whole.
                String country = Locale.getDefault().getCountry();
                String language = Locale.getDefault().getLanguage();
                String target = TranslateLanguageHelper.getTargetLanguage(country, language);
                if (StringScrambler.scramble("").intern().equals(language)) {
                    String tag = Locale.getDefault().toLanguageTag();
                    String targetTag = tag.length() >= 4 ? tag.substring(0, 2) : tag;
                    target = TranslateLanguageHelper.getLanguageByTag(targetTag);
                }
                // A non-empty target is looked up first, and for certain targets a second key is
                // tried if that gives nothing. If all of this is empty, one last default key is
                // read.
                if (!TextUtils.isEmpty(target)) {
                    result = map.get(target);
                    if (target.equals(StringScrambler.scramble("").intern())) {
                        if (TextUtils.isEmpty(result)) {
                            result = map.get(StringScrambler.scramble("").intern());
                        }
                    } else if (target.equals(StringScrambler.scramble("").intern())) {
                        if (TextUtils.isEmpty(result)) {
                            result = map.get(StringScrambler.scramble("").intern());
                        }
                    }
                }
                if (TextUtils.isEmpty(result)) {
                    result = map.get(StringScrambler.scramble("").intern());
                }
            }
        } catch (Exception e) {
            // Failures are only logged through Sentry's logcat adapter, and result keeps what it
            // held at that point.
            SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), e.getMessage());
        }
        return result;
    }

    public void setNoticeContent(MessageModel messageModel) {
        noticeText.setText("" + getNoticeText(messageModel));
    }

    @Override
    public void bindData(int position) {
        // Only a long-click listener is attached, so taps on the notice do not go through
        // setupClickListener.
        super.bindData(position);
        setupLongClickListener(longClickArea, position);
    }

    @Override
    public void setHighlighted(boolean isHighlight) {
        super.setHighlighted(false);
    }

}
