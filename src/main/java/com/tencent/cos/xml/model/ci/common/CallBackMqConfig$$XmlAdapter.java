/*
 * Reads and writes a CallBackMqConfig as an XML element whose child elements carry the mqRegion,
 * mqMode and mqName text values. The constructor builds a table from child tag name to a binder
 * that copies one element's text into one field. fromXml walks pull-parser events, passes each
 * recognised start tag to its binder and returns at the closing outer tag. toXml writes the same
 * shape back, skipping null fields.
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

public class CallBackMqConfig$$XmlAdapter extends IXmlAdapter<CallBackMqConfig> {

    /**
     * Filled once in the constructor and only read afterwards. Lookups match the element name
     * exactly, and HashMap.put keeps only the last binder stored under an equal key.
     */
    private HashMap<String, ChildElementBinder<CallBackMqConfig>> childElementBinders;

    public CallBackMqConfig$$XmlAdapter() {
        childElementBinders = new HashMap<>();
        ChildElementBinder<CallBackMqConfig> childElementBinder;
        childElementBinder = new ChildElementBinder<CallBackMqConfig>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, CallBackMqConfig callBackMqConfig, String tagName) throws IOException, XmlPullParserException {
                // The binder steps one event past the start tag and takes that event's text, so
                // the field gets the content when the element holds plain text. The outer loop
                // then carries on from this position.
                xmlPullParser.next();
                callBackMqConfig.mqRegion = xmlPullParser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<CallBackMqConfig>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, CallBackMqConfig callBackMqConfig, String tagName) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                callBackMqConfig.mqMode = xmlPullParser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<CallBackMqConfig>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, CallBackMqConfig callBackMqConfig, String tagName) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                callBackMqConfig.mqName = xmlPullParser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
    }

    @Override
    public CallBackMqConfig fromXml(XmlPullParser xmlPullParser, String tagName) throws IOException, XmlPullParserException {
        CallBackMqConfig callBackMqConfig = new CallBackMqConfig();
        int currentType;
        currentType = xmlPullParser.getEventType();
        // Trace for a recognised child holding x: its START_TAG finds a binder, which moves to
        // TEXT and stores x. The loop's next step reaches that child's END_TAG, which is passed
        // over unless its name matches the outer name. Elements not in the table are stepped
        // through with no effect.
        while (currentType != XmlPullParser.END_DOCUMENT) {
            switch (currentType) {
                case XmlPullParser.START_TAG: {
                    String name = xmlPullParser.getName();
                    ChildElementBinder<CallBackMqConfig> childElementBinder = this.childElementBinders.get(name);
                    if (childElementBinder != null) {
                        childElementBinder.fromXml(xmlPullParser, callBackMqConfig, null);
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    // End detection ignores case while the child table does not. A null tagName
                    // falls back to the adapter's default outer name.
                    String name = tagName==null? StringScrambler.scramble("").intern(): tagName;
                    if(name.equalsIgnoreCase(xmlPullParser.getName())){
                        return callBackMqConfig;
                    }
                    break;
                }
            }
            currentType = xmlPullParser.next();
        }
        // Reached only when the document ends before a matching end tag, returning the object with
        // just the fields found so far.
        return callBackMqConfig;
    }

    @Override
    public void toXml(XmlSerializer xmlSerializer, CallBackMqConfig object, String tagName) throws IOException, XmlPullParserException {
         // A null object writes nothing, not even the outer element.
         if(object == null){
             return;
         }
        if(tagName==null){
            tagName = StringScrambler.scramble("").intern();
        }
        xmlSerializer.startTag("", tagName);
        // A null field produces no element at all, so on reading back that field keeps whatever
        // value a new CallBackMqConfig starts with.
        if(object.mqRegion != null){
            String tagName0 = StringScrambler.scramble("").intern();
                        xmlSerializer.startTag("", tagName0);
            xmlSerializer.text(String.valueOf(object.mqRegion));
                        xmlSerializer.endTag("", tagName0);
        }
        if(object.mqMode != null){
            String tagName1 = StringScrambler.scramble("").intern();
                        xmlSerializer.startTag("", tagName1);
            xmlSerializer.text(String.valueOf(object.mqMode));
                        xmlSerializer.endTag("", tagName1);
        }
        if(object.mqName != null){
            String tagName2 = StringScrambler.scramble("").intern();
                        xmlSerializer.startTag("", tagName2);
            xmlSerializer.text(String.valueOf(object.mqName));
                        xmlSerializer.endTag("", tagName2);
        }
        xmlSerializer.endTag("", tagName);
   }
}
