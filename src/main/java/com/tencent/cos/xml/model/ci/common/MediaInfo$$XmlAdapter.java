/*
 * Maps a MediaInfo object to and from XML through the qcloudxml pull-parser API. The constructor
 * fills a table of child binders keyed by element name. fromXml walks parser events and hands each
 * start tag that has a binder to that binder, which delegates to QCloudXml for the nested format
 * or stream object. It stops at the closing tag named by qName. toXml writes the reverse, nesting
 * whichever children are non-null.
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

public class MediaInfo$$XmlAdapter extends IXmlAdapter<MediaInfo>{
  /**
   * Filled once in the constructor and only read afterwards; a start tag with no entry here is
   * skipped, not rejected.
   */
  private HashMap<String, ChildElementBinder<MediaInfo>> childElementBinders
          = new HashMap<String, ChildElementBinder<MediaInfo>>();

  public MediaInfo$$XmlAdapter() {

    ChildElementBinder<MediaInfo> formatBinder = new
            ChildElementBinder<MediaInfo>() {
              @Override
              public void fromXml(XmlPullParser parser, MediaInfo businessObject, String tagName)
                      throws IOException, XmlPullParserException {
                // Each matching element yields a fresh nested object, so a second element bound
                // here replaces the first rather than merging into it.
                businessObject.format = QCloudXml.fromXml(parser, MediaInfoFormat.class,
                        StringScrambler.scramble("").intern());
              }
            };
    childElementBinders.put(StringScrambler.scramble("").intern(), formatBinder);


    ChildElementBinder<MediaInfo> streamBinder = new
            ChildElementBinder<MediaInfo>() {
              @Override
              public void fromXml(XmlPullParser parser, MediaInfo businessObject, String tagName)
                      throws IOException, XmlPullParserException {
                businessObject.stream = QCloudXml.fromXml(parser, MediaInfoStream.class,
                        StringScrambler.scramble("").intern());
              }
            };
    childElementBinders.put(StringScrambler.scramble("").intern(), streamBinder);
  }

  @Override
  public MediaInfo fromXml(XmlPullParser parser, String qName)
          throws IOException, XmlPullParserException {
    MediaInfo businessObject = new MediaInfo();
    int eventType = parser.getEventType();
    while (eventType != XmlPullParser.END_DOCUMENT) {
      switch (eventType) {
        case XmlPullParser.START_TAG:
          String tagName = parser.getName();
          ChildElementBinder<MediaInfo> binder = childElementBinders.get(tagName);
          if (binder != null) {
            // The binders ignore their tagName argument, so null is passed.
            binder.fromXml(parser, businessObject, null);
          }
          break;
        case XmlPullParser.END_TAG:
          // The default name is applied only once an end tag is reached. The match ignores case,
          // so the loop returns at the first end tag whose name equals qName ignoring case.
          if (qName == null) {
            qName = StringScrambler.scramble("").intern();
          }
          if (qName.equalsIgnoreCase(parser.getName())) {
            return businessObject;
          }
          break;
      }
      eventType = parser.next();
    }
    // Reached only when the input ends before the closing tag; the partly filled object is
    // returned instead of an error.
    return businessObject;
  }

  @Override
  public void toXml(XmlSerializer serializer, MediaInfo businessObject, String qName) throws IOException, XmlPullParserException {
    // A null object writes nothing, not even an empty wrapper element.
    if (businessObject == null) {
      return;
    }
    if (qName == null) {
      qName = StringScrambler.scramble("").intern();
    }
    serializer.startTag("", qName);

    // Null children are left out; format is always written before stream.
    if (businessObject.format != null) {
        QCloudXml.toXml(serializer, businessObject.format, StringScrambler.scramble("").intern());
    }

    if (businessObject.stream != null) {
        QCloudXml.toXml(serializer, businessObject.stream, StringScrambler.scramble("").intern());
    }

    serializer.endTag("", qName);
  }
}
