/*
 * Converts a VoiceSeparateTempleteResponseVoiceSeparate to and from XML with the same binder-map
 * pattern as its parent template adapter. The audio mode is read and written as plain text. The
 * nested audio configuration is handed to QCloudXml as an AudioConfig, both when parsing and when
 * writing.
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

public class VoiceSeparateTempleteResponseVoiceSeparate$$XmlAdapter extends IXmlAdapter<VoiceSeparateTempleteResponseVoiceSeparate> {

    private HashMap<String, ChildElementBinder<VoiceSeparateTempleteResponseVoiceSeparate>> childElementBinders;

    {
        childElementBinders = new HashMap<>();

        ChildElementBinder<VoiceSeparateTempleteResponseVoiceSeparate> audioModeBinder = new ChildElementBinder<VoiceSeparateTempleteResponseVoiceSeparate>() {
            @Override
            public void fromXml(XmlPullParser parser, VoiceSeparateTempleteResponseVoiceSeparate object, String name) throws IOException, XmlPullParserException {
                // Advances to the content event so getText returns the mode's text. The main
                // loop's next call then lands on the child's end tag.
                parser.next();
                object.audioMode = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), audioModeBinder);

        ChildElementBinder<VoiceSeparateTempleteResponseVoiceSeparate> audioConfigBinder = new ChildElementBinder<VoiceSeparateTempleteResponseVoiceSeparate>() {
            @Override
            public void fromXml(XmlPullParser parser, VoiceSeparateTempleteResponseVoiceSeparate object, String name) throws IOException, XmlPullParserException {
                // QCloudXml consumes the nested element as an AudioConfig, passing its scrambled
                // tag name so the nested parse knows which end tag closes it.
                object.audioConfig = QCloudXml.fromXml(parser, AudioConfig.class, StringScrambler.scramble("").intern());
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), audioConfigBinder);

    }

    @Override
    public VoiceSeparateTempleteResponseVoiceSeparate fromXml(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        VoiceSeparateTempleteResponseVoiceSeparate object = new VoiceSeparateTempleteResponseVoiceSeparate();
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    // Lookup is by exact tag name; unknown children are ignored and stepped over.
                    ChildElementBinder<VoiceSeparateTempleteResponseVoiceSeparate> binder = childElementBinders.get(tagName);
                    if (binder != null) {
                        binder.fromXml(parser, object, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Returns at the first end tag matching the target name ignoring case; a
                    // child's end tag with that name would also end the parse.
                    if ((name != null ? name : StringScrambler.scramble("").intern()).equalsIgnoreCase(parser.getName())) {
                        return object;
                    }
                    break;
            }
            eventType = parser.next();
        }
        // Reached only if the document ends first, in which case a partly filled object is
        // returned.
        return object;
    }

    @Override
    public void toXml(XmlSerializer serializer, VoiceSeparateTempleteResponseVoiceSeparate object, String tagName) throws IOException, XmlPullParserException {
        if (object == null) {
            return;
        }
        // If the caller gives no tag name, the scrambled default is used and then reused for the
        // closing tag.
        tagName = (tagName != null) ? tagName : StringScrambler.scramble("").intern();
        serializer.startTag("", tagName);

        // A null audioMode is omitted; otherwise it is written as a single text element before
        // audioConfig.
        if (object.audioMode != null) {
            String audioMode = StringScrambler.scramble("").intern();
            serializer.startTag("", audioMode);
            serializer.text(String.valueOf(object.audioMode));
            serializer.endTag("", audioMode);
        }

        // A null audioConfig writes nothing, so the output can be an empty wrapping element.
        if (object.audioConfig != null) {
            String audioConfig = StringScrambler.scramble("").intern();
            QCloudXml.toXml(serializer, object.audioConfig, audioConfig);
        }
        serializer.endTag("", tagName);
    }
}
