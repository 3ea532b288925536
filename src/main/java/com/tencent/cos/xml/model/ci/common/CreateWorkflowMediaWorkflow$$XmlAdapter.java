/*
 * Serialises a CreateWorkflowMediaWorkflow to XML and back, carrying its name and state fields as
 * text-only child elements. The constructor registers one binder per child tag. fromXml feeds
 * recognised start tags to those binders until it meets the outer end tag. toXml writes the outer
 * element with a child for each non-null field, name first, then state.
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

public class CreateWorkflowMediaWorkflow$$XmlAdapter extends IXmlAdapter<CreateWorkflowMediaWorkflow> {

    /**
     * Maps a child element name, matched exactly, to the binder that fills one field. It is built
     * in the constructor and not changed afterwards.
     */
    private HashMap<String, ChildElementBinder<CreateWorkflowMediaWorkflow>> childElementBinders;

    public CreateWorkflowMediaWorkflow$$XmlAdapter() {
        childElementBinders = new HashMap<>();
        ChildElementBinder<CreateWorkflowMediaWorkflow> childElementBinder;
        childElementBinder = new ChildElementBinder<CreateWorkflowMediaWorkflow>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, CreateWorkflowMediaWorkflow createWorkflowMediaWorkflow, String tagName) throws IOException, XmlPullParserException {
                // Moving one event forward normally puts the parser on the element's text. For an
                // element with no text the next event is its end tag instead, and the field gets
                // whatever getText reports for that event.
                xmlPullParser.next();
                createWorkflowMediaWorkflow.name = xmlPullParser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<CreateWorkflowMediaWorkflow>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, CreateWorkflowMediaWorkflow createWorkflowMediaWorkflow, String tagName) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                createWorkflowMediaWorkflow.state = xmlPullParser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
    }

    @Override
    public CreateWorkflowMediaWorkflow fromXml(XmlPullParser xmlPullParser, String tagName) throws IOException, XmlPullParserException {
        CreateWorkflowMediaWorkflow createWorkflowMediaWorkflow = new CreateWorkflowMediaWorkflow();
        int currentType;
        currentType = xmlPullParser.getEventType();
        // Each pass handles the current event and then advances. A binder that already stepped to
        // the text leaves the loop to step on to the child's end tag, which is ignored unless its
        // name matches the outer name ignoring case.
        while (currentType != XmlPullParser.END_DOCUMENT) {
            switch (currentType) {
                case XmlPullParser.START_TAG: {
                    String name = xmlPullParser.getName();
                    ChildElementBinder<CreateWorkflowMediaWorkflow> childElementBinder = this.childElementBinders.get(name);
                    if (childElementBinder != null) {
                        childElementBinder.fromXml(xmlPullParser, createWorkflowMediaWorkflow, null);
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    // Without a caller-supplied tagName the default outer name is compared. The
                    // first end tag equal to it, ignoring case, ends parsing, even if it closes a
                    // nested element.
                    String name = tagName==null? StringScrambler.scramble("").intern(): tagName;
                    if(name.equalsIgnoreCase(xmlPullParser.getName())){
                        return createWorkflowMediaWorkflow;
                    }
                    break;
                }
            }
            currentType = xmlPullParser.next();
        }
        // Only reached if the document ends first; fields not seen stay as the new object set
        // them.
        return createWorkflowMediaWorkflow;
    }

    @Override
    public void toXml(XmlSerializer xmlSerializer, CreateWorkflowMediaWorkflow object, String tagName) throws IOException, XmlPullParserException {
         if(object == null){
             return;
         }
        if(tagName==null){
            tagName = StringScrambler.scramble("").intern();
        }
        xmlSerializer.startTag("", tagName);
        // Null fields are left out entirely rather than written as empty elements.
        if(object.name != null){
            String tagName0 = StringScrambler.scramble("").intern();
                        xmlSerializer.startTag("", tagName0);
            xmlSerializer.text(String.valueOf(object.name));
                        xmlSerializer.endTag("", tagName0);
        }
        if(object.state != null){
            String tagName1 = StringScrambler.scramble("").intern();
                        xmlSerializer.startTag("", tagName1);
            xmlSerializer.text(String.valueOf(object.state));
                        xmlSerializer.endTag("", tagName1);
        }
        xmlSerializer.endTag("", tagName);
   }
}
