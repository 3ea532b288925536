/*
 * Serializes and parses a NoiseReduction with two optional text fields, format and samplerate,
 * using a name-to-binder map filled in the constructor. fromXml dispatches each recognised start
 * tag to the binder that copies the following text into a field. It returns at the end tag named
 * by parentPath or a default name. toXml writes format and then samplerate inside one wrapper
 * element.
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

public class NoiseReduction$$XmlAdapter extends IXmlAdapter<NoiseReduction> {
    private HashMap<String, ChildElementBinder<NoiseReduction>> childElementBinders;

    public NoiseReduction$$XmlAdapter() {
        childElementBinders = new HashMap<>();
        ChildElementBinder<NoiseReduction> child;
        child = new ChildElementBinder<NoiseReduction>() {
            @Override
            public void fromXml(XmlPullParser parser, NoiseReduction noiseReduction, String parentPath)
                    throws IOException, XmlPullParserException {
                // Advances onto the element's content before reading it, so the stored value is
                // the text that follows the start tag. A later element with the same name
                // overwrites the earlier value.
                parser.next();
                noiseReduction.format = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), child);
        child = new ChildElementBinder<NoiseReduction>() {
            @Override
            public void fromXml(XmlPullParser parser, NoiseReduction noiseReduction, String parentPath)
                    throws IOException, XmlPullParserException {
                parser.next();
                noiseReduction.samplerate = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), child);
    }

    @Override
    public NoiseReduction fromXml(XmlPullParser parser, String parentPath) throws IOException, XmlPullParserException {
        NoiseReduction noiseReduction = new NoiseReduction();
        int eventType = parser.getEventType();
        // If the awaited end tag never comes, the loop stops at END_DOCUMENT (1) and returns
        // whatever fields were filled so far.
        while (eventType != 1) {
            switch (eventType) {
                case 2:
                    ChildElementBinder<NoiseReduction> child = childElementBinders.get(parser.getName());
                    if (child != null) {
                        child.fromXml(parser, noiseReduction, null);
                    }
                    break;
                case 3:
                    // The end-tag match ignores case, so a closing tag that differs from the
                    // awaited name only in letter case still ends parsing.
                    String startTag = parentPath == null ? StringScrambler.scramble("").intern() : parentPath;
                    if (startTag.equalsIgnoreCase(parser.getName())) {
                        return noiseReduction;
                    }
                default:
                    break;
            }
            eventType = parser.next();
        }
        return noiseReduction;
    }

    @Override
    public void toXml(XmlSerializer serializer, NoiseReduction noiseReduction, String nodeName)
            throws IOException, XmlPullParserException {
        // Null input writes nothing. A null nodeName falls back to the fixed default name, and
        // each null field is left out entirely.
        if (noiseReduction == null) {
            return;
        }
        if (nodeName == null) {
            nodeName = StringScrambler.scramble("").intern();
        }
        String childNodeName;
        serializer.startTag("", nodeName);
        if (noiseReduction.format != null) {
            childNodeName = StringScrambler.scramble("").intern();
            serializer.startTag("", childNodeName);
            serializer.text(noiseReduction.format.toString());
            serializer.endTag("", childNodeName);
        }
        if (noiseReduction.samplerate != null) {
            childNodeName = StringScrambler.scramble("").intern();
            serializer.startTag("", childNodeName);
            serializer.text(noiseReduction.samplerate.toString());
            serializer.endTag("", childNodeName);
        }
        serializer.endTag("", nodeName);
    }

}
