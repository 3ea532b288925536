/*
 * Converts a notification configuration object, made of eight text fields, to and from XML. The
 * constructor registers one binder per child element name. fromXml scans parser events from the
 * current one and sends each matching start tag to its binder until the wrapper's closing tag
 * appears. toXml writes the wrapper and then one text child for each non-null field. Reading and
 * writing use the same default wrapper name when none is given, so output written with a null name
 * reads back with a null name.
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

public class NotifyConfig$$XmlAdapter extends IXmlAdapter<NotifyConfig> {
    /**
     * Created at field initialisation, before the constructor body runs, so the map exists when
     * the binders are put into it.
     */
    private HashMap<String, ChildElementBinder<NotifyConfig>> childElementBinders = new HashMap<>();

    public NotifyConfig$$XmlAdapter() {
        ChildElementBinder<NotifyConfig> childElementBinder = new ChildElementBinder<NotifyConfig>() {
            @Override
            public void fromXml(XmlPullParser parser, NotifyConfig eleObj, String eleName) throws IOException, XmlPullParserException {
                // Advancing once puts the parser on the event after the child's start tag,
                // normally its text, and whatever getText returns there becomes the field value.
                parser.next();
                eleObj.state = parser.getText();
            }
        };
        // Each put uses the element name from StringScrambler as the key. If two puts used the
        // same key, the later binder would replace the earlier one in the HashMap.
        this.childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<NotifyConfig>() {
            @Override
            public void fromXml(XmlPullParser parser, NotifyConfig eleObj, String eleName) throws IOException, XmlPullParserException {
                parser.next();
                eleObj.event = parser.getText();
            }
        };
        this.childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<NotifyConfig>() {
            @Override
            public void fromXml(XmlPullParser parser, NotifyConfig eleObj, String eleName) throws IOException, XmlPullParserException {
                parser.next();
                eleObj.resultFormat = parser.getText();
            }
        };
        this.childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<NotifyConfig>() {
            @Override
            public void fromXml(XmlPullParser parser, NotifyConfig eleObj, String eleName) throws IOException, XmlPullParserException {
                parser.next();
                eleObj.type = parser.getText();
            }
        };
        this.childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<NotifyConfig>() {
            @Override
            public void fromXml(XmlPullParser parser, NotifyConfig eleObj, String eleName) throws IOException, XmlPullParserException {
                parser.next();
                eleObj.url = parser.getText();
            }
        };
        this.childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<NotifyConfig>() {
            @Override
            public void fromXml(XmlPullParser parser, NotifyConfig eleObj, String eleName) throws IOException, XmlPullParserException {
                parser.next();
                eleObj.mqMode = parser.getText();
            }
        };
        this.childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<NotifyConfig>() {
            @Override
            public void fromXml(XmlPullParser parser, NotifyConfig eleObj, String eleName) throws IOException, XmlPullParserException {
                parser.next();
                eleObj.mqRegion = parser.getText();
            }
        };
        this.childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<NotifyConfig>() {
            @Override
            public void fromXml(XmlPullParser parser, NotifyConfig eleObj, String eleName) throws IOException, XmlPullParserException {
                parser.next();
                eleObj.mqName = parser.getText();
            }
        };
        this.childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
    }

    @Override
    public NotifyConfig fromXml(XmlPullParser parser, String element) throws IOException, XmlPullParserException {
        // Fields whose children never appear keep the defaults of a freshly constructed object.
        NotifyConfig obj = new NotifyConfig();
        int eventType = parser.getEventType();
        String eleName;
        while (true) {
            if (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG /*2*/:
                        eleName = parser.getName();
                        // Start tags with no registered binder, including the wrapper's own start
                        // tag, are passed over without error.
                        ChildElementBinder<NotifyConfig> childElementBinder = this.childElementBinders.get(eleName);
                        if (childElementBinder != null) {
                            // After the binder returns, the parser sits on the child's text. The
                            // next call below moves it to the child's END_TAG, which does not end
                            // the scan unless its name equals the wrapper's.
                            childElementBinder.fromXml(parser, obj, null);
                            break;
                        }
                        break;
                    case XmlPullParser.END_TAG /*3*/:
                        if (element == null) {
                            // The fallback name is resolved lazily, only on the first END_TAG, and
                            // is kept for later END_TAGs in the same call.
                            element = StringScrambler.scramble("").intern();
                        }
                        // The match is case-insensitive, so a closing tag differing only in case
                        // still ends the scan. Otherwise control falls into default.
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
        // Only reached when the document ends before the wrapper's closing tag, yielding whatever
        // fields were read so far.
        return obj;
    }

    @Override
    public void toXml(XmlSerializer xmlSerializer, NotifyConfig obj, String element) throws IOException, XmlPullParserException {
        // Null input is a no-op, so the caller's surrounding document gets no element for it.
        if (obj == null) {
            return;
        }
        if (element == null) {
            element = StringScrambler.scramble("").intern();
        }
        // The wrapper is opened before any field check, so an object with every field null still
        // produces an empty wrapper element.
        xmlSerializer.startTag("", element);
        String eleName;
        // Each field is emitted only when non-null, in the order state, event, resultFormat, type,
        // url, mqMode, mqRegion, mqName.
        if (obj.state != null) {
            eleName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", eleName);
            // String.valueOf on a non-null String yields the same text, which the serializer
            // escapes as element content.
            xmlSerializer.text(String.valueOf(obj.state));
            xmlSerializer.endTag("", eleName);
        }
        if (obj.event != null) {
            eleName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", eleName);
            xmlSerializer.text(String.valueOf(obj.event));
            xmlSerializer.endTag("", eleName);
        }
        if (obj.resultFormat != null) {
            eleName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", eleName);
            xmlSerializer.text(String.valueOf(obj.resultFormat));
            xmlSerializer.endTag("", eleName);
        }
        if (obj.type != null) {
            eleName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", eleName);
            xmlSerializer.text(String.valueOf(obj.type));
            xmlSerializer.endTag("", eleName);
        }
        if (obj.url != null) {
            eleName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", eleName);
            xmlSerializer.text(String.valueOf(obj.url));
            xmlSerializer.endTag("", eleName);
        }
        if (obj.mqMode != null) {
            eleName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", eleName);
            xmlSerializer.text(String.valueOf(obj.mqMode));
            xmlSerializer.endTag("", eleName);
        }
        if (obj.mqRegion != null) {
            eleName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", eleName);
            xmlSerializer.text(String.valueOf(obj.mqRegion));
            xmlSerializer.endTag("", eleName);
        }
        if (obj.mqName != null) {
            eleName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", eleName);
            xmlSerializer.text(String.valueOf(obj.mqName));
            xmlSerializer.endTag("", eleName);
        }
        // Closing with the resolved element name keeps the output well formed whichever name was
        // chosen.
        xmlSerializer.endTag("", element);
    }
}
