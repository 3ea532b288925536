/*
 * Reads and writes MediaInfoStreamSubtitle objects as XML, binding its two String fields, index
 * and language, through a tag-name-to-binder map built at construction. fromXml walks parser
 * events from the current position. It stops at the end tag matching the root name
 * case-insensitively, or at the end of the document. toXml writes the root element with each
 * non-null field as a child element.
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

public class MediaInfoStreamSubtitle$$XmlAdapter extends IXmlAdapter<MediaInfoStreamSubtitle> {
  private HashMap<String,ChildElementBinder<MediaInfoStreamSubtitle>> childElementBinders;

  {
    childElementBinders = new HashMap<>();
    ChildElementBinder<MediaInfoStreamSubtitle> indexBinder = new ChildElementBinder<MediaInfoStreamSubtitle>() {
      @Override
      public void fromXml(XmlPullParser parser, MediaInfoStreamSubtitle mediaInfoStreamSubtitle, String name)
          throws IOException, XmlPullParserException {
        // Moves onto the element's text. An empty element leaves the parser on its end tag, where
        // getText() gives null.
        parser.next();
        mediaInfoStreamSubtitle.index = parser.getText();
      }

    };
    childElementBinders.put(StringScrambler.scramble("").intern(), indexBinder);
    ChildElementBinder<MediaInfoStreamSubtitle> languageBinder = new ChildElementBinder<MediaInfoStreamSubtitle>() {
      @Override
      public void fromXml(XmlPullParser parser, MediaInfoStreamSubtitle mediaInfoStreamSubtitle, String name)
          throws IOException, XmlPullParserException {
        parser.next();
        mediaInfoStreamSubtitle.language = parser.getText();
      }

    };
    childElementBinders.put(StringScrambler.scramble("").intern(), languageBinder);
  }

  @Override
  public MediaInfoStreamSubtitle fromXml(XmlPullParser parser, String root)
      throws IOException, XmlPullParserException {
    // A new object is created per call. Fields without a matching child stay null.
    MediaInfoStreamSubtitle mediaInfoStreamSubtitle = new MediaInfoStreamSubtitle();
    int eventType = parser.getEventType();
    while (eventType != XmlPullParser.END_DOCUMENT) {
      switch (eventType) {
        case XmlPullParser.START_TAG: {
          String name = parser.getName();
          // Lookup is by exact, case-sensitive name. Unknown tags are skipped, but their nested
          // tags are still visited.
          ChildElementBinder<MediaInfoStreamSubtitle> binder = childElementBinders.get(name);
          if (binder != null) {
            binder.fromXml(parser, mediaInfoStreamSubtitle, null);
          }
          break;
        }
        case XmlPullParser.END_TAG: {
          if (root == null) {
            root = StringScrambler.scramble("").intern();
          }
          // Any end tag matching the root name ends the walk and returns the partially filled
          // object.
          if (root.equalsIgnoreCase(parser.getName())) {
						return mediaInfoStreamSubtitle;
					}
          break;
        }
      }
      eventType = parser.next();
    }
    // Reached only if the document ends before the root end tag.
    return mediaInfoStreamSubtitle;
  }

  @Override
  public void toXml(XmlSerializer serializer, MediaInfoStreamSubtitle mediaInfoStreamSubtitle, String root)
      throws IOException, XmlPullParserException {
    // A null model writes nothing.
    if (mediaInfoStreamSubtitle == null) {
        return;
    }
    if (root == null) {
        root = StringScrambler.scramble("").intern();
    }
    serializer.startTag("", root);
    // Absent fields are skipped, so reading the output back leaves them null.
    if (mediaInfoStreamSubtitle.index != null) {
      String name = StringScrambler.scramble("").intern();
      serializer.startTag("", name);
      serializer.text(String.valueOf(mediaInfoStreamSubtitle.index));
      serializer.endTag("", name);
    }
    if (mediaInfoStreamSubtitle.language != null) {
      String name = StringScrambler.scramble("").intern();
      serializer.startTag("", name);
      serializer.text(String.valueOf(mediaInfoStreamSubtitle.language));
      serializer.endTag("", name);
    }
    // Closes the root element opened above.
    serializer.endTag("", root);
  }

}
