/*
 * Reads and writes MediaInfoStreamAudio objects as XML using the qcloudxml adapter contract. When
 * an adapter is constructed, an instance initializer fills a map from child tag name to a small
 * binder, with one binder for each String field of the model. fromXml walks pull-parser events
 * from the current position and hands each recognised start tag to its binder. It stops at the end
 * tag whose name matches the root name, ignoring case. toXml writes the root element, then one
 * child element for each non-null field in a fixed order, so fields left null on write come back
 * null on read.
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

public class MediaInfoStreamAudio$$XmlAdapter extends IXmlAdapter<MediaInfoStreamAudio> {
  /**
   * Filled once per adapter instance by the initializer below and only read afterwards by fromXml.
   * Keys are compared with equals against parser.getName(), so child matching is case-sensitive,
   * unlike the root check in fromXml.
   */
  private HashMap<String,ChildElementBinder<MediaInfoStreamAudio>> childElementBinders;

  {
    childElementBinders = new HashMap<>();
    // Every binder follows the same two steps: advance one event from the child start tag, then
    // store getText() as-is. If the element is empty, the next event is its end tag, getText()
    // returns null there, and the field stays null.
    ChildElementBinder<MediaInfoStreamAudio> indexBinder = new ChildElementBinder<MediaInfoStreamAudio>() {
      @Override
      public void fromXml(XmlPullParser parser, MediaInfoStreamAudio mediaInfoStreamAudio, String name)
          throws IOException, XmlPullParserException {
        // A binder must advance exactly one event. It leaves the parser on the text (or the child
        // end tag), and fromXml's own parser.next() then moves past it.
        parser.next();
        mediaInfoStreamAudio.index = parser.getText();
      }

    };
    // The key is the tag name the child element is matched by. HashMap.put replaces any binder
    // already stored under an equal key.
    childElementBinders.put(StringScrambler.scramble("").intern(), indexBinder);
    ChildElementBinder<MediaInfoStreamAudio> codecNameBinder = new ChildElementBinder<MediaInfoStreamAudio>() {
      @Override
      public void fromXml(XmlPullParser parser, MediaInfoStreamAudio mediaInfoStreamAudio, String name)
          throws IOException, XmlPullParserException {
        parser.next();
        mediaInfoStreamAudio.codecName = parser.getText();
      }

    };
    childElementBinders.put(StringScrambler.scramble("").intern(), codecNameBinder);
    ChildElementBinder<MediaInfoStreamAudio> codecLongNameBinder = new ChildElementBinder<MediaInfoStreamAudio>() {
      @Override
      public void fromXml(XmlPullParser parser, MediaInfoStreamAudio mediaInfoStreamAudio, String name)
          throws IOException, XmlPullParserException {
        parser.next();
        mediaInfoStreamAudio.codecLongName = parser.getText();
      }

    };
    childElementBinders.put(StringScrambler.scramble("").intern(), codecLongNameBinder);
    ChildElementBinder<MediaInfoStreamAudio> codecTimeBaseBinder = new ChildElementBinder<MediaInfoStreamAudio>() {
      @Override
      public void fromXml(XmlPullParser parser, MediaInfoStreamAudio mediaInfoStreamAudio, String name)
          throws IOException, XmlPullParserException {
        parser.next();
        // Stored as raw text. No parsing or validation happens here, so any format the document
        // carries is kept verbatim.
        mediaInfoStreamAudio.codecTimeBase = parser.getText();
      }

    };
    childElementBinders.put(StringScrambler.scramble("").intern(), codecTimeBaseBinder);
    ChildElementBinder<MediaInfoStreamAudio> codecTagStringBinder = new ChildElementBinder<MediaInfoStreamAudio>() {
      @Override
      public void fromXml(XmlPullParser parser, MediaInfoStreamAudio mediaInfoStreamAudio, String name)
          throws IOException, XmlPullParserException {
        parser.next();
        mediaInfoStreamAudio.codecTagString = parser.getText();
      }

    };
    childElementBinders.put(StringScrambler.scramble("").intern(), codecTagStringBinder);
    ChildElementBinder<MediaInfoStreamAudio> codecTagBinder = new ChildElementBinder<MediaInfoStreamAudio>() {
      @Override
      public void fromXml(XmlPullParser parser, MediaInfoStreamAudio mediaInfoStreamAudio, String name)
          throws IOException, XmlPullParserException {
        parser.next();
        mediaInfoStreamAudio.codecTag = parser.getText();
      }

    };
    childElementBinders.put(StringScrambler.scramble("").intern(), codecTagBinder);
    ChildElementBinder<MediaInfoStreamAudio> sampleFmtBinder = new ChildElementBinder<MediaInfoStreamAudio>() {
      @Override
      public void fromXml(XmlPullParser parser, MediaInfoStreamAudio mediaInfoStreamAudio, String name)
          throws IOException, XmlPullParserException {
        parser.next();
        mediaInfoStreamAudio.sampleFmt = parser.getText();
      }

    };
    childElementBinders.put(StringScrambler.scramble("").intern(), sampleFmtBinder);
    ChildElementBinder<MediaInfoStreamAudio> sampleRateBinder = new ChildElementBinder<MediaInfoStreamAudio>() {
      @Override
      public void fromXml(XmlPullParser parser, MediaInfoStreamAudio mediaInfoStreamAudio, String name)
          throws IOException, XmlPullParserException {
        parser.next();
        // The value stays a String. For example, a text of 44100 is stored as "44100", and callers
        // needing a number must parse it and handle null.
        mediaInfoStreamAudio.sampleRate = parser.getText();
      }

    };
    childElementBinders.put(StringScrambler.scramble("").intern(), sampleRateBinder);
    ChildElementBinder<MediaInfoStreamAudio> channelBinder = new ChildElementBinder<MediaInfoStreamAudio>() {
      @Override
      public void fromXml(XmlPullParser parser, MediaInfoStreamAudio mediaInfoStreamAudio, String name)
          throws IOException, XmlPullParserException {
        parser.next();
        mediaInfoStreamAudio.channel = parser.getText();
      }

    };
    childElementBinders.put(StringScrambler.scramble("").intern(), channelBinder);
    ChildElementBinder<MediaInfoStreamAudio> channelLayoutBinder = new ChildElementBinder<MediaInfoStreamAudio>() {
      @Override
      public void fromXml(XmlPullParser parser, MediaInfoStreamAudio mediaInfoStreamAudio, String name)
          throws IOException, XmlPullParserException {
        parser.next();
        mediaInfoStreamAudio.channelLayout = parser.getText();
      }

    };
    childElementBinders.put(StringScrambler.scramble("").intern(), channelLayoutBinder);
    ChildElementBinder<MediaInfoStreamAudio> timebaseBinder = new ChildElementBinder<MediaInfoStreamAudio>() {
      @Override
      public void fromXml(XmlPullParser parser, MediaInfoStreamAudio mediaInfoStreamAudio, String name)
          throws IOException, XmlPullParserException {
        parser.next();
        mediaInfoStreamAudio.timebase = parser.getText();
      }

    };
    childElementBinders.put(StringScrambler.scramble("").intern(), timebaseBinder);
    ChildElementBinder<MediaInfoStreamAudio> startTimeBinder = new ChildElementBinder<MediaInfoStreamAudio>() {
      @Override
      public void fromXml(XmlPullParser parser, MediaInfoStreamAudio mediaInfoStreamAudio, String name)
          throws IOException, XmlPullParserException {
        parser.next();
        mediaInfoStreamAudio.startTime = parser.getText();
      }

    };
    childElementBinders.put(StringScrambler.scramble("").intern(), startTimeBinder);
    ChildElementBinder<MediaInfoStreamAudio> durationBinder = new ChildElementBinder<MediaInfoStreamAudio>() {
      @Override
      public void fromXml(XmlPullParser parser, MediaInfoStreamAudio mediaInfoStreamAudio, String name)
          throws IOException, XmlPullParserException {
        parser.next();
        // getText() is not trimmed, so whitespace inside the element is kept in the field.
        mediaInfoStreamAudio.duration = parser.getText();
      }

    };
    childElementBinders.put(StringScrambler.scramble("").intern(), durationBinder);
    ChildElementBinder<MediaInfoStreamAudio> bitrateBinder = new ChildElementBinder<MediaInfoStreamAudio>() {
      @Override
      public void fromXml(XmlPullParser parser, MediaInfoStreamAudio mediaInfoStreamAudio, String name)
          throws IOException, XmlPullParserException {
        parser.next();
        mediaInfoStreamAudio.bitrate = parser.getText();
      }

    };
    childElementBinders.put(StringScrambler.scramble("").intern(), bitrateBinder);
    ChildElementBinder<MediaInfoStreamAudio> languageBinder = new ChildElementBinder<MediaInfoStreamAudio>() {
      @Override
      public void fromXml(XmlPullParser parser, MediaInfoStreamAudio mediaInfoStreamAudio, String name)
          throws IOException, XmlPullParserException {
        parser.next();
        mediaInfoStreamAudio.language = parser.getText();
      }

    };
    // This is the last registration. The map is not modified again after the initializer.
    childElementBinders.put(StringScrambler.scramble("").intern(), languageBinder);
  }

  @Override
  public MediaInfoStreamAudio fromXml(XmlPullParser parser, String root)
      throws IOException, XmlPullParserException {
    // A fresh object is built on every call. Fields with no matching child element keep their
    // default value of null.
    MediaInfoStreamAudio mediaInfoStreamAudio = new MediaInfoStreamAudio();
    // Starts from the parser's current event rather than advancing first, so the caller may leave
    // the parser on the root start tag. That tag is also looked up in the binder map like any
    // other.
    int eventType = parser.getEventType();
    while (eventType != XmlPullParser.END_DOCUMENT) {
      switch (eventType) {
        case XmlPullParser.START_TAG: {
          String name = parser.getName();
          // Tags with no binder are skipped one event at a time. Because the loop visits every
          // nested event, a recognised tag inside an unknown element is still bound.
          ChildElementBinder<MediaInfoStreamAudio> binder = childElementBinders.get(name);
          if (binder != null) {
            binder.fromXml(parser, mediaInfoStreamAudio, null);
          }
          break;
        }
        case XmlPullParser.END_TAG: {
          // A null root falls back to the adapter's default root name. The assignment persists, so
          // later end tags reuse it.
          if (root == null) {
            root = StringScrambler.scramble("").intern();
          }
          // The match ignores case, and any end tag with this name ends parsing, including one
          // belonging to a child. The object is returned filled as far as parsing got.
          if (root.equalsIgnoreCase(parser.getName())) {
						return mediaInfoStreamAudio;
					}
          break;
        }
      }
      eventType = parser.next();
    }
    // Reached only when the document ends before a matching end tag. The partially filled object
    // is returned rather than an error being raised.
    return mediaInfoStreamAudio;
  }

  @Override
  public void toXml(XmlSerializer serializer, MediaInfoStreamAudio mediaInfoStreamAudio, String root)
      throws IOException, XmlPullParserException {
    // A null model produces no output at all, not even an empty root element.
    if (mediaInfoStreamAudio == null) {
        return;
    }
    if (root == null) {
        root = StringScrambler.scramble("").intern();
    }
    // The empty namespace string writes unqualified element names.
    serializer.startTag("", root);
    // Null fields are omitted entirely. An empty string still writes an empty element, which reads
    // back as null because getText() on the end tag returns null.
    if (mediaInfoStreamAudio.index != null) {
      String name = StringScrambler.scramble("").intern();
      serializer.startTag("", name);
      // String.valueOf returns the String field unchanged. The serializer's text() handles
      // escaping of markup characters.
      serializer.text(String.valueOf(mediaInfoStreamAudio.index));
      serializer.endTag("", name);
    }
    if (mediaInfoStreamAudio.codecName != null) {
      String name = StringScrambler.scramble("").intern();
      serializer.startTag("", name);
      serializer.text(String.valueOf(mediaInfoStreamAudio.codecName));
      serializer.endTag("", name);
    }
    if (mediaInfoStreamAudio.codecLongName != null) {
      String name = StringScrambler.scramble("").intern();
      serializer.startTag("", name);
      serializer.text(String.valueOf(mediaInfoStreamAudio.codecLongName));
      serializer.endTag("", name);
    }
    if (mediaInfoStreamAudio.codecTimeBase != null) {
      String name = StringScrambler.scramble("").intern();
      serializer.startTag("", name);
      serializer.text(String.valueOf(mediaInfoStreamAudio.codecTimeBase));
      serializer.endTag("", name);
    }
    if (mediaInfoStreamAudio.codecTagString != null) {
      String name = StringScrambler.scramble("").intern();
      serializer.startTag("", name);
      serializer.text(String.valueOf(mediaInfoStreamAudio.codecTagString));
      serializer.endTag("", name);
    }
    if (mediaInfoStreamAudio.codecTag != null) {
      String name = StringScrambler.scramble("").intern();
      serializer.startTag("", name);
      serializer.text(String.valueOf(mediaInfoStreamAudio.codecTag));
      serializer.endTag("", name);
    }
    // Children are written in the order of these blocks. fromXml matches by name, so input order
    // does not matter when reading.
    if (mediaInfoStreamAudio.sampleFmt != null) {
      String name = StringScrambler.scramble("").intern();
      serializer.startTag("", name);
      serializer.text(String.valueOf(mediaInfoStreamAudio.sampleFmt));
      serializer.endTag("", name);
    }
    if (mediaInfoStreamAudio.sampleRate != null) {
      String name = StringScrambler.scramble("").intern();
      serializer.startTag("", name);
      serializer.text(String.valueOf(mediaInfoStreamAudio.sampleRate));
      serializer.endTag("", name);
    }
    if (mediaInfoStreamAudio.channel != null) {
      String name = StringScrambler.scramble("").intern();
      serializer.startTag("", name);
      serializer.text(String.valueOf(mediaInfoStreamAudio.channel));
      serializer.endTag("", name);
    }
    if (mediaInfoStreamAudio.channelLayout != null) {
      String name = StringScrambler.scramble("").intern();
      serializer.startTag("", name);
      serializer.text(String.valueOf(mediaInfoStreamAudio.channelLayout));
      serializer.endTag("", name);
    }
    if (mediaInfoStreamAudio.timebase != null) {
      String name = StringScrambler.scramble("").intern();
      serializer.startTag("", name);
      serializer.text(String.valueOf(mediaInfoStreamAudio.timebase));
      serializer.endTag("", name);
    }
    if (mediaInfoStreamAudio.startTime != null) {
      String name = StringScrambler.scramble("").intern();
      serializer.startTag("", name);
      serializer.text(String.valueOf(mediaInfoStreamAudio.startTime));
      serializer.endTag("", name);
    }
    if (mediaInfoStreamAudio.duration != null) {
      String name = StringScrambler.scramble("").intern();
      serializer.startTag("", name);
      serializer.text(String.valueOf(mediaInfoStreamAudio.duration));
      serializer.endTag("", name);
    }
    if (mediaInfoStreamAudio.bitrate != null) {
      String name = StringScrambler.scramble("").intern();
      serializer.startTag("", name);
      serializer.text(String.valueOf(mediaInfoStreamAudio.bitrate));
      serializer.endTag("", name);
    }
    // The final optional child is the language element, written last when present.
    if (mediaInfoStreamAudio.language != null) {
      String name = StringScrambler.scramble("").intern();
      serializer.startTag("", name);
      serializer.text(String.valueOf(mediaInfoStreamAudio.language));
      serializer.endTag("", name);
    }
    // Closes the root with the same name passed to startTag, since root is not reassigned in
    // between.
    serializer.endTag("", root);
  }

}
