/*
 * Serializes a video target template response to and from XML, laid out like the speech
 * recognition template adapter but with a nested VideoTargetRec in place of the speech settings.
 * Seven string fields map to text-only child elements through binders registered in the
 * constructor. The nested element is handed to the VideoTargetRec adapter through QCloudXml.
 * fromXml reads events until the enclosing element closes, while toXml emits only the non-null
 * fields in a fixed order.
 */
package com.tencent.cos.xml.model.ci.common;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class VideoTargetTempleteResponseTemplate$$XmlAdapter extends IXmlAdapter<VideoTargetTempleteResponseTemplate> {
  /**
   * Shared by every fromXml call on this adapter instance. It is only written in the constructor,
   * so lookups depend on no other state.
   */
  private HashMap<String, ChildElementBinder<VideoTargetTempleteResponseTemplate>> childElementBinders;

  public VideoTargetTempleteResponseTemplate$$XmlAdapter() {
    childElementBinders = new HashMap<>();
    ChildElementBinder<VideoTargetTempleteResponseTemplate> templateIdBinder = new ChildElementBinder<VideoTargetTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser parser, VideoTargetTempleteResponseTemplate target,
          String parentXmlElementName) throws IOException, XmlPullParserException {
        // getText reports the event directly after the start tag, so the field holds the element's
        // text when a TEXT event comes next.
        parser.next();
        target.templateId = parser.getText();
      }
    };
    childElementBinders.put(StringScrambler.scramble("").intern(),templateIdBinder);
    ChildElementBinder<VideoTargetTempleteResponseTemplate> nameBinder = new ChildElementBinder<VideoTargetTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser parser, VideoTargetTempleteResponseTemplate target,
          String parentXmlElementName) throws IOException, XmlPullParserException {
        parser.next();
        target.name = parser.getText();
      }
    };
    childElementBinders.put(StringScrambler.scramble("").intern(),nameBinder);
    ChildElementBinder<VideoTargetTempleteResponseTemplate> bucketIdBinder = new ChildElementBinder<VideoTargetTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser parser, VideoTargetTempleteResponseTemplate target,
          String parentXmlElementName) throws IOException, XmlPullParserException {
        parser.next();
        target.bucketId = parser.getText();
      }
    };
    childElementBinders.put(StringScrambler.scramble("").intern(),bucketIdBinder);
    ChildElementBinder<VideoTargetTempleteResponseTemplate> categoryBinder = new ChildElementBinder<VideoTargetTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser parser, VideoTargetTempleteResponseTemplate target,
          String parentXmlElementName) throws IOException, XmlPullParserException {
        parser.next();
        target.category = parser.getText();
      }
    };
    childElementBinders.put(StringScrambler.scramble("").intern(),categoryBinder);
    ChildElementBinder<VideoTargetTempleteResponseTemplate> tagBinder = new ChildElementBinder<VideoTargetTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser parser, VideoTargetTempleteResponseTemplate target,
          String parentXmlElementName) throws IOException, XmlPullParserException {
        parser.next();
        target.tag = parser.getText();
      }
    };
    childElementBinders.put(StringScrambler.scramble("").intern(),tagBinder);
    ChildElementBinder<VideoTargetTempleteResponseTemplate> updateTimeBinder = new ChildElementBinder<VideoTargetTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser parser, VideoTargetTempleteResponseTemplate target,
          String parentXmlElementName) throws IOException, XmlPullParserException {
        parser.next();
        target.updateTime = parser.getText();
      }
    };
    childElementBinders.put(StringScrambler.scramble("").intern(),updateTimeBinder);
    ChildElementBinder<VideoTargetTempleteResponseTemplate> createTimeBinder = new ChildElementBinder<VideoTargetTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser parser, VideoTargetTempleteResponseTemplate target,
          String parentXmlElementName) throws IOException, XmlPullParserException {
        parser.next();
        target.createTime = parser.getText();
      }
    };
    childElementBinders.put(StringScrambler.scramble("").intern(),createTimeBinder);
    ChildElementBinder<VideoTargetTempleteResponseTemplate> videoTargetRecBinder = new ChildElementBinder<VideoTargetTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser parser, VideoTargetTempleteResponseTemplate target,
          String parentXmlElementName) throws IOException, XmlPullParserException {
        // Unlike the text binders, this does not call next(). The nested adapter starts at the
        // current START_TAG and returns once it meets the END_TAG with the name passed here,
        // leaving the parser on that tag.
        target.videoTargetRec = QCloudXml.fromXml(parser, VideoTargetRec.class, StringScrambler.scramble("").intern());
      }
    };
    childElementBinders.put(StringScrambler.scramble("").intern(),videoTargetRecBinder);
  }

  @Override
  public VideoTargetTempleteResponseTemplate fromXml(XmlPullParser parser,
      String parentXmlElementName) throws IOException, XmlPullParserException {
    VideoTargetTempleteResponseTemplate target = new VideoTargetTempleteResponseTemplate();
    int eventType = parser.getEventType();
    // Each pass handles one event and then calls next(), so after a binder returns, the loop
    // resumes from the event the binder left current. Events other than start and end tags, such
    // as text between children, match no case and are skipped.
    while (eventType != XmlPullParser.END_DOCUMENT) {
      switch (eventType) {
        case XmlPullParser.START_TAG: {
          String localName = parser.getName();
          ChildElementBinder<VideoTargetTempleteResponseTemplate> childElementBinder = this.childElementBinders.get(localName);
          if (childElementBinder != null) {
            // The binders here never read the parent name argument, so null is passed.
            childElementBinder.fromXml(parser, target, null);
          }
          break;
        }

        case XmlPullParser.END_TAG: {
          // Because the match uses equalsIgnoreCase, a closing tag that differs from the expected
          // name only in letter case still ends parsing. With a null parent name, the adapter's
          // default element name is expected.
          if ( (parentXmlElementName == null ? StringScrambler.scramble("").intern() : parentXmlElementName).equalsIgnoreCase(parser.getName())) {
            return target;
          }
          // no need for a break here
        }
      }
      eventType = parser.next();
    }
    // Returned partially filled when END_DOCUMENT arrives before the closing tag. A truncated
    // document therefore yields an object with missing fields rather than an exception from this
    // loop.
    return target;
  }

  @Override
  public void toXml(XmlSerializer serializer, VideoTargetTempleteResponseTemplate target,
      String parentXmlElementName) throws IOException, XmlPullParserException {
    // A null object writes nothing.
    if (target == null) {
      return;
    }
    // The chosen wrapper name is kept in the parameter so the final endTag uses exactly the same
    // name.
    parentXmlElementName = (parentXmlElementName == null ? StringScrambler.scramble("").intern() : parentXmlElementName);
    serializer.startTag("", parentXmlElementName);
    // Text children follow the order of these checks, templateId first and createTime last. A null
    // field produces no element, not an empty one.
    if (target.templateId != null) {
      String labelName = StringScrambler.scramble("").intern();
      serializer.startTag("", labelName);
      serializer.text(String.valueOf(target.templateId));
      serializer.endTag("", labelName);
    }
    if (target.name != null) {
      String labelName = StringScrambler.scramble("").intern();
      serializer.startTag("", labelName);
      serializer.text(String.valueOf(target.name));
      serializer.endTag("", labelName);
    }
    if (target.bucketId != null) {
      String labelName = StringScrambler.scramble("").intern();
      serializer.startTag("", labelName);
      serializer.text(String.valueOf(target.bucketId));
      serializer.endTag("", labelName);
    }
    if (target.category != null) {
      String labelName = StringScrambler.scramble("").intern();
      serializer.startTag("", labelName);
      serializer.text(String.valueOf(target.category));
      serializer.endTag("", labelName);
    }
    if (target.tag != null) {
      String labelName = StringScrambler.scramble("").intern();
      serializer.startTag("", labelName);
      serializer.text(String.valueOf(target.tag));
      serializer.endTag("", labelName);
    }
    if (target.updateTime != null) {
      String labelName = StringScrambler.scramble("").intern();
      serializer.startTag("", labelName);
      serializer.text(String.valueOf(target.updateTime));
      serializer.endTag("", labelName);
    }
    if (target.createTime != null) {
      String labelName = StringScrambler.scramble("").intern();
      serializer.startTag("", labelName);
      serializer.text(String.valueOf(target.createTime));
      serializer.endTag("", labelName);
    }
    if (target.videoTargetRec != null) {
      // Written after all text children, so the nested element always follows createTime when both
      // are present. The VideoTargetRec adapter adds its own start and end tags.
      QCloudXml.toXml(serializer, target.videoTargetRec, StringScrambler.scramble("").intern());
    }
    // Must come last so every child written above stays inside the wrapper.
    serializer.endTag("", parentXmlElementName);
  }
}
