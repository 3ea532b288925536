/*
 * Converts a VoiceSeparateTempleteResponseTemplate to and from XML through a pull parser and a
 * serializer. The instance initializer fills a map from child tag names to binders, and each
 * binder copies one child element into one field of the object. fromXml walks parser events, sends
 * each start tag to its binder, and stops at the closing tag. toXml writes the same fields in a
 * fixed order inside a wrapping tag. The nested voiceSeparate element is parsed and written
 * through QCloudXml rather than in this class.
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

public class VoiceSeparateTempleteResponseTemplate$$XmlAdapter extends IXmlAdapter<VoiceSeparateTempleteResponseTemplate> {

    /**
     * Maps an exact child tag name to the binder that fills the matching field; fromXml reads it
     * and never changes it.
     */
    private HashMap<String, ChildElementBinder<VoiceSeparateTempleteResponseTemplate>> childElementBinders;

    {
        // The map is rebuilt for each adapter instance, so instances share no binder state.
        childElementBinders = new HashMap<>();

        ChildElementBinder<VoiceSeparateTempleteResponseTemplate> templateIdBinder = new ChildElementBinder<VoiceSeparateTempleteResponseTemplate>() {
            @Override
            public void fromXml(XmlPullParser parser, VoiceSeparateTempleteResponseTemplate object, String name) throws IOException, XmlPullParserException {
                // Moves from the child's start tag to the event after it, so getText returns the
                // element's content: for a child holding "abc", templateId becomes "abc". The main
                // loop's next call then reaches that child's end tag.
                parser.next();
                object.templateId = parser.getText();
            }
        };
        // Each binder is keyed by its scrambled tag name; put replaces any earlier binder with an
        // equal key, so each key must be distinct for every field to be filled.
        childElementBinders.put(StringScrambler.scramble("").intern(), templateIdBinder);

        ChildElementBinder<VoiceSeparateTempleteResponseTemplate> nameBinder = new ChildElementBinder<VoiceSeparateTempleteResponseTemplate>() {
            @Override
            public void fromXml(XmlPullParser parser, VoiceSeparateTempleteResponseTemplate object, String name) throws IOException, XmlPullParserException {
                parser.next();
                object.name = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), nameBinder);

        ChildElementBinder<VoiceSeparateTempleteResponseTemplate> bucketIdBinder = new ChildElementBinder<VoiceSeparateTempleteResponseTemplate>() {
            @Override
            public void fromXml(XmlPullParser parser, VoiceSeparateTempleteResponseTemplate object, String name) throws IOException, XmlPullParserException {
                parser.next();
                object.bucketId = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), bucketIdBinder);

        ChildElementBinder<VoiceSeparateTempleteResponseTemplate> categoryBinder = new ChildElementBinder<VoiceSeparateTempleteResponseTemplate>() {
            @Override
            public void fromXml(XmlPullParser parser, VoiceSeparateTempleteResponseTemplate object, String name) throws IOException, XmlPullParserException {
                parser.next();
                object.category = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), categoryBinder);

        ChildElementBinder<VoiceSeparateTempleteResponseTemplate> tagBinder = new ChildElementBinder<VoiceSeparateTempleteResponseTemplate>() {
            @Override
            public void fromXml(XmlPullParser parser, VoiceSeparateTempleteResponseTemplate object, String name) throws IOException, XmlPullParserException {
                parser.next();
                object.tag = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), tagBinder);

        ChildElementBinder<VoiceSeparateTempleteResponseTemplate> updateTimeBinder = new ChildElementBinder<VoiceSeparateTempleteResponseTemplate>() {
            @Override
            public void fromXml(XmlPullParser parser, VoiceSeparateTempleteResponseTemplate object, String name) throws IOException, XmlPullParserException {
                parser.next();
                object.updateTime = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), updateTimeBinder);

        ChildElementBinder<VoiceSeparateTempleteResponseTemplate> createTimeBinder = new ChildElementBinder<VoiceSeparateTempleteResponseTemplate>() {
            @Override
            public void fromXml(XmlPullParser parser, VoiceSeparateTempleteResponseTemplate object, String name) throws IOException, XmlPullParserException {
                parser.next();
                object.createTime = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), createTimeBinder);

        ChildElementBinder<VoiceSeparateTempleteResponseTemplate> voiceSeparateBinder = new ChildElementBinder<VoiceSeparateTempleteResponseTemplate>() {
            @Override
            public void fromXml(XmlPullParser parser, VoiceSeparateTempleteResponseTemplate object, String name) throws IOException, XmlPullParserException {
                // Hands the whole nested element to QCloudXml, which parses it as a
                // VoiceSeparateTempleteResponseVoiceSeparate under the given tag name. After it
                // returns, the main loop resumes with its own next call.
                object.voiceSeparate = QCloudXml.fromXml(parser, VoiceSeparateTempleteResponseVoiceSeparate.class, StringScrambler.scramble("").intern());
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), voiceSeparateBinder);

    }

    @Override
    public VoiceSeparateTempleteResponseTemplate fromXml(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        VoiceSeparateTempleteResponseTemplate object = new VoiceSeparateTempleteResponseTemplate();
        // Parsing starts from the parser's current event, so the caller must place the parser at
        // or before this element's start tag.
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    // The HashMap lookup is case-sensitive. A tag with no binder is skipped, and
                    // the loop steps over its content event by event.
                    ChildElementBinder<VoiceSeparateTempleteResponseTemplate> binder = childElementBinders.get(tagName);
                    if (binder != null) {
                        // The binders ignore the name argument, so null is passed.
                        binder.fromXml(parser, object, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Any end tag whose name matches the target ignoring case ends the parse,
                    // including a child's end tag. If name is null, the scrambled default tag is
                    // used for the comparison.
                    if ((name != null ? name : StringScrambler.scramble("").intern()).equalsIgnoreCase(parser.getName())) {
                        return object;
                    }
                    break;
            }
            eventType = parser.next();
        }
        // Reached only when the document ends before a matching end tag; the object is returned
        // with whatever fields were filled so far.
        return object;
    }

    @Override
    public void toXml(XmlSerializer serializer, VoiceSeparateTempleteResponseTemplate object, String tagName) throws IOException, XmlPullParserException {
        // A null object writes nothing, not even an empty wrapping tag.
        if (object == null) {
            return;
        }
        // A caller-supplied tag name overrides the default wrapping tag.
        tagName = (tagName != null) ? tagName : StringScrambler.scramble("").intern();
        serializer.startTag("", tagName);

        // Each field is written only when non-null, so null fields are omitted rather than written
        // as empty elements. Fields are written in the order templateId, name, bucketId, category,
        // tag, updateTime, createTime, voiceSeparate.
        if (object.templateId != null) {
            String templateId = StringScrambler.scramble("").intern();
            serializer.startTag("", templateId);
            serializer.text(String.valueOf(object.templateId));
            serializer.endTag("", templateId);
        }

        if (object.name != null) {
            String name = StringScrambler.scramble("").intern();
            serializer.startTag("", name);
            serializer.text(String.valueOf(object.name));
            serializer.endTag("", name);
        }

        if (object.bucketId != null) {
            String bucketId = StringScrambler.scramble("").intern();
            serializer.startTag("", bucketId);
            serializer.text(String.valueOf(object.bucketId));
            serializer.endTag("", bucketId);
        }

        if (object.category != null) {
            String category = StringScrambler.scramble("").intern();
            serializer.startTag("", category);
            serializer.text(String.valueOf(object.category));
            serializer.endTag("", category);
        }

        if (object.tag != null) {
            String tag = StringScrambler.scramble("").intern();
            serializer.startTag("", tag);
            serializer.text(String.valueOf(object.tag));
            serializer.endTag("", tag);
        }

        if (object.updateTime != null) {
            String updateTime = StringScrambler.scramble("").intern();
            serializer.startTag("", updateTime);
            serializer.text(String.valueOf(object.updateTime));
            serializer.endTag("", updateTime);
        }

        if (object.createTime != null) {
            String createTime = StringScrambler.scramble("").intern();
            serializer.startTag("", createTime);
            serializer.text(String.valueOf(object.createTime));
            serializer.endTag("", createTime);
        }

        if (object.voiceSeparate != null) {
            String voiceSeparate = StringScrambler.scramble("").intern();
            // The nested object is written by QCloudXml under its scrambled tag name, between the
            // last text field and the closing tag.
            QCloudXml.toXml(serializer, object.voiceSeparate, voiceSeparate);
        }
        // Closes the wrapping tag with the same name that was opened, including when the default
        // was used.
        serializer.endTag("", tagName);
    }
}
