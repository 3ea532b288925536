/*
 * Converts a MediaInfoStreamVideo to and from XML, one child element per string field of the video
 * stream description. An instance initializer fills a map from child tag name to a small binder
 * that copies that element's text into one field. fromXml walks the pull parser from its current
 * event and hands each recognised start tag to its binder. It stops at the first end tag whose
 * name matches the container name, ignoring case. toXml writes the container element and then one
 * child element for every non-null field, in a fixed order, so fields left null are simply absent
 * from the output.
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

/**
 * Extends the IXmlAdapter contract: fromXml builds a new object from the parser's current
 * position, toXml writes an existing object through a serializer, and neither keeps state between
 * calls apart from the binder map.
 */
public class MediaInfoStreamVideo$$XmlAdapter extends IXmlAdapter<MediaInfoStreamVideo> {

    /**
     * Maps a child tag name to the binder that fills the matching field; it is built once per
     * adapter instance by the initializer below and only read afterwards.
     */
    private HashMap<String, ChildElementBinder<MediaInfoStreamVideo>> childElementBinders;

    {
        // Instance initializer: it runs for every new adapter, so each instance gets its own map;
        // keys are interned strings from StringScrambler, and if two calls ever produced the same
        // key, HashMap.put would keep only the later binder.
        childElementBinders = new HashMap<>();
        // Reused holder for each anonymous binder just before it is put into the map; reassigning
        // it does not affect binders already stored.
        ChildElementBinder<MediaInfoStreamVideo> childBinder;
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                // The parser is positioned on the child's START_TAG, so next() moves to the event
                // after it, normally the TEXT holding the value, and getText then reads that
                // event's text.
                parser.next();
                us.index = parser.getText();
            }
        };
        // Binds the index field; every binder follows the same pattern and ignores its name
        // argument, which fromXml passes as null.
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                us.codecName = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                us.codecLongName = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                us.codecTimeBase = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                us.codecTagString = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                us.codecTag = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                us.colorPrimaries = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                us.colorRange = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                us.colorTransfer = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                us.profile = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                // Height is stored as the raw element text with no numeric parsing, so any
                // formatting or invalid value passes through unchanged.
                us.height = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                // Width, like height, stays a string; converting it is left to whoever reads the
                // field.
                us.width = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                // Even the flag-like field is kept as text, so its value is whatever string the
                // document contains, not a parsed boolean.
                us.hasBFrame = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                us.refFrames = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                us.sar = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                us.dar = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                us.pixFormat = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                us.fieldOrder = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                us.level = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                us.fps = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                us.avgFps = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                us.timebase = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                us.startTime = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                us.duration = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                us.bitrate = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                us.numFrames = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
        childBinder = new ChildElementBinder<MediaInfoStreamVideo>() {
            @Override
            public void fromXml(XmlPullParser parser, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
                parser.next();
                us.language = parser.getText();
            }
        };
        // The last binder registered is for language; the map now holds one entry per distinct key
        // produced by the scramble calls above.
        childElementBinders.put(StringScrambler.scramble("").intern(), childBinder);
    }

    /**
     * Parsing starts at whatever event the parser is on and consumes events until the container's
     * end tag, leaving the parser positioned on that end tag for the caller.
     */
    @Override
    public MediaInfoStreamVideo fromXml(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        // A fresh object is created for every call, so fields with no matching child element stay
        // at their defaults.
        MediaInfoStreamVideo us = new MediaInfoStreamVideo();
        // Reads the current event instead of advancing first, so the caller's own START_TAG for
        // the container is examined too, and it is bound only if its name is also a map key.
        int eventType = parser.getEventType();
        // Reaching END_DOCUMENT without seeing a matching end tag leaves the loop and returns
        // whatever fields were filled so far.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tagName;
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    tagName = parser.getName();
                    // The lookup uses HashMap equality, so it is case-sensitive, unlike the
                    // end-tag check below, which ignores case.
                    ChildElementBinder<MediaInfoStreamVideo> childElementBinder = childElementBinders.get(tagName);
                    // Unknown tags are skipped rather than rejected; their nested elements are
                    // still visited by the loop, so a nested element whose name is a key would
                    // also set a field.
                    if (childElementBinder != null) {
                        // After the binder returns, the parser sits on the child's text. For
                        // example, with <Outer><Child>v</Child></Outer> and name "Outer", Child's
                        // binder stores "v", the loop's next() reaches </Child>, which does not
                        // match, and the next step reaches </Outer>, which returns.
                        childElementBinder.fromXml(parser, us, null);
                    }
                    break;
                // End tags of bound children are normally seen here as well, so they must not
                // match the container name or parsing would stop early.
                case XmlPullParser.END_TAG:
                    // A null name falls back to a default container tag from StringScrambler, and
                    // the value is written back into the parameter so later end tags compare
                    // against it too.
                    if (name == null) name = StringScrambler.scramble("").intern();
                    // equalsIgnoreCase treats a null argument as no match, and getName returns the
                    // tag name on an END_TAG, so only a tag with the container's name, in any
                    // letter case, ends the loop.
                    if (name.equalsIgnoreCase(parser.getName())) {
                        return us;
                    }
                    break;

            }
            // Advancing here, after the binder has already called next() once, steps past the
            // child's text so the following iteration sees the child's end tag or the next
            // sibling.
            eventType = parser.next();
        }
        // Reached only at END_DOCUMENT, which makes a truncated document yield a partly filled
        // object instead of an exception from this method.
        return us;
    }

    /**
     * Writes nothing for a null object; otherwise it emits exactly one container element, so the
     * caller must not have already opened a tag with the same name for it.
     */
    @Override
    public void toXml(XmlSerializer xmlSerializer, MediaInfoStreamVideo us, String name) throws IOException, XmlPullParserException {
        // Returning early means a null object produces no container element at all, not an empty
        // one.
        if (us == null) {
            return;
        }
        // Uses the same kind of default container name as fromXml when the caller passes none.
        if (name == null) {
            name = StringScrambler.scramble("").intern();
        }
        // An empty namespace string is passed for every tag, so all elements are written without a
        // namespace.
        xmlSerializer.startTag("", name);
        // Each field is checked for null before anything is written, so absent values produce no
        // element; reading the output back with fromXml leaves those fields null again.
        if (us.index != null) {
            String tagName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", tagName);
            // String.valueOf on a non-null field returns its text, and the serializer escapes any
            // markup characters in it.
            xmlSerializer.text(String.valueOf(us.index));
            xmlSerializer.endTag("", tagName);
        }
        if (us.codecName != null) {
            String tagName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", tagName);
            xmlSerializer.text(String.valueOf(us.codecName));
            xmlSerializer.endTag("", tagName);
        }
        if (us.codecLongName != null) {
            String tagName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", tagName);
            xmlSerializer.text(String.valueOf(us.codecLongName));
            xmlSerializer.endTag("", tagName);
        }
        if (us.codecTimeBase != null) {
            String tagName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", tagName);
            xmlSerializer.text(String.valueOf(us.codecTimeBase));
            xmlSerializer.endTag("", tagName);
        }
        if (us.codecTagString != null) {
            String tagName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", tagName);
            xmlSerializer.text(String.valueOf(us.codecTagString));
            xmlSerializer.endTag("", tagName);
        }
        if (us.codecTag != null) {
            String tagName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", tagName);
            xmlSerializer.text(String.valueOf(us.codecTag));
            xmlSerializer.endTag("", tagName);
        }
        if (us.colorPrimaries != null) {
            String tagName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", tagName);
            xmlSerializer.text(String.valueOf(us.colorPrimaries));
            xmlSerializer.endTag("", tagName);
        }
        if (us.colorRange != null) {
            String tagName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", tagName);
            xmlSerializer.text(String.valueOf(us.colorRange));
            xmlSerializer.endTag("", tagName);
        }
        if (us.colorTransfer != null) {
            String tagName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", tagName);
            xmlSerializer.text(String.valueOf(us.colorTransfer));
            xmlSerializer.endTag("", tagName);
        }
        if (us.profile != null) {
            String tagName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", tagName);
            xmlSerializer.text(String.valueOf(us.profile));
            xmlSerializer.endTag("", tagName);
        }
        // Height is written before width here, matching the order in which their binders were
        // registered above.
        if (us.height != null) {
            String tagName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", tagName);
            xmlSerializer.text(String.valueOf(us.height));
            xmlSerializer.endTag("", tagName);
        }
        if (us.width != null) {
            String tagName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", tagName);
            xmlSerializer.text(String.valueOf(us.width));
            xmlSerializer.endTag("", tagName);
        }
        if (us.hasBFrame != null) {
            String tagName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", tagName);
            xmlSerializer.text(String.valueOf(us.hasBFrame));
            xmlSerializer.endTag("", tagName);
        }
        if (us.refFrames != null) {
            String tagName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", tagName);
            xmlSerializer.text(String.valueOf(us.refFrames));
            xmlSerializer.endTag("", tagName);
        }
        if (us.sar != null) {
            String tagName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", tagName);
            xmlSerializer.text(String.valueOf(us.sar));
            xmlSerializer.endTag("", tagName);
        }
        if (us.dar != null) {
            String tagName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", tagName);
            xmlSerializer.text(String.valueOf(us.dar));
            xmlSerializer.endTag("", tagName);
        }
        if (us.pixFormat != null) {
            String tagName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", tagName);
            xmlSerializer.text(String.valueOf(us.pixFormat));
            xmlSerializer.endTag("", tagName);
        }
        if (us.fieldOrder != null) {
            String tagName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", tagName);
            xmlSerializer.text(String.valueOf(us.fieldOrder));
            xmlSerializer.endTag("", tagName);
        }
        if (us.level != null) {
            String tagName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", tagName);
            xmlSerializer.text(String.valueOf(us.level));
            xmlSerializer.endTag("", tagName);
        }
        if (us.fps != null) {
            String tagName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", tagName);
            xmlSerializer.text(String.valueOf(us.fps));
            xmlSerializer.endTag("", tagName);
        }
        if (us.avgFps != null) {
            String tagName = StringScrambler.scramble("").intern();
            xmlSerializer.startTag("", tagName);
            xmlSerializer.text(String.valueOf(us.avgFps));
            xmlSerializer.endTag("", tagName);
        }
        // From here on the tag name is not kept in a local variable: startTag and endTag each take
        // the result of a separate scramble call, so the end tag matches the start tag only when
        // both calls return the same string.
        if (us.timebase != null) {
            xmlSerializer.startTag("", StringScrambler.scramble("").intern());
            xmlSerializer.text(String.valueOf(us.timebase));
            xmlSerializer.endTag("", StringScrambler.scramble("").intern());
        }
        if (us.startTime != null) {
            xmlSerializer.startTag("", StringScrambler.scramble("").intern());
            xmlSerializer.text(String.valueOf(us.startTime));
            xmlSerializer.endTag("", StringScrambler.scramble("").intern());
        }
        // Duration is written as the raw string the object holds, with no unit conversion.
        if (us.duration != null) {
            xmlSerializer.startTag("", StringScrambler.scramble("").intern());
            xmlSerializer.text(String.valueOf(us.duration));
            xmlSerializer.endTag("", StringScrambler.scramble("").intern());
        }
        if (us.bitrate != null) {
            xmlSerializer.startTag("", StringScrambler.scramble("").intern());
            xmlSerializer.text(String.valueOf(us.bitrate));
            xmlSerializer.endTag("", StringScrambler.scramble("").intern());
        }
        if (us.numFrames != null) {
            xmlSerializer.startTag("", StringScrambler.scramble("").intern());
            xmlSerializer.text(String.valueOf(us.numFrames));
            xmlSerializer.endTag("", StringScrambler.scramble("").intern());
        }
        // Language is the last optional child; every child is closed before the container end tag
        // below, so the output stays well formed.
        if (us.language != null) {
            xmlSerializer.startTag("", StringScrambler.scramble("").intern());
            xmlSerializer.text(String.valueOf(us.language));
            xmlSerializer.endTag("", StringScrambler.scramble("").intern());
        }
        // Closes the container with the same name used for startTag, including the default chosen
        // when the caller passed null.
        xmlSerializer.endTag("", name);
    }

}
