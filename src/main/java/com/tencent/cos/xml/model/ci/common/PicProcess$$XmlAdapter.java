/*
 * Converts a picture-processing setting with a boolean flag and a rule string to and from XML. Two
 * binders, registered in the constructor, fill the fields as fromXml meets their start tags, until
 * the wrapper's closing tag. toXml always writes the flag but writes the rule only when present.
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

public class PicProcess$$XmlAdapter extends IXmlAdapter<PicProcess> {
    private HashMap<String, ChildElementBinder<PicProcess>> childElementBinders = new HashMap<>();

    public PicProcess$$XmlAdapter() {
        ChildElementBinder<PicProcess> childElementBinder = new ChildElementBinder<PicProcess>() {
            @Override
            public void fromXml(XmlPullParser parser, PicProcess eleObj, String eleName) throws IOException, XmlPullParserException {
                parser.next();
                // Boolean.parseBoolean gives true only for "true" in any letter case. "TRUE"
                // becomes true, while "1", "yes", an empty string or a null text all become false,
                // so a malformed value silently reads as false.
                eleObj.isPicInfo = Boolean.parseBoolean(parser.getText());
            }
        };
        this.childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<PicProcess>() {
            @Override
            public void fromXml(XmlPullParser parser, PicProcess eleObj, String eleName) throws IOException, XmlPullParserException {
                parser.next();
                eleObj.processRule = parser.getText();
            }
        };
        this.childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
    }

    @Override
    public PicProcess fromXml(XmlPullParser parser, String element) throws IOException, XmlPullParserException {
        PicProcess obj = new PicProcess();
        // Parsing begins at the parser's current event and ends at a case-insensitive match of the
        // wrapper's closing tag, or at END_DOCUMENT.
        int eventType = parser.getEventType();
        String eleName;
        while (true) {
            if (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG /*2*/:
                        eleName = parser.getName();
                        ChildElementBinder<PicProcess> childElementBinder = this.childElementBinders.get(eleName);
                        if (childElementBinder != null) {
                            childElementBinder.fromXml(parser, obj, null);
                            break;
                        }
                        break;
                    case XmlPullParser.END_TAG /*3*/:
                        if (element == null) {
                            element = StringScrambler.scramble("").intern();
                        }
                        // A non-matching closing tag, such as a child's END_TAG, falls through and
                        // the scan moves on.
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
        return obj;
    }

    @Override
    public void toXml(XmlSerializer xmlSerializer, PicProcess obj, String element) throws IOException, XmlPullParserException {
        if (obj == null) {
            return;
        }
        if (element == null) {
            element = StringScrambler.scramble("").intern();
        }
        xmlSerializer.startTag("", element);
        // The flag has no null check and is written every time, as "true" or "false", so
        // round-tripping always sets isPicInfo explicitly.
        String eleName = StringScrambler.scramble("").intern();
        xmlSerializer.startTag("", eleName);
        xmlSerializer.text(String.valueOf(obj.isPicInfo));
        xmlSerializer.endTag("", eleName);
        // The rule is omitted when null, so reading the output back leaves processRule at the new
        // object's default.
        if (obj.processRule != null) {
            eleName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", eleName);
            xmlSerializer.text(String.valueOf(obj.processRule));
            xmlSerializer.endTag("", eleName);
        }
        xmlSerializer.endTag("", element);
    }
}
