/*
 * Maps a VideoTargetRec object to and from XML, with its three string fields body, pet and car
 * each stored as the text of one child element. fromXml dispatches start tags through a
 * name-to-binder map filled in the constructor and returns at the closing tag of the enclosing
 * element. toXml writes the non-null fields back inside a wrapper element.
 */
package com.tencent.cos.xml.model.ci.common;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class VideoTargetRec$$XmlAdapter extends IXmlAdapter<VideoTargetRec> {
  /**
   * Holds one binder per field, keyed by child element name. Start tags without an entry are
   * skipped without consuming any events.
   */
  private HashMap<String, ChildElementBinder<VideoTargetRec>> childElementBinders;

  public VideoTargetRec$$XmlAdapter() {
    childElementBinders = new HashMap<>();
    ChildElementBinder<VideoTargetRec> bodyBinder = new ChildElementBinder<VideoTargetRec>() {
      @Override
      public void fromXml(XmlPullParser parser, VideoTargetRec target,
          String parentXmlElementName) throws IOException, XmlPullParserException {
        // The parser steps onto the event after the start tag, and that event's text becomes the
        // field value. For an empty element, that event is the END_TAG rather than text.
        parser.next();
        target.body = parser.getText();
      }
    };
    childElementBinders.put(StringScrambler.scramble("").intern(),bodyBinder);
    ChildElementBinder<VideoTargetRec> petBinder = new ChildElementBinder<VideoTargetRec>() {
      @Override
      public void fromXml(XmlPullParser parser, VideoTargetRec target,
          String parentXmlElementName) throws IOException, XmlPullParserException {
        parser.next();
        target.pet = parser.getText();
      }
    };
    childElementBinders.put(StringScrambler.scramble("").intern(),petBinder);
    ChildElementBinder<VideoTargetRec> carBinder = new ChildElementBinder<VideoTargetRec>() {
      @Override
      public void fromXml(XmlPullParser parser, VideoTargetRec target,
          String parentXmlElementName) throws IOException, XmlPullParserException {
        parser.next();
        target.car = parser.getText();
      }
    };
    childElementBinders.put(StringScrambler.scramble("").intern(),carBinder);
  }

  @Override
  public VideoTargetRec fromXml(XmlPullParser parser,
      String parentXmlElementName) throws IOException, XmlPullParserException {
    VideoTargetRec target = new VideoTargetRec();
    int eventType = parser.getEventType();
    while (eventType != XmlPullParser.END_DOCUMENT) {
      switch (eventType) {
        case XmlPullParser.START_TAG: {
          String localName = parser.getName();
          ChildElementBinder<VideoTargetRec> childElementBinder = this.childElementBinders.get(localName);
          if (childElementBinder != null) {
            childElementBinder.fromXml(parser, target, null);
          }
          break;
        }

        case XmlPullParser.END_TAG: {
          // When this object is nested in another adapter, this receives the name passed through
          // QCloudXml. Parsing therefore stops at this element's own END_TAG, leaving the parser
          // there for the caller's loop to advance.
          if ( (parentXmlElementName == null ? StringScrambler.scramble("").intern() : parentXmlElementName).equalsIgnoreCase(parser.getName())) {
            return target;
          }
          // no need for a break here
        }
      }
      eventType = parser.next();
    }
    // If the document ends first, the partly filled object is returned instead of an error.
    return target;
  }

  @Override
  public void toXml(XmlSerializer serializer, VideoTargetRec target,
      String parentXmlElementName) throws IOException, XmlPullParserException {
    if (target == null) {
      return;
    }
    parentXmlElementName = (parentXmlElementName == null ? StringScrambler.scramble("").intern() : parentXmlElementName);
    serializer.startTag("", parentXmlElementName);
    // A null field is simply omitted, so a round trip keeps only non-null values. With only car
    // set, the output is the wrapper plus one child.
    if (target.body != null) {
      String labelName = StringScrambler.scramble("").intern();
      serializer.startTag("", labelName);
      serializer.text(String.valueOf(target.body));
      serializer.endTag("", labelName);
    }
    if (target.pet != null) {
      String labelName = StringScrambler.scramble("").intern();
      serializer.startTag("", labelName);
      serializer.text(String.valueOf(target.pet));
      serializer.endTag("", labelName);
    }
    if (target.car != null) {
      String labelName = StringScrambler.scramble("").intern();
      serializer.startTag("", labelName);
      serializer.text(String.valueOf(target.car));
      serializer.endTag("", labelName);
    }
    serializer.endTag("", parentXmlElementName);
  }
}
