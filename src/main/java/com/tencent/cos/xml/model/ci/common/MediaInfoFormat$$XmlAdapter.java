/*
 * Reads and writes a MediaInfoFormat as a flat element whose eight children each hold one text
 * value, kept as a String with no number parsing. Each binder registered in the constructor steps
 * past its start tag and stores the text it finds there. fromXml dispatches start tags to these
 * binders and returns at the closing qName tag. toXml writes each non-null field as a simple text
 * element, in a fixed order, inside a wrapper named by qName.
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

public class MediaInfoFormat$$XmlAdapter extends IXmlAdapter<MediaInfoFormat>{
  /**
   * Keys come from StringScrambler.scramble at construction. The lookup in fromXml compares the
   * parser's tag name exactly, case included, unlike the case-insensitive end-tag check.
   */
  private HashMap<String, ChildElementBinder<MediaInfoFormat>> childElementBinders
          = new HashMap<String, ChildElementBinder<MediaInfoFormat>>();

  public MediaInfoFormat$$XmlAdapter() {

    ChildElementBinder<MediaInfoFormat> numStreamBinder = new
            ChildElementBinder<MediaInfoFormat>() {
              @Override
              public void fromXml(XmlPullParser parser, MediaInfoFormat businessObject, String tagName)
                      throws IOException, XmlPullParserException {
                // The parser sits on the field's START_TAG, and next() moves to its content. For
                // an element holding 3 it lands on TEXT, and getText() gives "3". For an empty
                // element it lands on END_TAG, where XmlPullParser's getText() gives null, so the
                // field stays null.
                parser.next();
                // Only this first content event is read. After TEXT, the outer loop's next()
                // reaches the field's end tag; after END_TAG, that next() steps past it.
                businessObject.numStream = parser.getText();
              }
            };
    // Registration key for this binder; the same shape repeats below for each field, differing
    // only in the field assigned.
    childElementBinders.put(StringScrambler.scramble("").intern(), numStreamBinder);


    ChildElementBinder<MediaInfoFormat> numProgramBinder = new
            ChildElementBinder<MediaInfoFormat>() {
              @Override
              public void fromXml(XmlPullParser parser, MediaInfoFormat businessObject, String tagName)
                      throws IOException, XmlPullParserException {
                parser.next();
                businessObject.numProgram = parser.getText();
              }
            };
    childElementBinders.put(StringScrambler.scramble("").intern(), numProgramBinder);


    ChildElementBinder<MediaInfoFormat> formatNameBinder = new
            ChildElementBinder<MediaInfoFormat>() {
              @Override
              public void fromXml(XmlPullParser parser, MediaInfoFormat businessObject, String tagName)
                      throws IOException, XmlPullParserException {
                parser.next();
                businessObject.formatName = parser.getText();
              }
            };
    childElementBinders.put(StringScrambler.scramble("").intern(), formatNameBinder);


    ChildElementBinder<MediaInfoFormat> formatLongNameBinder = new
            ChildElementBinder<MediaInfoFormat>() {
              @Override
              public void fromXml(XmlPullParser parser, MediaInfoFormat businessObject, String tagName)
                      throws IOException, XmlPullParserException {
                parser.next();
                businessObject.formatLongName = parser.getText();
              }
            };
    childElementBinders.put(StringScrambler.scramble("").intern(), formatLongNameBinder);


    ChildElementBinder<MediaInfoFormat> startTimeBinder = new
            ChildElementBinder<MediaInfoFormat>() {
              @Override
              public void fromXml(XmlPullParser parser, MediaInfoFormat businessObject, String tagName)
                      throws IOException, XmlPullParserException {
                parser.next();
                businessObject.startTime = parser.getText();
              }
            };
    childElementBinders.put(StringScrambler.scramble("").intern(), startTimeBinder);


    ChildElementBinder<MediaInfoFormat> durationBinder = new
            ChildElementBinder<MediaInfoFormat>() {
              @Override
              public void fromXml(XmlPullParser parser, MediaInfoFormat businessObject, String tagName)
                      throws IOException, XmlPullParserException {
                parser.next();
                // Kept as the raw string like every other field here, so callers must parse it
                // themselves if they need a number.
                businessObject.duration = parser.getText();
              }
            };
    childElementBinders.put(StringScrambler.scramble("").intern(), durationBinder);


    ChildElementBinder<MediaInfoFormat> bitrateBinder = new
            ChildElementBinder<MediaInfoFormat>() {
              @Override
              public void fromXml(XmlPullParser parser, MediaInfoFormat businessObject, String tagName)
                      throws IOException, XmlPullParserException {
                parser.next();
                businessObject.bitrate = parser.getText();
              }
            };
    childElementBinders.put(StringScrambler.scramble("").intern(), bitrateBinder);


    ChildElementBinder<MediaInfoFormat> sizeBinder = new
            ChildElementBinder<MediaInfoFormat>() {
              @Override
              public void fromXml(XmlPullParser parser, MediaInfoFormat businessObject, String tagName)
                      throws IOException, XmlPullParserException {
                parser.next();
                businessObject.size = parser.getText();
              }
            };
    childElementBinders.put(StringScrambler.scramble("").intern(), sizeBinder);

  }

  @Override
  public MediaInfoFormat fromXml(XmlPullParser parser, String qName)
          throws IOException, XmlPullParserException {
    // A new object for each call, so any field absent from the input stays null.
    MediaInfoFormat businessObject = new MediaInfoFormat();
    // Starts from the current event rather than advancing first, so the tag the caller stopped on
    // is examined too.
    int eventType = parser.getEventType();
    while (eventType != XmlPullParser.END_DOCUMENT) {
      switch (eventType) {
        case XmlPullParser.START_TAG:
          String tagName = parser.getName();
          ChildElementBinder<MediaInfoFormat> binder = childElementBinders.get(tagName);
          if (binder != null) {
            binder.fromXml(parser, businessObject, null);
          }
          break;
        case XmlPullParser.END_TAG:
          if (qName == null) {
            qName = StringScrambler.scramble("").intern();
          }
          // Field end tags also reach this check, since binders stop on or before them. They end
          // parsing only if a field name equals qName ignoring case.
          if (qName.equalsIgnoreCase(parser.getName())) {
            return businessObject;
          }
          break;
      }
      eventType = parser.next();
    }
    // Input ran out before the closing tag; whatever was bound so far is returned.
    return businessObject;
  }

  @Override
  public void toXml(XmlSerializer serializer, MediaInfoFormat businessObject, String qName) throws IOException, XmlPullParserException {
    // A null object produces no output at all.
    if (businessObject == null) {
      return;
    }
    // Without a caller-supplied name, the wrapper uses the adapter's default element name.
    if (qName == null) {
      qName = StringScrambler.scramble("").intern();
    }
    serializer.startTag("", qName);

    // Each field is written only when non-null. A field read back as null from an empty element is
    // therefore dropped on output instead of being written as an empty element.
    if (businessObject.numStream != null) {
        String fieldName = StringScrambler.scramble("").intern();
        serializer.startTag("", fieldName);
        // String.valueOf on a non-null String gives the same text; XmlSerializer.text escapes
        // markup characters in it.
        serializer.text(String.valueOf(businessObject.numStream));
        serializer.endTag("", fieldName);
    }
    if (businessObject.numProgram != null) {
        String fieldName = StringScrambler.scramble("").intern();
        serializer.startTag("", fieldName);
        serializer.text(String.valueOf(businessObject.numProgram));
        serializer.endTag("", fieldName);
    }
    if (businessObject.formatName != null) {
        String fieldName = StringScrambler.scramble("").intern();
        serializer.startTag("", fieldName);
        serializer.text(String.valueOf(businessObject.formatName));
        serializer.endTag("", fieldName);
    }
    if (businessObject.formatLongName != null) {
        String fieldName = StringScrambler.scramble("").intern();
        serializer.startTag("", fieldName);
        serializer.text(String.valueOf(businessObject.formatLongName));
        serializer.endTag("", fieldName);
    }
    if (businessObject.startTime != null) {
        String fieldName = StringScrambler.scramble("").intern();
        serializer.startTag("", fieldName);
        serializer.text(String.valueOf(businessObject.startTime));
        serializer.endTag("", fieldName);
    }
    if (businessObject.duration != null) {
        String fieldName = StringScrambler.scramble("").intern();
        serializer.startTag("", fieldName);
        serializer.text(String.valueOf(businessObject.duration));
        serializer.endTag("", fieldName);
    }
    if (businessObject.bitrate != null) {
        String fieldName = StringScrambler.scramble("").intern();
        serializer.startTag("", fieldName);
        serializer.text(String.valueOf(businessObject.bitrate));
        serializer.endTag("", fieldName);
    }
    if (businessObject.size != null) {
        String fieldName = StringScrambler.scramble("").intern();
        serializer.startTag("", fieldName);
        serializer.text(String.valueOf(businessObject.size));
        serializer.endTag("", fieldName);
    }

    // The wrapper is closed even when every field was null, yielding an empty element.
    serializer.endTag("", qName);
  }
}
