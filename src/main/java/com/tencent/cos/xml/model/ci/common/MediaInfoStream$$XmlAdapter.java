/*
 * Converts a MediaInfoStream, which holds lists of video, audio and subtitle entries, to and from
 * XML. Each binder parses one nested object through QCloudXml and appends it to its list, so
 * repeated elements accumulate in document order. fromXml drives the binders over parser events
 * and stops at the closing qName tag. toXml writes every list entry back inside the qName wrapper.
 */
package com.tencent.cos.xml.model.ci.common;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MediaInfoStream$$XmlAdapter extends IXmlAdapter<MediaInfoStream>{
  /**
   * Built once per adapter and only read afterwards; tags without an entry are passed over while
   * the loop keeps reading.
   */
  private HashMap<String, ChildElementBinder<MediaInfoStream>> childElementBinders
          = new HashMap<String, ChildElementBinder<MediaInfoStream>>();

  public MediaInfoStream$$XmlAdapter() {

    ChildElementBinder<MediaInfoStream> videoBinder = new
            ChildElementBinder<MediaInfoStream>() {
              @Override
              public void fromXml(XmlPullParser parser, MediaInfoStream businessObject, String tagName)
                      throws IOException, XmlPullParserException {
                // The list is created on the first matching element only. A stream with no such
                // elements keeps null, not an empty list, and two matching elements give a list of
                // size 2.
                if (businessObject.video == null) {
                  businessObject.video = new ArrayList<MediaInfoStreamVideo>();
                }
                businessObject.video.add( QCloudXml.fromXml(parser, MediaInfoStreamVideo.class,
                        StringScrambler.scramble("").intern() ));
              }
            };
    childElementBinders.put(StringScrambler.scramble("").intern(), videoBinder);


    ChildElementBinder<MediaInfoStream> audioBinder = new
            ChildElementBinder<MediaInfoStream>() {
              @Override
              public void fromXml(XmlPullParser parser, MediaInfoStream businessObject, String tagName)
                      throws IOException, XmlPullParserException {
                // Same lazy creation for the audio list, independent of the other two lists.
                if (businessObject.audio == null) {
                  businessObject.audio = new ArrayList<MediaInfoStreamAudio>();
                }
                businessObject.audio.add( QCloudXml.fromXml(parser, MediaInfoStreamAudio.class,
                        StringScrambler.scramble("").intern() ));
              }
            };
    childElementBinders.put(StringScrambler.scramble("").intern(), audioBinder);


    ChildElementBinder<MediaInfoStream> subtitleBinder = new
            ChildElementBinder<MediaInfoStream>() {
              @Override
              public void fromXml(XmlPullParser parser, MediaInfoStream businessObject, String tagName)
                      throws IOException, XmlPullParserException {
                // Same lazy creation for the subtitle list.
                if (businessObject.subtitle == null) {
                  businessObject.subtitle = new ArrayList<MediaInfoStreamSubtitle>();
                }
                businessObject.subtitle.add( QCloudXml.fromXml(parser, MediaInfoStreamSubtitle.class,
                        StringScrambler.scramble("").intern() ));
              }
            };
    childElementBinders.put(StringScrambler.scramble("").intern(), subtitleBinder);

  }

  @Override
  public MediaInfoStream fromXml(XmlPullParser parser, String qName)
          throws IOException, XmlPullParserException {
    MediaInfoStream businessObject = new MediaInfoStream();
    int eventType = parser.getEventType();
    while (eventType != XmlPullParser.END_DOCUMENT) {
      switch (eventType) {
        case XmlPullParser.START_TAG:
          String tagName = parser.getName();
          ChildElementBinder<MediaInfoStream> binder = childElementBinders.get(tagName);
          if (binder != null) {
            // The binders ignore their tagName argument, so null is passed.
            binder.fromXml(parser, businessObject, null);
          }
          break;
        case XmlPullParser.END_TAG:
          if (qName == null) {
            qName = StringScrambler.scramble("").intern();
          }
          // Compared ignoring case; parsing ends at the first end tag matching qName.
          if (qName.equalsIgnoreCase(parser.getName())) {
            return businessObject;
          }
          break;
      }
      eventType = parser.next();
    }
    // Returned only if the document ends before the closing tag.
    return businessObject;
  }

  @Override
  public void toXml(XmlSerializer serializer, MediaInfoStream businessObject, String qName) throws IOException, XmlPullParserException {
    // A null object writes nothing.
    if (businessObject == null) {
      return;
    }
    if (qName == null) {
      qName = StringScrambler.scramble("").intern();
    }
    serializer.startTag("", qName);

    // A null list writes nothing, and so does an empty one, so both read back as null.
    if (businessObject.video != null) {
      // All video entries are written first, then all audio, then all subtitles. Interleaved input
      // such as video, audio, video therefore comes back out as video, video, audio.
      for (int i = 0; i < businessObject.video.size(); i++) {
          QCloudXml.toXml(serializer, businessObject.video.get(i), StringScrambler.scramble("").intern());
      }
    }

    if (businessObject.audio != null) {
      for (int i = 0; i < businessObject.audio.size(); i++) {
          QCloudXml.toXml(serializer, businessObject.audio.get(i), StringScrambler.scramble("").intern());
      }
    }

    if (businessObject.subtitle != null) {
      for (int i = 0; i < businessObject.subtitle.size(); i++) {
          QCloudXml.toXml(serializer, businessObject.subtitle.get(i), StringScrambler.scramble("").intern());
      }
    }

    // The wrapper is closed even when all three lists were null or empty.
    serializer.endTag("", qName);
  }
}
