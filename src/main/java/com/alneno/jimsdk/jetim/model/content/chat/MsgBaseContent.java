/*
 * Abstract parcelable base for chat message bodies. It writes and reads only the element type,
 * which subclasses set in their constructors and parcel first, ahead of their own fields.
 * Subclasses also supply the three file paths and the summary text.
 */
package com.alneno.jimsdk.jetim.model.content.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the message bodies shown by the chat screens: the element (message) type and where the body's
 * files are (local copy, original upload, thumbnail), and a one-line text for lists and quotes.
 */
public abstract class MsgBaseContent implements Parcelable {
    private int elementType;

    public MsgBaseContent() {
    }

    /**
     * Subclass parcel constructors call this first, so the element type is read from the same
     * position where writeToParcel wrote it.
     */
    public MsgBaseContent(Parcel in) {
        elementType = in.readInt();
    }

    public int getElementType() {
        return elementType;
    }

    public void setElementType(int elementType) {
        this.elementType = elementType;
    }

    public void readFromParcel(Parcel in) {
        elementType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(elementType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public abstract String getLocalFilePath();

    public abstract String getOrgFilePath();

    public abstract String getThuFilePath();

    public abstract String getSimpleDisplayContent();
}
