/*
 * Extends text content with a reference to another message being quoted. obtainQ builds a ready
 * instance: it stores the text, derives the urls from that text, and, when a quoted MessageModel
 * is given, keeps both the model and a QuoteInfo holding the model's server message id. Parceling
 * writes the text content's data, then the QuoteInfo, then the MessageModel. The Parcel
 * constructor and readFromParcel read them back in that same order.
 */
package com.alneno.jimsdk.jetim.model.content.chat;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.utils.StringUtils;

public class MsgQuoteContent extends MsgTextContent {
    private QuoteInfo quotedInfo;
    private MessageModel quotedMessage;

    /**
     * The element type is set at construction, so instances from obtainQ carry it before any other
     * field is filled.
     */
    public MsgQuoteContent() {
        super();
        setElementType(500);
    }

    public MsgQuoteContent(Parcel in) {
        super(in);
        // readParcelable returns null when null was written, so an unquoted content stays unquoted
        // after a round trip. The class loaders let the nested types be found.
        quotedInfo = in.readParcelable(QuoteInfo.class.getClassLoader());
        quotedMessage = in.readParcelable(MessageModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<MsgQuoteContent> CREATOR = new Parcelable.Creator<MsgQuoteContent>() {
        @Override
        public MsgQuoteContent createFromParcel(Parcel in) {
            return new MsgQuoteContent(in);
        }

        @Override
        public MsgQuoteContent[] newArray(int size) {
            return new MsgQuoteContent[size];
        }
    };

    public QuoteInfo getQuotedInfo() {
        return quotedInfo;
    }

    public void setQuotedInfo(QuoteInfo quotedInfo) {
        this.quotedInfo = quotedInfo;
    }

    public MessageModel getQuotedMessage() {
        return quotedMessage;
    }

    public void setQuotedMessage(MessageModel quotedMessage) {
        this.quotedMessage = quotedMessage;
    }

    /**
     * Builds plain text with no quote; this is the same as obtainQ with a null model.
     */
    public static MsgQuoteContent obtain(String content) {
        return obtainQ(content, null);
    }

    public static MsgQuoteContent obtainQ(String content, MessageModel quoteModel) {
        MsgQuoteContent quoteContent = new MsgQuoteContent();
        quoteContent.setAtInfo(StringScrambler.scramble("").intern());
        quoteContent.setContent(content);
        // Runs after setContent and reads the content back, so the urls are always derived from
        // the text just stored.
        quoteContent.setUrls(StringUtils.findMatches(quoteContent.getContent()));
        // With a null model, neither quotedInfo nor quotedMessage is set, and both stay null.
        if (quoteModel != null) {
            QuoteInfo quotedInfo = new QuoteInfo();
            // Only the id goes into QuoteInfo; the whole model is kept separately in quotedMessage
            // and parceled on its own.
            quotedInfo.setMessageId(quoteModel.getsMsgId());
            quoteContent.setQuotedInfo(quotedInfo);
            quoteContent.setQuotedMessage(quoteModel);
        }
        return quoteContent;
    }

    /**
     * A Parcelable holder for the quoted message's id, written and read as a single string.
     */
    public static class QuoteInfo implements Parcelable {
        private String messageId;

        public QuoteInfo() {
            super();
        }

        public QuoteInfo(Parcel in) {
            messageId = in.readString();
        }

        public static final Creator<QuoteInfo> CREATOR = new Creator<QuoteInfo>() {
            @Override
            public QuoteInfo createFromParcel(Parcel in) {
                return new QuoteInfo(in);
            }

            @Override
            public QuoteInfo[] newArray(int size) {
                return new QuoteInfo[size];
            }
        };

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(messageId);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel in) {
        // Base fields must be read first, mirroring the super call at the start of writeToParcel.
        super.readFromParcel(in);
        quotedInfo = in.readParcelable(QuoteInfo.class.getClassLoader());
        quotedMessage = in.readParcelable(MessageModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order sets the order used by both readers; keep quotedInfo before quotedMessage.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(quotedInfo, flags);
        dest.writeParcelable(quotedMessage, flags);
    }
}
