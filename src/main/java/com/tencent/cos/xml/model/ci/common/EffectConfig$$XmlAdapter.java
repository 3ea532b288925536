/*
 * Converts an EffectConfig to and from XML, with its six fields enableStartFadein,
 * startFadeinTime, enableEndFadeout, endFadeoutTime, enableBgmFade and bgmFadeTime each carried as
 * the text of a child element. The constructor registers one binder per child tag. fromXml walks
 * pull-parser events, lets each recognised start tag's binder fill its field and returns at the
 * closing outer tag. toXml writes the outer element with a child for every non-null field. Values
 * are kept as text in both directions with no conversion.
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

public class EffectConfig$$XmlAdapter extends IXmlAdapter<EffectConfig> {

    /**
     * Holds one binder per child name, matched exactly, filled in the constructor and read-only
     * after. Parsing keeps its progress in local variables, so one adapter instance can serve
     * repeated fromXml calls.
     */
    private HashMap<String, ChildElementBinder<EffectConfig>> childElementBinders;

    public EffectConfig$$XmlAdapter() {
        childElementBinders = new HashMap<>();
        ChildElementBinder<EffectConfig> childElementBinder;
        childElementBinder = new ChildElementBinder<EffectConfig>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, EffectConfig effectConfig, String tagName) throws IOException, XmlPullParserException {
                // The binder reads the event after the start tag and stores whatever text it holds
                // verbatim, with no check or conversion of its content.
                xmlPullParser.next();
                effectConfig.enableStartFadein = xmlPullParser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<EffectConfig>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, EffectConfig effectConfig, String tagName) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                effectConfig.startFadeinTime = xmlPullParser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<EffectConfig>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, EffectConfig effectConfig, String tagName) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                effectConfig.enableEndFadeout = xmlPullParser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<EffectConfig>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, EffectConfig effectConfig, String tagName) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                effectConfig.endFadeoutTime = xmlPullParser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<EffectConfig>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, EffectConfig effectConfig, String tagName) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                effectConfig.enableBgmFade = xmlPullParser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<EffectConfig>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, EffectConfig effectConfig, String tagName) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                effectConfig.bgmFadeTime = xmlPullParser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
    }

    @Override
    public EffectConfig fromXml(XmlPullParser xmlPullParser, String tagName) throws IOException, XmlPullParserException {
        EffectConfig effectConfig = new EffectConfig();
        int currentType;
        currentType = xmlPullParser.getEventType();
        // Trace for an outer element holding only the startFadeinTime child with text 1.5: the
        // outer START_TAG normally finds no binder, and the child's binder stores "1.5". The loop
        // steps to the child's END_TAG and then to the outer END_TAG, which matches and returns
        // the object. One field is set and the other five are left as a new EffectConfig has them.
        while (currentType != XmlPullParser.END_DOCUMENT) {
            switch (currentType) {
                case XmlPullParser.START_TAG: {
                    String name = xmlPullParser.getName();
                    ChildElementBinder<EffectConfig> childElementBinder = this.childElementBinders.get(name);
                    if (childElementBinder != null) {
                        childElementBinder.fromXml(xmlPullParser, effectConfig, null);
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    // End detection compares names ignoring case, unlike the exact-match table.
                    // With a null tagName the default outer name is used, and the first end tag
                    // equal to it, at any depth, ends parsing.
                    String name = tagName==null? StringScrambler.scramble("").intern(): tagName;
                    if(name.equalsIgnoreCase(xmlPullParser.getName())){
                        return effectConfig;
                    }
                    break;
                }
            }
            currentType = xmlPullParser.next();
        }
        // Only reached when the document runs out before that end tag. The partly filled object is
        // returned rather than an error.
        return effectConfig;
    }

    @Override
    public void toXml(XmlSerializer xmlSerializer, EffectConfig object, String tagName) throws IOException, XmlPullParserException {
         // A null object writes nothing, not even the outer element.
         if(object == null){
             return;
         }
        if(tagName==null){
            tagName = StringScrambler.scramble("").intern();
        }
        xmlSerializer.startTag("", tagName);
        // Children are written in a fixed order: enableStartFadein, startFadeinTime,
        // enableEndFadeout, endFadeoutTime, enableBgmFade, bgmFadeTime. Each is written only when
        // its field is not null, and a missing field produces no element rather than an empty one.
        if(object.enableStartFadein != null){
            String tagName0 = StringScrambler.scramble("").intern();
                        xmlSerializer.startTag("", tagName0);
            // String.valueOf of the non-null value gives its text, and the serializer escapes
            // markup characters such as < and & in the output.
            xmlSerializer.text(String.valueOf(object.enableStartFadein));
                        xmlSerializer.endTag("", tagName0);
        }
        if(object.startFadeinTime != null){
            String tagName1 = StringScrambler.scramble("").intern();
                        xmlSerializer.startTag("", tagName1);
            xmlSerializer.text(String.valueOf(object.startFadeinTime));
                        xmlSerializer.endTag("", tagName1);
        }
        if(object.enableEndFadeout != null){
            String tagName2 = StringScrambler.scramble("").intern();
                        xmlSerializer.startTag("", tagName2);
            xmlSerializer.text(String.valueOf(object.enableEndFadeout));
                        xmlSerializer.endTag("", tagName2);
        }
        if(object.endFadeoutTime != null){
            String tagName3 = StringScrambler.scramble("").intern();
                        xmlSerializer.startTag("", tagName3);
            xmlSerializer.text(String.valueOf(object.endFadeoutTime));
                        xmlSerializer.endTag("", tagName3);
        }
        if(object.enableBgmFade != null){
            String tagName4 = StringScrambler.scramble("").intern();
                        xmlSerializer.startTag("", tagName4);
            xmlSerializer.text(String.valueOf(object.enableBgmFade));
                        xmlSerializer.endTag("", tagName4);
        }
        if(object.bgmFadeTime != null){
            String tagName5 = StringScrambler.scramble("").intern();
                        xmlSerializer.startTag("", tagName5);
            xmlSerializer.text(String.valueOf(object.bgmFadeTime));
                        xmlSerializer.endTag("", tagName5);
        }
        xmlSerializer.endTag("", tagName);
   }
}
