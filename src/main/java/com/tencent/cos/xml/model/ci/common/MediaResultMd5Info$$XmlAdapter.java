/*
 * Reads and writes a MediaResultMd5Info holding two text fields, objectName and md5. The
 * constructor registers one binder per child element name. fromXml scans parser events, dispatches
 * each recognised start tag to its binder and returns at the matching end tag. toXml writes the
 * wrapper with a child element for each non-null field, objectName first.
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

public class MediaResultMd5Info$$XmlAdapter extends IXmlAdapter<MediaResultMd5Info> {
    private HashMap<String, ChildElementBinder<MediaResultMd5Info>> childElementBinders;

    public MediaResultMd5Info$$XmlAdapter() {
        childElementBinders = new HashMap<>();
        ChildElementBinder<MediaResultMd5Info> child;
        child = new ChildElementBinder<MediaResultMd5Info>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaResultMd5Info mediaResultMd5Info, String parentPath)
                    throws IOException, XmlPullParserException {
                // Steps from the start tag onto its content so getText reads the element's text.
                // The parser is left on that event, and the caller's loop then advances past the
                // child's end tag.
                parser.next();
                mediaResultMd5Info.objectName = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), child);
        child = new ChildElementBinder<MediaResultMd5Info>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaResultMd5Info mediaResultMd5Info, String parentPath)
                    throws IOException, XmlPullParserException {
                parser.next();
                mediaResultMd5Info.md5 = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), child);
    }

    @Override
    public MediaResultMd5Info fromXml(XmlPullParser parser, String parentPath) throws IOException, XmlPullParserException {
        MediaResultMd5Info mediaResultMd5Info = new MediaResultMd5Info();
        int eventType = parser.getEventType();
        while (eventType != 1) {
            switch (eventType) {
                case 2:
                    ChildElementBinder<MediaResultMd5Info> child = childElementBinders.get(parser.getName());
                    if (child != null) {
                        // Children get a null path because these binders only read text and never
                        // use it. Element names with no binder are skipped one event at a time.
                        child.fromXml(parser, mediaResultMd5Info, null);
                    }
                    break;
                case 3:
                    // When the name does not match, case 3 falls into default, which only breaks.
                    // Non-matching end tags, such as a child's closing tag, are simply passed
                    // over.
                    String startTag = parentPath == null ? StringScrambler.scramble("").intern() : parentPath;
                    if (startTag.equalsIgnoreCase(parser.getName())) {
                        return mediaResultMd5Info;
                    }
                default:
                    break;
            }
            eventType = parser.next();
        }
        return mediaResultMd5Info;
    }

    @Override
    public void toXml(XmlSerializer serializer, MediaResultMd5Info mediaResultMd5Info, String nodeName)
            throws IOException, XmlPullParserException {
        // Null input produces no output, and a null field is left out rather than written as an
        // empty element.
        if (mediaResultMd5Info == null) {
            return;
        }
        if (nodeName == null) {
            nodeName = StringScrambler.scramble("").intern();
        }
        String childNodeName;
        serializer.startTag("", nodeName);
        if (mediaResultMd5Info.objectName != null) {
            childNodeName = StringScrambler.scramble("").intern();
            serializer.startTag("", childNodeName);
            serializer.text(mediaResultMd5Info.objectName.toString());
            serializer.endTag("", childNodeName);
        }
        if (mediaResultMd5Info.md5 != null) {
            childNodeName = StringScrambler.scramble("").intern();
            serializer.startTag("", childNodeName);
            serializer.text(mediaResultMd5Info.md5.toString());
            serializer.endTag("", childNodeName);
        }
        serializer.endTag("", nodeName);
    }

}
