/*
 * Converts a noise-reduction template object to and from XML using an XmlPullParser and an
 * XmlSerializer. The constructor fills a map from child element name to a binder that sets one
 * field. fromXml walks the parser events, hands each recognised start tag to its binder, and stops
 * at the wrapping element's closing tag. toXml writes the wrapping element with one child per
 * non-null field, in a fixed order. Seven children carry plain text, and one nested element is
 * passed to QCloudXml for its own adapter. The map is filled only in the constructor and is only
 * read afterwards.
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

public class NoiseReductionTempleteResponseTemplate$$XmlAdapter extends IXmlAdapter<NoiseReductionTempleteResponseTemplate> {
    /**
     * Keys are element names exactly as they appear in the XML. The lookup in fromXml is
     * case-sensitive, unlike the end-tag check, so a child whose name differs only in case is
     * skipped.
     */
    private HashMap<String, ChildElementBinder<NoiseReductionTempleteResponseTemplate>> childElementBinders;

    public NoiseReductionTempleteResponseTemplate$$XmlAdapter() {
        this.childElementBinders = new HashMap<>();
        ChildElementBinder childElementBinder = new ChildElementBinder<NoiseReductionTempleteResponseTemplate>() {
            @Override
            public void fromXml(XmlPullParser parser, NoiseReductionTempleteResponseTemplate eleObj, String eleName) throws IOException, XmlPullParserException {
                // Each text binder steps once, from the child's START_TAG to the next event, and
                // stores that event's text. The outer loop's next call then reaches the child's
                // END_TAG, which is passed over unless it has the wrapper's name.
                parser.next();
                eleObj.templateId = parser.getText();
            }
        };
        this.childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<NoiseReductionTempleteResponseTemplate>() {
            @Override
            public void fromXml(XmlPullParser parser, NoiseReductionTempleteResponseTemplate eleObj, String eleName) throws IOException, XmlPullParserException {
                parser.next();
                eleObj.name = parser.getText();
            }
        };
        this.childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<NoiseReductionTempleteResponseTemplate>() {
            @Override
            public void fromXml(XmlPullParser parser, NoiseReductionTempleteResponseTemplate eleObj, String eleName) throws IOException, XmlPullParserException {
                parser.next();
                eleObj.bucketId = parser.getText();
            }
        };
        this.childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<NoiseReductionTempleteResponseTemplate>() {
            @Override
            public void fromXml(XmlPullParser parser, NoiseReductionTempleteResponseTemplate eleObj, String eleName) throws IOException, XmlPullParserException {
                parser.next();
                eleObj.category = parser.getText();
            }
        };
        this.childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<NoiseReductionTempleteResponseTemplate>() {
            @Override
            public void fromXml(XmlPullParser parser, NoiseReductionTempleteResponseTemplate eleObj, String eleName) throws IOException, XmlPullParserException {
                parser.next();
                eleObj.tag = parser.getText();
            }
        };
        this.childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<NoiseReductionTempleteResponseTemplate>() {
            @Override
            public void fromXml(XmlPullParser parser, NoiseReductionTempleteResponseTemplate eleObj, String eleName) throws IOException, XmlPullParserException {
                parser.next();
                eleObj.updateTime = parser.getText();
            }
        };
        this.childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<NoiseReductionTempleteResponseTemplate>() {
            @Override
            public void fromXml(XmlPullParser parser, NoiseReductionTempleteResponseTemplate eleObj, String eleName) throws IOException, XmlPullParserException {
                parser.next();
                eleObj.createTime = parser.getText();
            }
        };
        this.childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<NoiseReductionTempleteResponseTemplate>() {
            @Override
            public void fromXml(XmlPullParser parser, NoiseReductionTempleteResponseTemplate eleObj, String eleName) throws IOException, XmlPullParserException {
                // This child is not read as text. The parser is left on its START_TAG, and
                // QCloudXml.fromXml builds the NoiseReduction value from there, given the nested
                // element's name.
                eleObj.noiseReduction = QCloudXml.fromXml(parser, NoiseReduction.class, StringScrambler.scramble("").intern());
            }
        };
        this.childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
    }

    @Override
    public NoiseReductionTempleteResponseTemplate fromXml(XmlPullParser parser, String element) throws IOException, XmlPullParserException {
        // A child that is absent from the XML leaves its field at the new object's default; a
        // missing child is not an error.
        NoiseReductionTempleteResponseTemplate obj = new NoiseReductionTempleteResponseTemplate();
        // Scanning starts from the parser's current event, so the caller normally places it on the
        // wrapper's START_TAG. That tag is also looked up in the map and passes through when it
        // has no binder.
        int eventType = parser.getEventType();
        String eleName;
        while (true) {
            if (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG /*2*/:
                        eleName = parser.getName();
                        // An unknown start tag is ignored and scanning goes on inside it. A known
                        // child name nested within an unknown element is therefore still bound to
                        // this object.
                        ChildElementBinder<NoiseReductionTempleteResponseTemplate> childElementBinder = this.childElementBinders.get(eleName);
                        if (childElementBinder != null) {
                            // The binder's element-name argument is unused by every binder here,
                            // so null is passed.
                            childElementBinder.fromXml(parser, obj, null);
                            break;
                        }
                        break;
                    case XmlPullParser.END_TAG /*3*/:
                        // A null wrapper name falls back to the default that toXml also writes, so
                        // a null-name read matches a null-name write.
                        if (element == null) {
                            element = StringScrambler.scramble("").intern();
                        }
                        // The closing-tag test ignores case. A non-matching END_TAG falls through
                        // to default, and scanning continues.
                        if (element.equalsIgnoreCase(parser.getName())) {
                            return obj;
                        }
                    default:
                        break;
                }
                eventType = parser.next();
            } else {
                break;
            }
        }
        // Reaching END_DOCUMENT without the wrapper's closing tag returns the partly filled object
        // instead of failing.
        return obj;
    }

    @Override
    public void toXml(XmlSerializer xmlSerializer, NoiseReductionTempleteResponseTemplate obj, String element) throws IOException, XmlPullParserException {
        // A null object produces no output at all, not even an empty wrapper element.
        if (obj == null) {
            return;
        }
        if (element == null) {
            element = StringScrambler.scramble("").intern();
        }
        // Every tag is written with an empty namespace, so no prefix is emitted.
        xmlSerializer.startTag("", element);
        String eleName;
        // Null fields are left out rather than written as empty elements. For example, with only
        // templateId and name set, the wrapper gets two children, and reading that output back
        // leaves the other six fields at their defaults.
        if (obj.templateId != null) {
            eleName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", eleName);
            xmlSerializer.text(String.valueOf(obj.templateId));
            xmlSerializer.endTag("", eleName);
        }
        if (obj.name != null) {
            eleName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", eleName);
            xmlSerializer.text(String.valueOf(obj.name));
            xmlSerializer.endTag("", eleName);
        }
        if (obj.bucketId != null) {
            eleName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", eleName);
            xmlSerializer.text(String.valueOf(obj.bucketId));
            xmlSerializer.endTag("", eleName);
        }
        if (obj.category != null) {
            eleName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", eleName);
            xmlSerializer.text(String.valueOf(obj.category));
            xmlSerializer.endTag("", eleName);
        }
        if (obj.tag != null) {
            eleName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", eleName);
            xmlSerializer.text(String.valueOf(obj.tag));
            xmlSerializer.endTag("", eleName);
        }
        if (obj.updateTime != null) {
            eleName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", eleName);
            xmlSerializer.text(String.valueOf(obj.updateTime));
            xmlSerializer.endTag("", eleName);
        }
        if (obj.createTime != null) {
            eleName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", eleName);
            xmlSerializer.text(String.valueOf(obj.createTime));
            xmlSerializer.endTag("", eleName);
        }
        if (obj.noiseReduction != null) {
            // The nested value is written under its own element name by whatever adapter QCloudXml
            // selects for it, and is skipped entirely when null.
            QCloudXml.toXml(xmlSerializer, obj.noiseReduction, StringScrambler.scramble("").intern());
        }
        // The wrapper is closed with the same name it was opened with, including when that name
        // came from the null fallback.
        xmlSerializer.endTag("", element);
    }
}
