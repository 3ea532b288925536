/*
 * Holds a shared location, mirrored in a GEOMessage protobuf: latitude and longitude strings, a
 * place name and details, and a snapshot image path with its pixel size. obtain builds it from
 * local values and measures the image file. from decodes received bytes. setNetPath rebuilds the
 * protobuf with a network image path. It is also Parcelable, writing and reading the seven plain
 * fields in one fixed order.
 */
package com.owen.im.internal.model.message;

import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringScrambler;

import com.google.protobuf.InvalidProtocolBufferException;
import com.owen.im.proto.message.GEOMessage;

/**
 * 位置信息
 */
public class GeoMsgContent extends MsgContent implements Parcelable {
    private String lat, lng;
    private String name, details;
    private int width, height;
    private String path;// 截图路径
    private GEOMessage mGEOMessage;

    /**
     * The image is only measured: inJustDecodeBounds makes BitmapFactory fill outWidth and
     * outHeight without loading pixels. If the file cannot be decoded, both come back as -1 and
     * are stored as such. Every string argument must be non-null for the builder.
     */
    private GeoMsgContent(String lat, String lng, String name,
                          String details, String path) {
        this.lat = lat;
        this.lng = lng;
        this.name = name;
        this.details = details;
        this.path = path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        width = options.outWidth;
        height = options.outHeight;
        mGEOMessage = GEOMessage.newBuilder().setLat(lat).setCImg(path)
                .setCHeight(height).setCWidth(width).setLng(lng).setName(name)
                .setDetails(details).build();
    }

    /**
     * A parse failure prints the trace and leaves the strings null and both sizes 0.
     */
    private GeoMsgContent(byte[] data) {
        try {
            mGEOMessage = GEOMessage.parseFrom(data);
            lat = mGEOMessage.getLat();
            lng = mGEOMessage.getLng();
            name = mGEOMessage.getName();
            details = mGEOMessage.getDetails();
            width = mGEOMessage.getCWidth();
            height = mGEOMessage.getCHeight();
            path = mGEOMessage.getCImg();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    public static GeoMsgContent from(byte[] data) {
        return new GeoMsgContent(data);
    }

    public static GeoMsgContent obtain(String lat, String lng, String name,
                                       String details, String path) {
        return new GeoMsgContent(lat, lng, name, details, path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDetails() {
        return details;
    }

    public GEOMessage getGEOMessage() {
        return mGEOMessage;
    }

    public int getHeight() {
        return height;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Only the protobuf's image path changes; the path field still holds the local file, and width
     * and height keep their measured values.
     */
    public void setNetPath(String netPath) {
        mGEOMessage = GEOMessage.newBuilder().setLat(lat).setCImg(netPath)
                .setCHeight(height).setCWidth(width).setLng(lng).setName(name)
                .setDetails(details).build();
    }

    @Override
    public String toString() {
        // Field values appear in declaration order, each preceded by a StringScrambler separator.
        return StringScrambler.scramble("").intern() + lat + ""
                + StringScrambler.scramble("").intern() + lng + ""
                + StringScrambler.scramble("").intern() + name + ""
                + StringScrambler.scramble("").intern() + details + ""
                + StringScrambler.scramble("").intern() + width
                + StringScrambler.scramble("").intern() + height
                + StringScrambler.scramble("").intern() + path + ""
                + StringScrambler.scramble("").intern() + mGEOMessage + "";
    }

    /**
     * The write order must match the Parcel constructor exactly: four strings, two ints, then the
     * path.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(name);
        dest.writeString(details);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(path);
    }

    /**
     * The Parcelable contract needs this static CREATOR to rebuild instances through the Parcel
     * constructor.
     */
    public static final Creator<GeoMsgContent> CREATOR = new Creator<GeoMsgContent>() {
        @Override
        public GeoMsgContent createFromParcel(Parcel source) {
            return new GeoMsgContent(source);
        }

        @Override
        public GeoMsgContent[] newArray(int size) {
            return new GeoMsgContent[size];
        }
    };

    /**
     * Restores only the seven plain fields; the GEOMessage is not in the parcel, so getGEOMessage
     * returns null on an instance rebuilt this way.
     */
    public GeoMsgContent(Parcel in) {
        lat = in.readString();
        lng = in.readString();
        name = in.readString();
        details = in.readString();
        width = in.readInt();
        height = in.readInt();
        path = in.readString();
    }
}
