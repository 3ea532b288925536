/*
 * Converts a VoiceSynthesisTempleteResponseTemplate to and from XML with pull-parser events. An
 * instance initializer builds a map from child element name to a binder, and each binder sets one
 * field of the object being read. fromXml walks the parser's events, hands each recognised start
 * tag to its binder, and returns when it meets the closing tag of the element being read. The
 * nested ttsTpl element is passed to QCloudXml together with the
 * VoiceSynthesisTempleteResponseTtsTpl class. toXml writes the wrapper tag, then one child element
 * for each non-null field in a fixed order, and then closes the wrapper.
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

public class VoiceSynthesisTempleteResponseTemplate$$XmlAdapter extends IXmlAdapter<VoiceSynthesisTempleteResponseTemplate> {

     /**
      * Lookup key is the element name returned by StringScrambler.scramble(...).intern(). fromXml
      * looks keys up with parser.getName(), and HashMap compares with equals, so a tag matches
      * only if its case is exactly the same as the key. The end-tag check in fromXml ignores case.
      */
     private HashMap<String, ChildElementBinder<VoiceSynthesisTempleteResponseTemplate>> childElementBinders;

     {
         // Runs once for each adapter instance, before any fromXml call, so the map is complete by
         // the time the parser loop reads it.
         childElementBinders = new HashMap<String, ChildElementBinder<VoiceSynthesisTempleteResponseTemplate>>();
         
         ChildElementBinder<VoiceSynthesisTempleteResponseTemplate> templateIdChildElementBinder = new ChildElementBinder<VoiceSynthesisTempleteResponseTemplate>() {
             @Override
             public void fromXml(XmlPullParser parser, VoiceSynthesisTempleteResponseTemplate object, String childElementName) throws IOException, XmlPullParserException {
             
                 // Moves from the child's START_TAG to its content so that getText returns the
                 // element's text. For an empty element the parser lands on END_TAG, and
                 // XmlPullParser.getText gives null there, so the field stays null. The parser is
                 // left on the text event, and the outer loop's next() then reaches the child's
                 // end tag.
                 parser.next();
                 object.templateId = parser.getText();

             }
         };

         // Each binder is stored under its own key. If two keys were equal, the later put would
         // replace the earlier binder and that element's field would never be set.
         childElementBinders.put(StringScrambler.scramble("").intern(), templateIdChildElementBinder);
         
         ChildElementBinder<VoiceSynthesisTempleteResponseTemplate> nameChildElementBinder = new ChildElementBinder<VoiceSynthesisTempleteResponseTemplate>() {
             @Override
             public void fromXml(XmlPullParser parser, VoiceSynthesisTempleteResponseTemplate object, String childElementName) throws IOException, XmlPullParserException {
             
                 parser.next();
                 object.name = parser.getText();

             }
         };

         childElementBinders.put(StringScrambler.scramble("").intern(), nameChildElementBinder);
         
         ChildElementBinder<VoiceSynthesisTempleteResponseTemplate> bucketIdChildElementBinder = new ChildElementBinder<VoiceSynthesisTempleteResponseTemplate>() {
             @Override
             public void fromXml(XmlPullParser parser, VoiceSynthesisTempleteResponseTemplate object, String childElementName) throws IOException, XmlPullParserException {
             
                 parser.next();
                 object.bucketId = parser.getText();

             }
         };

         childElementBinders.put(StringScrambler.scramble("").intern(), bucketIdChildElementBinder);
         
         ChildElementBinder<VoiceSynthesisTempleteResponseTemplate> categoryChildElementBinder = new ChildElementBinder<VoiceSynthesisTempleteResponseTemplate>() {
             @Override
             public void fromXml(XmlPullParser parser, VoiceSynthesisTempleteResponseTemplate object, String childElementName) throws IOException, XmlPullParserException {
             
                 parser.next();
                 object.category = parser.getText();

             }
         };

         childElementBinders.put(StringScrambler.scramble("").intern(), categoryChildElementBinder);
         
         ChildElementBinder<VoiceSynthesisTempleteResponseTemplate> tagChildElementBinder = new ChildElementBinder<VoiceSynthesisTempleteResponseTemplate>() {
             @Override
             public void fromXml(XmlPullParser parser, VoiceSynthesisTempleteResponseTemplate object, String childElementName) throws IOException, XmlPullParserException {
             
                 parser.next();
                 object.tag = parser.getText();

             }
         };

         childElementBinders.put(StringScrambler.scramble("").intern(), tagChildElementBinder);
         
         ChildElementBinder<VoiceSynthesisTempleteResponseTemplate> updateTimeChildElementBinder = new ChildElementBinder<VoiceSynthesisTempleteResponseTemplate>() {
             @Override
             public void fromXml(XmlPullParser parser, VoiceSynthesisTempleteResponseTemplate object, String childElementName) throws IOException, XmlPullParserException {
             
                 parser.next();
                 object.updateTime = parser.getText();

             }
         };

         childElementBinders.put(StringScrambler.scramble("").intern(), updateTimeChildElementBinder);
         
         ChildElementBinder<VoiceSynthesisTempleteResponseTemplate> createTimeChildElementBinder = new ChildElementBinder<VoiceSynthesisTempleteResponseTemplate>() {
             @Override
             public void fromXml(XmlPullParser parser, VoiceSynthesisTempleteResponseTemplate object, String childElementName) throws IOException, XmlPullParserException {
             
                 parser.next();
                 object.createTime = parser.getText();

             }
         };

         childElementBinders.put(StringScrambler.scramble("").intern(), createTimeChildElementBinder);
         
         ChildElementBinder<VoiceSynthesisTempleteResponseTemplate> ttsTplChildElementBinder = new ChildElementBinder<VoiceSynthesisTempleteResponseTemplate>() {
             @Override
             public void fromXml(XmlPullParser parser, VoiceSynthesisTempleteResponseTemplate object, String childElementName) throws IOException, XmlPullParserException {
             
                 // This binder does not call next() first. The parser is still on the nested
                 // START_TAG when it goes to QCloudXml, together with the element name that should
                 // end the nested read, so the nested fields are read from inside that element.
                 object.ttsTpl = QCloudXml.fromXml(parser, VoiceSynthesisTempleteResponseTtsTpl.class, StringScrambler.scramble("").intern());

             }
         };

         childElementBinders.put(StringScrambler.scramble("").intern(), ttsTplChildElementBinder);
         
     }

     @Override
     public VoiceSynthesisTempleteResponseTemplate fromXml(XmlPullParser parser, String elementName) throws IOException, XmlPullParserException {
         // Starts from a fresh object. Any field whose element never appears keeps its default
         // value. Elements with no binder are skipped without error.
         VoiceSynthesisTempleteResponseTemplate content = new VoiceSynthesisTempleteResponseTemplate();

         // Reads the current event before advancing. This lets a caller pass a parser that is
         // already positioned on this element's start tag, as the ttsTpl binder does for the
         // nested type.
         int eventType = parser.getEventType();
         while (eventType != XmlPullParser.END_DOCUMENT) {
             switch (eventType) {
                 case XmlPullParser.START_TAG:
                     String name = parser.getName();
                     ChildElementBinder<VoiceSynthesisTempleteResponseTemplate> childElementBinder = childElementBinders.get(name);
                     if (childElementBinder != null) {
                         // childElementName is passed as null, and none of the string binders
                         // above use it.
                         childElementBinder.fromXml(parser, content, null);
                     }
                     break;
                 case XmlPullParser.END_TAG:
                     // When no elementName is given, parsing stops at a default name from
                     // StringScrambler. Any end tag whose name equals the target while ignoring
                     // case ends the read, including the end tag of a nested element that shares
                     // the same name.
                     String endTagName = elementName == null ? StringScrambler.scramble("").intern() : elementName;
                     if (endTagName.equalsIgnoreCase(parser.getName())) {
                         return content;
                     }
                     break;
             }
             eventType = parser.next();
         }
         // Reached only if the document ends before a matching end tag. In that case the partly
         // filled object is returned instead of an exception being thrown.
         return content;
     }

     @Override
     public void toXml(XmlSerializer serializer, VoiceSynthesisTempleteResponseTemplate object, String tagName) throws IOException, XmlPullParserException {
         // A null object produces no output at all, not even an empty wrapper element.
         if (object == null) {
             return;
         }
         // A null tagName falls back to the default wrapper name. Because the same variable is
         // used for the end tag below, the start and end tags always match.
         tagName = tagName == null ? StringScrambler.scramble("").intern() : tagName;
         serializer.startTag("", tagName);
         
         // Each field is written only when it is non-null, so a null field is omitted and reads
         // back as null. For example, templateId "t1" becomes one child element whose text is t1.
         if (object.templateId != null) {
             String childTagName = StringScrambler.scramble("").intern();
             serializer.startTag("", childTagName);
             serializer.text(String.valueOf(object.templateId));
             serializer.endTag("", childTagName);
             
         }
         
         if (object.name != null) {
             String childTagName = StringScrambler.scramble("").intern();
             serializer.startTag("", childTagName);
             serializer.text(String.valueOf(object.name));
             serializer.endTag("", childTagName);
             
         }
         
         if (object.bucketId != null) {
             String childTagName = StringScrambler.scramble("").intern();
             serializer.startTag("", childTagName);
             serializer.text(String.valueOf(object.bucketId));
             serializer.endTag("", childTagName);
             
         }
         
         if (object.category != null) {
             String childTagName = StringScrambler.scramble("").intern();
             serializer.startTag("", childTagName);
             serializer.text(String.valueOf(object.category));
             serializer.endTag("", childTagName);
             
         }
         
         if (object.tag != null) {
             String childTagName = StringScrambler.scramble("").intern();
             serializer.startTag("", childTagName);
             serializer.text(String.valueOf(object.tag));
             serializer.endTag("", childTagName);
             
         }
         
         if (object.updateTime != null) {
             String childTagName = StringScrambler.scramble("").intern();
             serializer.startTag("", childTagName);
             serializer.text(String.valueOf(object.updateTime));
             serializer.endTag("", childTagName);
             
         }
         
         if (object.createTime != null) {
             String childTagName = StringScrambler.scramble("").intern();
             serializer.startTag("", childTagName);
             serializer.text(String.valueOf(object.createTime));
             serializer.endTag("", childTagName);
             
         }
         
         if (object.ttsTpl != null) {
             // The nested object is written through QCloudXml under its own tag name. A null
             // ttsTpl produces no nested element.
             QCloudXml.toXml(serializer, object.ttsTpl, StringScrambler.scramble("").intern());
         }
         
         
         serializer.endTag("", tagName);
     }
}
