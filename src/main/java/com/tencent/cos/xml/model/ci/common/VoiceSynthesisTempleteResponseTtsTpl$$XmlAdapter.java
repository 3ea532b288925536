/*
 * Converts a VoiceSynthesisTempleteResponseTtsTpl to and from XML, where each of its six string
 * fields is the text of one child element. The instance initializer builds a map from element name
 * to binder. fromXml checks that map for every start tag until it reaches the closing tag of the
 * element being read. toXml writes the fields back in a fixed order inside a wrapper tag and
 * leaves out any that are null.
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

public class VoiceSynthesisTempleteResponseTtsTpl$$XmlAdapter extends IXmlAdapter<VoiceSynthesisTempleteResponseTtsTpl> {

     /**
      * Keys come from StringScrambler.scramble(...).intern() and are matched exactly against
      * parser.getName(). A child element whose name differs even in case is ignored.
      */
     private HashMap<String, ChildElementBinder<VoiceSynthesisTempleteResponseTtsTpl>> childElementBinders;

     {
         // Filled once for each instance, before fromXml can run, so the map is never read while
         // it is partly built.
         childElementBinders = new HashMap<String, ChildElementBinder<VoiceSynthesisTempleteResponseTtsTpl>>();
         
         ChildElementBinder<VoiceSynthesisTempleteResponseTtsTpl> modeChildElementBinder = new ChildElementBinder<VoiceSynthesisTempleteResponseTtsTpl>() {
             @Override
             public void fromXml(XmlPullParser parser, VoiceSynthesisTempleteResponseTtsTpl object, String childElementName) throws IOException, XmlPullParserException {
             
                 // Steps from the child START_TAG to its text. For an empty element the parser
                 // instead lands on END_TAG, where XmlPullParser.getText gives null, so mode stays
                 // null. The outer loop's next() then moves past the child's end tag.
                 parser.next();
                 object.mode = parser.getText();

             }
         };

         // Every binder here follows the same pattern. Each one reads only the text directly after
         // its start tag, so a child that contains further markup would yield only its first text
         // event or null.
         childElementBinders.put(StringScrambler.scramble("").intern(), modeChildElementBinder);
         
         ChildElementBinder<VoiceSynthesisTempleteResponseTtsTpl> codecChildElementBinder = new ChildElementBinder<VoiceSynthesisTempleteResponseTtsTpl>() {
             @Override
             public void fromXml(XmlPullParser parser, VoiceSynthesisTempleteResponseTtsTpl object, String childElementName) throws IOException, XmlPullParserException {
             
                 parser.next();
                 object.codec = parser.getText();

             }
         };

         childElementBinders.put(StringScrambler.scramble("").intern(), codecChildElementBinder);
         
         ChildElementBinder<VoiceSynthesisTempleteResponseTtsTpl> voiceTypeChildElementBinder = new ChildElementBinder<VoiceSynthesisTempleteResponseTtsTpl>() {
             @Override
             public void fromXml(XmlPullParser parser, VoiceSynthesisTempleteResponseTtsTpl object, String childElementName) throws IOException, XmlPullParserException {
             
                 parser.next();
                 object.voiceType = parser.getText();

             }
         };

         childElementBinders.put(StringScrambler.scramble("").intern(), voiceTypeChildElementBinder);
         
         ChildElementBinder<VoiceSynthesisTempleteResponseTtsTpl> volumeChildElementBinder = new ChildElementBinder<VoiceSynthesisTempleteResponseTtsTpl>() {
             @Override
             public void fromXml(XmlPullParser parser, VoiceSynthesisTempleteResponseTtsTpl object, String childElementName) throws IOException, XmlPullParserException {
             
                 parser.next();
                 object.volume = parser.getText();

             }
         };

         childElementBinders.put(StringScrambler.scramble("").intern(), volumeChildElementBinder);
         
         ChildElementBinder<VoiceSynthesisTempleteResponseTtsTpl> speedChildElementBinder = new ChildElementBinder<VoiceSynthesisTempleteResponseTtsTpl>() {
             @Override
             public void fromXml(XmlPullParser parser, VoiceSynthesisTempleteResponseTtsTpl object, String childElementName) throws IOException, XmlPullParserException {
             
                 parser.next();
                 object.speed = parser.getText();

             }
         };

         childElementBinders.put(StringScrambler.scramble("").intern(), speedChildElementBinder);
         
         ChildElementBinder<VoiceSynthesisTempleteResponseTtsTpl> emotionChildElementBinder = new ChildElementBinder<VoiceSynthesisTempleteResponseTtsTpl>() {
             @Override
             public void fromXml(XmlPullParser parser, VoiceSynthesisTempleteResponseTtsTpl object, String childElementName) throws IOException, XmlPullParserException {
             
                 parser.next();
                 object.emotion = parser.getText();

             }
         };

         childElementBinders.put(StringScrambler.scramble("").intern(), emotionChildElementBinder);
         
     }

     @Override
     public VoiceSynthesisTempleteResponseTtsTpl fromXml(XmlPullParser parser, String elementName) throws IOException, XmlPullParserException {
         // Starts from a new object. Fields whose elements are missing keep their defaults, and
         // elements with no binder are passed over.
         VoiceSynthesisTempleteResponseTtsTpl content = new VoiceSynthesisTempleteResponseTtsTpl();

         // Uses the current event before advancing. A parser already on this element's own start
         // tag is accepted, and that tag is simply not found in the binder map.
         int eventType = parser.getEventType();
         while (eventType != XmlPullParser.END_DOCUMENT) {
             switch (eventType) {
                 case XmlPullParser.START_TAG:
                     String name = parser.getName();
                     ChildElementBinder<VoiceSynthesisTempleteResponseTtsTpl> childElementBinder = childElementBinders.get(name);
                     if (childElementBinder != null) {
                         // The third argument is null, and none of these string binders read it.
                         childElementBinder.fromXml(parser, content, null);
                     }
                     break;
                 case XmlPullParser.END_TAG:
                     // With a null elementName, the target falls back to a default name from
                     // StringScrambler. The match ignores case, and the first matching end tag
                     // returns the object, even if it belongs to a deeper element with the same
                     // name.
                     String endTagName = elementName == null ? StringScrambler.scramble("").intern() : elementName;
                     if (endTagName.equalsIgnoreCase(parser.getName())) {
                         return content;
                     }
                     break;
             }
             eventType = parser.next();
         }
         // Reached only when the document ends without the expected end tag. The partly filled
         // object is still returned.
         return content;
     }

     @Override
     public void toXml(XmlSerializer serializer, VoiceSynthesisTempleteResponseTtsTpl object, String tagName) throws IOException, XmlPullParserException {
         // A null object writes nothing, so the caller's output contains no empty element for it.
         if (object == null) {
             return;
         }
         // The substituted name is kept in tagName so that the closing endTag below uses the same
         // value.
         tagName = tagName == null ? StringScrambler.scramble("").intern() : tagName;
         serializer.startTag("", tagName);
         
         // Null fields are skipped and read back as null. For example, mode "x" and codec null
         // produce only the mode child, whose text is x.
         if (object.mode != null) {
             String childTagName = StringScrambler.scramble("").intern();
             serializer.startTag("", childTagName);
             serializer.text(String.valueOf(object.mode));
             serializer.endTag("", childTagName);
             
         }
         
         if (object.codec != null) {
             String childTagName = StringScrambler.scramble("").intern();
             serializer.startTag("", childTagName);
             serializer.text(String.valueOf(object.codec));
             serializer.endTag("", childTagName);
             
         }
         
         if (object.voiceType != null) {
             String childTagName = StringScrambler.scramble("").intern();
             serializer.startTag("", childTagName);
             serializer.text(String.valueOf(object.voiceType));
             serializer.endTag("", childTagName);
             
         }
         
         if (object.volume != null) {
             String childTagName = StringScrambler.scramble("").intern();
             serializer.startTag("", childTagName);
             serializer.text(String.valueOf(object.volume));
             serializer.endTag("", childTagName);
             
         }
         
         if (object.speed != null) {
             String childTagName = StringScrambler.scramble("").intern();
             serializer.startTag("", childTagName);
             serializer.text(String.valueOf(object.speed));
             serializer.endTag("", childTagName);
             
         }
         
         if (object.emotion != null) {
             String childTagName = StringScrambler.scramble("").intern();
             serializer.startTag("", childTagName);
             serializer.text(String.valueOf(object.emotion));
             serializer.endTag("", childTagName);
             
         }
         
         
         // Closes the wrapper with the same tagName that was opened, after all the non-null
         // children have been written.
         serializer.endTag("", tagName);
     }
}
