/*
 * Converts between XML and a MediaResult whose only mapped field is outputFile. Parsing walks
 * pull-parser events and hands a recognised start tag to a binder, which delegates the nested
 * MediaResultOutputFile to QCloudXml. Writing emits a wrapper element around that nested object.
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

public class MediaResult$$XmlAdapter extends IXmlAdapter<MediaResult> {
    /**
     * Maps an element name to the binder that fills the matching field. It is filled once in the
     * constructor and only read afterwards.
     */
    private HashMap<String, ChildElementBinder<MediaResult>> childElementBinders;

    public MediaResult$$XmlAdapter() {
        childElementBinders = new HashMap<>();
        ChildElementBinder<MediaResult> child;
        child = new ChildElementBinder<MediaResult>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaResult mediaResult, String parentPath)
                    throws IOException, XmlPullParserException {
                // Parses the nested element through QCloudXml under a fixed tag name. A second
                // such element replaces the earlier result rather than adding to it.
                mediaResult.outputFile = QCloudXml.fromXml(parser, MediaResultOutputFile.class, StringScrambler.scramble("").intern());
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), child);
    }

    @Override
    public MediaResult fromXml(XmlPullParser parser, String parentPath) throws IOException, XmlPullParserException {
        MediaResult mediaResult = new MediaResult();
        int eventType = parser.getEventType();
        // In XmlPullParser, event 1 is END_DOCUMENT, 2 is START_TAG and 3 is END_TAG. The loop
        // ends at the closing tag named by parentPath, or by a fixed default name when parentPath
        // is null, and otherwise at document end.
        while (eventType != 1) {
            switch (eventType) {
                case 2:
                    ChildElementBinder<MediaResult> child = childElementBinders.get(parser.getName());
                    if (child != null) {
                        child.fromXml(parser, mediaResult, null);
                    }
                    break;
                case 3:
                    String startTag = parentPath == null ? StringScrambler.scramble("").intern() : parentPath;
                    if (startTag.equalsIgnoreCase(parser.getName())) {
                        return mediaResult;
                    }
                default:
                    break;
            }
            eventType = parser.next();
        }
        return mediaResult;
    }

    @Override
    public void toXml(XmlSerializer serializer, MediaResult mediaResult, String nodeName)
            throws IOException, XmlPullParserException {
        // A null object writes nothing, not even its wrapper element, and a null outputFile leaves
        // the wrapper empty.
        if (mediaResult == null) {
            return;
        }
        if (nodeName == null) {
            nodeName = StringScrambler.scramble("").intern();
        }
        serializer.startTag("", nodeName);
        if (mediaResult.outputFile != null) {
            QCloudXml.toXml(serializer, mediaResult.outputFile, StringScrambler.scramble("").intern());
        }
        serializer.endTag("", nodeName);
    }

}
