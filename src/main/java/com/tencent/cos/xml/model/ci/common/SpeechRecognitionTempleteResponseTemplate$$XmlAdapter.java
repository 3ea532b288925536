/*
 * Converts a speech recognition template response object to and from XML through the XmlPullParser
 * and XmlSerializer APIs. The constructor fills a map from child element name to a small binder
 * that stores one field. fromXml walks parser events, hands each recognised start tag to its
 * binder, and stops at the closing tag of the enclosing element. Seven string fields are read as
 * element text, while speechRecognition is delegated to the SpeechRecognition adapter through
 * QCloudXml in both directions. toXml writes the fields back in a fixed order and leaves out null
 * ones.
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

public class SpeechRecognitionTempleteResponseTemplate$$XmlAdapter extends IXmlAdapter<SpeechRecognitionTempleteResponseTemplate> {
  /**
   * Filled once in the constructor and only read afterwards. fromXml looks up each start tag's
   * name here, so an element with no entry is passed over, and only those of its nested tags whose
   * names have entries get handled.
   */
  private HashMap<String, ChildElementBinder<SpeechRecognitionTempleteResponseTemplate>> childElementBinders;

  public SpeechRecognitionTempleteResponseTemplate$$XmlAdapter() {
    childElementBinders = new HashMap<>();
    ChildElementBinder<SpeechRecognitionTempleteResponseTemplate> templateIdBinder = new ChildElementBinder<SpeechRecognitionTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser parser, SpeechRecognitionTempleteResponseTemplate target,
          String parentXmlElementName) throws IOException, XmlPullParserException {
        // Moves from the child's START_TAG to the following event, normally its TEXT, so getText
        // returns the element content. For an element with no text, the parser lands on its
        // END_TAG instead. The outer loop's next() then continues from wherever this leaves the
        // parser.
        parser.next();
        target.templateId = parser.getText();
      }
    };
    // Keys are the element names produced by StringScrambler. fromXml compares them with
    // parser.getName() through HashMap equals, so child matching is case-sensitive even though the
    // closing-tag check uses equalsIgnoreCase.
    childElementBinders.put(StringScrambler.scramble("").intern(),templateIdBinder);
    ChildElementBinder<SpeechRecognitionTempleteResponseTemplate> nameBinder = new ChildElementBinder<SpeechRecognitionTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser parser, SpeechRecognitionTempleteResponseTemplate target,
          String parentXmlElementName) throws IOException, XmlPullParserException {
        parser.next();
        target.name = parser.getText();
      }
    };
    childElementBinders.put(StringScrambler.scramble("").intern(),nameBinder);
    ChildElementBinder<SpeechRecognitionTempleteResponseTemplate> bucketIdBinder = new ChildElementBinder<SpeechRecognitionTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser parser, SpeechRecognitionTempleteResponseTemplate target,
          String parentXmlElementName) throws IOException, XmlPullParserException {
        parser.next();
        target.bucketId = parser.getText();
      }
    };
    childElementBinders.put(StringScrambler.scramble("").intern(),bucketIdBinder);
    ChildElementBinder<SpeechRecognitionTempleteResponseTemplate> categoryBinder = new ChildElementBinder<SpeechRecognitionTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser parser, SpeechRecognitionTempleteResponseTemplate target,
          String parentXmlElementName) throws IOException, XmlPullParserException {
        parser.next();
        target.category = parser.getText();
      }
    };
    childElementBinders.put(StringScrambler.scramble("").intern(),categoryBinder);
    ChildElementBinder<SpeechRecognitionTempleteResponseTemplate> tagBinder = new ChildElementBinder<SpeechRecognitionTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser parser, SpeechRecognitionTempleteResponseTemplate target,
          String parentXmlElementName) throws IOException, XmlPullParserException {
        parser.next();
        target.tag = parser.getText();
      }
    };
    childElementBinders.put(StringScrambler.scramble("").intern(),tagBinder);
    ChildElementBinder<SpeechRecognitionTempleteResponseTemplate> updateTimeBinder = new ChildElementBinder<SpeechRecognitionTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser parser, SpeechRecognitionTempleteResponseTemplate target,
          String parentXmlElementName) throws IOException, XmlPullParserException {
        parser.next();
        target.updateTime = parser.getText();
      }
    };
    childElementBinders.put(StringScrambler.scramble("").intern(),updateTimeBinder);
    ChildElementBinder<SpeechRecognitionTempleteResponseTemplate> createTimeBinder = new ChildElementBinder<SpeechRecognitionTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser parser, SpeechRecognitionTempleteResponseTemplate target,
          String parentXmlElementName) throws IOException, XmlPullParserException {
        parser.next();
        target.createTime = parser.getText();
      }
    };
    childElementBinders.put(StringScrambler.scramble("").intern(),createTimeBinder);
    ChildElementBinder<SpeechRecognitionTempleteResponseTemplate> speechRecognitionBinder = new ChildElementBinder<SpeechRecognitionTempleteResponseTemplate>() {
      @Override
      public void fromXml(XmlPullParser parser, SpeechRecognitionTempleteResponseTemplate target,
          String parentXmlElementName) throws IOException, XmlPullParserException {
        // The parser is still on the nested START_TAG when it is handed to the SpeechRecognition
        // adapter via QCloudXml. That adapter reads until the END_TAG with the given name and
        // returns its own object. If the element appears twice, the later one overwrites the
        // field.
        target.speechRecognition = QCloudXml.fromXml(parser, SpeechRecognition.class, StringScrambler.scramble("").intern());
      }
    };
    childElementBinders.put(StringScrambler.scramble("").intern(),speechRecognitionBinder);
  }

  @Override
  public SpeechRecognitionTempleteResponseTemplate fromXml(XmlPullParser parser,
      String parentXmlElementName) throws IOException, XmlPullParserException {
    SpeechRecognitionTempleteResponseTemplate target = new SpeechRecognitionTempleteResponseTemplate();
    // Parsing begins at whatever event the caller left current, without calling next() first. That
    // first start tag is looked up in the binder map like any child.
    int eventType = parser.getEventType();
    while (eventType != XmlPullParser.END_DOCUMENT) {
      switch (eventType) {
        case XmlPullParser.START_TAG: {
          String localName = parser.getName();
          ChildElementBinder<SpeechRecognitionTempleteResponseTemplate> childElementBinder = this.childElementBinders.get(localName);
          if (childElementBinder != null) {
            childElementBinder.fromXml(parser, target, null);
          }
          break;
        }

        case XmlPullParser.END_TAG: {
          // Any closing tag with the requested name ends this object, compared ignoring case and
          // at whatever depth it occurs. When no name is given, the adapter's default element name
          // is used.
          if ( (parentXmlElementName == null ? StringScrambler.scramble("").intern() : parentXmlElementName).equalsIgnoreCase(parser.getName())) {
            return target;
          }
          // no need for a break here
        }
      }
      eventType = parser.next();
    }
    // Reached only when the document ends before the matching closing tag. The object comes back
    // with whatever fields were filled so far, and the rest stay as the constructor left them.
    return target;
  }

  @Override
  public void toXml(XmlSerializer serializer, SpeechRecognitionTempleteResponseTemplate target,
      String parentXmlElementName) throws IOException, XmlPullParserException {
    // A null object produces no output at all, not even an empty wrapper element.
    if (target == null) {
      return;
    }
    // Falls back to the default element name when none is passed. The same variable is reused for
    // the closing tag, so start and end tags always match.
    parentXmlElementName = (parentXmlElementName == null ? StringScrambler.scramble("").intern() : parentXmlElementName);
    serializer.startTag("", parentXmlElementName);
    // Each non-null string field becomes one child element holding its text, and null fields are
    // omitted entirely. For example, a template with only templateId set yields the wrapper plus a
    // single child.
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
    if (target.speechRecognition != null) {
      // The SpeechRecognition adapter writes its own start and end tags under the given name, so
      // no extra wrapper is added here.
      QCloudXml.toXml(serializer, target.speechRecognition, StringScrambler.scramble("").intern());
    }
    serializer.endTag("", parentXmlElementName);
  }
}
