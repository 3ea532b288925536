/*
 * Holds one page of message query results as Gson-mapped data: a total count and a list of message
 * rows. Each row is a RowsBean. Gson fills it from JSON field by field, Android can pass it
 * between components through a Parcel, and its body string can be parsed on demand into a nested
 * GameBean. Most string getters turn null into "" so callers need no null checks, while the role
 * and head-wear getters return what is stored. Parceling relies on the Parcel constructor reading
 * fields in exactly the order writeToParcel writes them.
 */
package com.owen.im.internal.connect.http.mode;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindMessageBean {

  /**
   * Gson sets rows and total separately from the JSON, so total is not derived from rows.size(),
   * and rows stays null when the key is absent.
   */
  private List<RowsBean> rows;
  private int total;

  public List<RowsBean> getRows() {
    return rows;
  }

  public int getTotal() {
    return total;
  }

  public void setRows(List<RowsBean> rows) {
    this.rows = rows;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  @Override
  public String toString() {
    // Joins StringScrambler labels with total and rows; rows prints through List.toString, which
    // calls each RowsBean.toString, or prints "null" when unset.
    return StringScrambler.scramble("").intern() + total + StringScrambler.scramble("").intern() + rows + "";
  }

  /**
   * One message row, filled by Gson through its fields rather than its setters, so a JSON key maps
   * to the field name unless a SerializedName says otherwise.
   */
  public static class RowsBean implements Parcelable {

    /**
     * Only Gson can fill this field, and only from a "gameBody" key. The Parcel path neither
     * writes nor restores it, and getGameBody does not read it, so toString is its only reader.
     */
    private GameBean gameBody;
    private int id;
    private String msgId;
    private String fromUid;
    private String nick;
    private String icon;
    private String toUid;
    private int isAck;
    private int isEncry;
    /**
     * Gson reads either the "body" or the "messageBody" key into this field and writes "body" when
     * serializing; if both keys appear, the one processed last wins.
     */
    @SerializedName(value = "body", alternate = {"messageBody"})
    private String body;
    private int snapchat;
    private long sendTime;
    private String status;
    private String referenceMsgId;
    private boolean isRead;

    @SerializedName(value = "smsgId", alternate = {""})
    private String smsgId;
    /**
     * Accepts both "ctype" and "cType", so either spelling from the server lands here.
     */
    @SerializedName(value = "ctype", alternate = {"cType"})
    private int ctype;
    private int topType;
    /**
     * Accepts both "mtype" and "mType" for the same field.
     */
    @SerializedName(value = "mtype", alternate = {"mType"})
    private int mtype;
    private long totalNeedReadCount;
    private long haveReadCount;

    private String roleName;
    private String roleNameEn;
    private String headWearUrl;

    public RowsBean() {

    }

    /**
     * Reads values in the same order writeToParcel writes them; if the two orders differ, every
     * later read takes another field's bytes. gameBody is not restored and stays null.
     */
    public RowsBean(Parcel in) {
      id = in.readInt();
      msgId = in.readString();
      fromUid = in.readString();
      nick = in.readString();
      icon = in.readString();
      toUid = in.readString();
      isAck = in.readInt();
      isEncry = in.readInt();
      body = in.readString();
      snapchat = in.readInt();
      sendTime = in.readLong();
      status = in.readString();
      referenceMsgId = in.readString();
      // The boolean travels as one byte, and any nonzero value reads back as true.
      isRead = in.readByte() != 0;
      smsgId = in.readString();
      ctype = in.readInt();
      topType = in.readInt();
      mtype = in.readInt();
      totalNeedReadCount = in.readLong();
      haveReadCount = in.readLong();

      roleName = in.readString();
      roleNameEn = in.readString();
      headWearUrl = in.readString();

    }

    /**
     * Android uses this to rebuild rows, and arrays of rows, from a Parcel; createFromParcel hands
     * the Parcel to the constructor above.
     */
    public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
      @Override
      public RowsBean createFromParcel(Parcel in) {
        return new RowsBean(in);
      }

      @Override
      public RowsBean[] newArray(int size) {
        return new RowsBean[size];
      }
    };

    @Override
    public int describeContents() {
      // Returns 0 because no file descriptors are written.
      return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
      // A new field must be written here and read in the Parcel constructor at the same position,
      // or unparceled rows get shifted values.
      dest.writeInt(id);
      dest.writeString(msgId);
      dest.writeString(fromUid);
      dest.writeString(nick);
      dest.writeString(icon);
      dest.writeString(toUid);
      dest.writeInt(isAck);
      dest.writeInt(isEncry);
      dest.writeString(body);
      dest.writeInt(snapchat);
      dest.writeLong(sendTime);
      dest.writeString(status);
      dest.writeString(referenceMsgId);
      dest.writeByte((byte) (isRead ? 1 : 0));
      dest.writeString(smsgId);
      dest.writeInt(ctype);
      dest.writeInt(topType);
      dest.writeInt(mtype);
      dest.writeLong(totalNeedReadCount);
      dest.writeLong(haveReadCount);
      dest.writeString(roleName);
      dest.writeString(roleNameEn);
      dest.writeString(headWearUrl);


    }


    public String getBody() {
      // Returns "" for a null body; fromUid, icon, msgId, nick, referenceMsgId, smsgId, status and
      // toUid follow the same rule.
      return body == null ? "" : body;
    }

    public int getCtype() {
      return ctype;
    }

    public String getFromUid() {
      return fromUid == null ? "" : fromUid;
    }

    /**
     * Parses body afresh with a new Gson on each call instead of returning the gameBody field, so
     * edits to the returned object are not kept. A null body yields null, and body text that is
     * not valid JSON throws JsonSyntaxException. For example, body {"type":1} gives a GameBean
     * with type 1 and null ext and result.
     */
    public GameBean getGameBody() {
      // body中嵌套的其他body
      return new Gson().fromJson(body, GameBean.class);
    }

    public long getHaveReadCount() {
      return haveReadCount;
    }

    public String getHeadWearUrl() {
      // Unlike most string getters, this one, getRoleName and getRoleNameEn may return null.
      return headWearUrl;
    }

    public String getIcon() {
      return icon == null ? "" : icon;
    }

    public int getId() {
      return id;
    }

    public int getIsAck() {
      return isAck;
    }

    public int getIsEncry() {
      return isEncry;
    }

    /**
     * Reads the same field as isRead(); setIsRead and setRead both write it.
     */
    public boolean getIsRead() {
      return isRead;
    }

    public String getMsgId() {
      return msgId == null ? "" : msgId;
    }

    public int getMtype() {
      return mtype;
    }

    public String getNick() {
      return nick == null ? "" : nick;
    }

    public String getReferenceMsgId() {
      return referenceMsgId == null ? "" : referenceMsgId;
    }

    public String getRoleName() {
      return roleName;
    }

    public String getRoleNameEn() {
      return roleNameEn;
    }

    public long getSendTime() {
      return sendTime;
    }

    public String getSmsgId() {
      return smsgId == null ? "" : smsgId;
    }

    public int getSnapchat() {
      return snapchat;
    }

    public String getStatus() {
      return status == null ? "" : status;
    }

    public String getToUid() {
      return toUid == null ? "" : toUid;
    }

    public int getTopType() {
      return topType;
    }

    public long getTotalNeedReadCount() {
      return totalNeedReadCount;
    }

    public boolean isRead() {
      return isRead;
    }

    public void setBody(String body) {
      this.body = body;
    }

    public void setCtype(int ctype) {
      this.ctype = ctype;
    }

    public void setFromUid(String fromUid) {
      this.fromUid = fromUid;
    }

    public void setHaveReadCount(long haveReadCount) {
      this.haveReadCount = haveReadCount;
    }

    public void setHeadWearUrl(String headWearUrl) {
      this.headWearUrl = headWearUrl;
    }

    public void setIcon(String icon) {
      this.icon = icon;
    }

    public void setId(int id) {
      this.id = id;
    }

    public void setIsAck(int isAck) {
      this.isAck = isAck;
    }

    public void setIsEncry(int isEncry) {
      this.isEncry = isEncry;
    }

    public void setIsRead(boolean isRead) {
      this.isRead = isRead;
    }

    public void setMsgId(String msgId) {
      this.msgId = msgId;
    }

    public void setMtype(int mtype) {
      this.mtype = mtype;
    }

    public void setNick(String nick) {
      this.nick = nick;
    }

    public void setRead(boolean read) {
      isRead = read;
    }

    public void setReferenceMsgId(String referenceMsgId) {
      this.referenceMsgId = referenceMsgId;
    }

    public void setRoleName(String roleName) {
      this.roleName = roleName;
    }

    public void setRoleNameEn(String roleNameEn) {
      this.roleNameEn = roleNameEn;
    }

    public void setSendTime(long sendTime) {
      this.sendTime = sendTime;
    }

    public void setSmsgId(String smsgId) {
      this.smsgId = smsgId;
    }

    public void setSnapchat(int snapchat) {
      this.snapchat = snapchat;
    }

    public void setStatus(String status) {
      // The only setter that turns null into "", so status is never null after this call.
      this.status = status == null ? "" : status;
    }

    public void setToUid(String toUid) {
      this.toUid = toUid;
    }

    public void setTopType(int topType) {
      this.topType = topType;
    }

    public void setTotalNeedReadCount(long totalNeedReadCount) {
      this.totalNeedReadCount = totalNeedReadCount;
    }

    @Override
    public String toString() {
      // Joins StringScrambler labels with field values. It prints the raw gameBody field, which is
      // null unless Gson filled it, not the GameBean parsed from body.
      return StringScrambler.scramble("").intern() + id
          + StringScrambler.scramble("").intern() + msgId + ""
          + StringScrambler.scramble("").intern() + fromUid + ""
          + StringScrambler.scramble("").intern() + nick + ""
          + StringScrambler.scramble("").intern() + icon + ""
          + StringScrambler.scramble("").intern() + toUid + ""
          + StringScrambler.scramble("").intern() + isAck
          + StringScrambler.scramble("").intern() + isEncry
          + StringScrambler.scramble("").intern() + body + ""
          + StringScrambler.scramble("").intern() + snapchat
          + StringScrambler.scramble("").intern() + sendTime
          + StringScrambler.scramble("").intern() + status + ""
          + StringScrambler.scramble("").intern() + referenceMsgId + ""
          + StringScrambler.scramble("").intern() + isRead
          + StringScrambler.scramble("").intern() + smsgId + ""
          + StringScrambler.scramble("").intern() + ctype
          + StringScrambler.scramble("").intern() + mtype
          + StringScrambler.scramble("").intern() + totalNeedReadCount
          + StringScrambler.scramble("").intern() + haveReadCount
          + StringScrambler.scramble("").intern() + roleName + ""
          + StringScrambler.scramble("").intern() + roleNameEn + ""
          + StringScrambler.scramble("").intern() + headWearUrl + ""
          + StringScrambler.scramble("").intern() + gameBody + "";
    }

    /**
     * Holds the ext, result and type values that getGameBody reads out of the JSON in body; all
     * three are null or 0 when body lacks the keys.
     */
    public class GameBean {

      private String ext;
      private String result;
      private int type;

      public String getExt() {
        return ext;
      }

      public String getResult() {
        return result;
      }

      public int getType() {
        return type;
      }

      public void setExt(String ext) {
        this.ext = ext;
      }

      public void setResult(String result) {
        this.result = result;
      }

      public void setType(int type) {
        this.type = type;
      }

      @Override
      public String toString() {
        // Joins StringScrambler labels with result, ext and type, printing "null" for unset
        // strings.
        return StringScrambler.scramble("").intern() + result + ""
            + StringScrambler.scramble("").intern() + ext + ""
            + StringScrambler.scramble("").intern() + type + "";
      }
    }
  }
}
