/*
 * Maps a MediaResultOutputFile to and from XML. bucket and region are single text values,
 * objectName is a list of strings, and md5Info is a list of nested MediaResultMd5Info objects
 * parsed and written through QCloudXml. fromXml walks parser events, looks up each start tag's
 * name in the binder map and lets the binder fill a field, stopping at the end tag named by
 * parentPath or a fixed default. toXml writes bucket, region, every objectName entry and then
 * every md5Info entry, in list order, inside one wrapper element, skipping null fields.
 */
package com.tencent.cos.xml.model.ci.common;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MediaResultOutputFile$$XmlAdapter extends IXmlAdapter<MediaResultOutputFile> {
    /**
     * Holds one binder per recognised child element, built in the constructor. The list binders
     * append to their field, so repeated elements accumulate instead of overwriting.
     */
    private HashMap<String, ChildElementBinder<MediaResultOutputFile>> childElementBinders;

    public MediaResultOutputFile$$XmlAdapter() {
        childElementBinders = new HashMap<>();
        ChildElementBinder<MediaResultOutputFile> child;
        child = new ChildElementBinder<MediaResultOutputFile>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaResultOutputFile mediaResultOutputFile, String parentPath)
                    throws IOException, XmlPullParserException {
                // Moves from the start tag to its content. The stored value is whatever getText
                // reports for that next event.
                parser.next();
                mediaResultOutputFile.bucket = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), child);
        child = new ChildElementBinder<MediaResultOutputFile>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaResultOutputFile mediaResultOutputFile, String parentPath)
                    throws IOException, XmlPullParserException {
                parser.next();
                mediaResultOutputFile.region = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), child);
        child = new ChildElementBinder<MediaResultOutputFile>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaResultOutputFile mediaResultOutputFile, String parentPath)
                    throws IOException, XmlPullParserException {
                // Creates the list only while the field is still null, so entries from earlier
                // occurrences are kept.
                if (mediaResultOutputFile.objectName == null) {
                    mediaResultOutputFile.objectName = new ArrayList<>();
                }
                // The loop begins on the start tag that selected this binder, so that element's
                // own text becomes the first entry.
                int eventType = parser.getEventType();
                while (eventType != 1) {
                    switch (eventType) {
                        case 2:
                            // Text of each start tag becomes one list entry
                            parser.next();
                            mediaResultOutputFile.objectName.add(parser.getText());
                            break;
                        case 3:
                            if ("".equalsIgnoreCase(parser.getName())) {
                                return;
                            }
                        default:
                            break;
                    }
                    eventType = parser.next();
                }
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), child);
        child = new ChildElementBinder<MediaResultOutputFile>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaResultOutputFile mediaResultOutputFile, String parentPath)
                    throws IOException, XmlPullParserException {
                // Each occurrence parses one nested object and appends it, so document order
                // becomes list order. With two such elements, the list holds two entries.
                if (mediaResultOutputFile.md5Info == null) {
                    mediaResultOutputFile.md5Info = new ArrayList<>();
                }
                mediaResultOutputFile.md5Info.add(QCloudXml.fromXml(parser, MediaResultMd5Info.class, StringScrambler.scramble("").intern()));
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), child);
    }

    @Override
    public MediaResultOutputFile fromXml(XmlPullParser parser, String parentPath) throws IOException, XmlPullParserException {
        MediaResultOutputFile mediaResultOutputFile = new MediaResultOutputFile();
        int eventType = parser.getEventType();
        while (eventType != 1) {
            switch (eventType) {
                case 2:
                    ChildElementBinder<MediaResultOutputFile> child = childElementBinders.get(parser.getName());
                    if (child != null) {
                        // A null path is passed down. The nested md5Info parse gets its own fixed
                        // tag name from its binder instead.
                        child.fromXml(parser, mediaResultOutputFile, null);
                    }
                    break;
                case 3:
                    String startTag = parentPath == null ? StringScrambler.scramble("").intern() : parentPath;
                    if (startTag.equalsIgnoreCase(parser.getName())) {
                        return mediaResultOutputFile;
                    }
                default:
                    break;
            }
            // The outer loop advances one event at a time. Text binders leave the parser on the
            // text, so the next step here reaches the child's end tag, which falls through to
            // default unless it matches the awaited name.
            eventType = parser.next();
        }
        return mediaResultOutputFile;
    }

    @Override
    public void toXml(XmlSerializer serializer, MediaResultOutputFile mediaResultOutputFile, String nodeName)
            throws IOException, XmlPullParserException {
        if (mediaResultOutputFile == null) {
            return;
        }
        if (nodeName == null) {
            nodeName = StringScrambler.scramble("").intern();
        }
        String childNodeName;
        serializer.startTag("", nodeName);
        if (mediaResultOutputFile.bucket != null) {
            childNodeName = StringScrambler.scramble("").intern();
            serializer.startTag("", childNodeName);
            serializer.text(mediaResultOutputFile.bucket.toString());
            serializer.endTag("", childNodeName);
        }
        if (mediaResultOutputFile.region != null) {
            childNodeName = StringScrambler.scramble("").intern();
            serializer.startTag("", childNodeName);
            serializer.text(mediaResultOutputFile.region.toString());
            serializer.endTag("", childNodeName);
        }
        // Each list entry becomes a separate sibling element with the same name. String.valueOf
        // writes a null entry as the text null.
        if (mediaResultOutputFile.objectName != null) {
            for (int i = 0; i < mediaResultOutputFile.objectName.size(); i++) {
                childNodeName = StringScrambler.scramble("").intern();
                serializer.startTag("", childNodeName);
                serializer.text(String.valueOf(mediaResultOutputFile.objectName.get(i)));
                serializer.endTag("", childNodeName);
            }
        }
        // Each md5Info entry is written by QCloudXml as its own nested element, after all
        // objectName elements. Output order is therefore set by these blocks, not by the order
        // elements were parsed in.
        if (mediaResultOutputFile.md5Info != null) {
            for (int i = 0; i < mediaResultOutputFile.md5Info.size(); i++) {
                QCloudXml.toXml(serializer, mediaResultOutputFile.md5Info.get(i), StringScrambler.scramble("").intern());
            }
        }
        serializer.endTag("", nodeName);
    }

}
