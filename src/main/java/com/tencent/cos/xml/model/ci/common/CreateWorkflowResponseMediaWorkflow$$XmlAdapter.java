/*
 * Maps a CreateWorkflowResponseMediaWorkflow to and from XML, with name, workflowId, state,
 * createTime and updateTime each carried as the text of its own child element. The constructor
 * registers a binder per child tag. fromXml walks the pull-parser stream, hands recognised start
 * tags to those binders and returns at the closing outer tag. toXml emits the outer element and,
 * in that field order, one child per non-null field. Values stay strings both ways, and the time
 * fields are never parsed.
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

public class CreateWorkflowResponseMediaWorkflow$$XmlAdapter extends IXmlAdapter<CreateWorkflowResponseMediaWorkflow> {

    /**
     * Keys are compared exactly, so a child whose name differs only in case has no binder and is
     * skipped.
     */
    private HashMap<String, ChildElementBinder<CreateWorkflowResponseMediaWorkflow>> childElementBinders;

    public CreateWorkflowResponseMediaWorkflow$$XmlAdapter() {
        childElementBinders = new HashMap<>();
        ChildElementBinder<CreateWorkflowResponseMediaWorkflow> childElementBinder;
        childElementBinder = new ChildElementBinder<CreateWorkflowResponseMediaWorkflow>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, CreateWorkflowResponseMediaWorkflow createWorkflowResponseMediaWorkflow, String tagName) throws IOException, XmlPullParserException {
                // Binders ignore the tagName they receive (fromXml passes null) and read only the
                // event right after the start tag. The time values are stored as raw text without
                // any parsing.
                xmlPullParser.next();
                createWorkflowResponseMediaWorkflow.name = xmlPullParser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<CreateWorkflowResponseMediaWorkflow>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, CreateWorkflowResponseMediaWorkflow createWorkflowResponseMediaWorkflow, String tagName) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                createWorkflowResponseMediaWorkflow.workflowId = xmlPullParser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<CreateWorkflowResponseMediaWorkflow>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, CreateWorkflowResponseMediaWorkflow createWorkflowResponseMediaWorkflow, String tagName) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                createWorkflowResponseMediaWorkflow.state = xmlPullParser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<CreateWorkflowResponseMediaWorkflow>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, CreateWorkflowResponseMediaWorkflow createWorkflowResponseMediaWorkflow, String tagName) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                createWorkflowResponseMediaWorkflow.createTime = xmlPullParser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
        childElementBinder = new ChildElementBinder<CreateWorkflowResponseMediaWorkflow>() {
            @Override
            public void fromXml(XmlPullParser xmlPullParser, CreateWorkflowResponseMediaWorkflow createWorkflowResponseMediaWorkflow, String tagName) throws IOException, XmlPullParserException {
                xmlPullParser.next();
                createWorkflowResponseMediaWorkflow.updateTime = xmlPullParser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), childElementBinder);
    }

    @Override
    public CreateWorkflowResponseMediaWorkflow fromXml(XmlPullParser xmlPullParser, String tagName) throws IOException, XmlPullParserException {
        CreateWorkflowResponseMediaWorkflow createWorkflowResponseMediaWorkflow = new CreateWorkflowResponseMediaWorkflow();
        int currentType;
        currentType = xmlPullParser.getEventType();
        // Example: an outer element holding only the child bound to workflowId, with text w1. The
        // outer START_TAG normally finds no binder. The child's START_TAG runs its binder, which
        // stores w1. The loop then advances to the child's END_TAG and on to the outer END_TAG,
        // which matches and returns the object with only workflowId set.
        while (currentType != XmlPullParser.END_DOCUMENT) {
            switch (currentType) {
                case XmlPullParser.START_TAG: {
                    String name = xmlPullParser.getName();
                    ChildElementBinder<CreateWorkflowResponseMediaWorkflow> childElementBinder = this.childElementBinders.get(name);
                    if (childElementBinder != null) {
                        childElementBinder.fromXml(xmlPullParser, createWorkflowResponseMediaWorkflow, null);
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    // The closing name is matched ignoring case. When tagName is null, the
                    // adapter's default outer name is used instead.
                    String name = tagName==null? StringScrambler.scramble("").intern(): tagName;
                    if(name.equalsIgnoreCase(xmlPullParser.getName())){
                        return createWorkflowResponseMediaWorkflow;
                    }
                    break;
                }
            }
            currentType = xmlPullParser.next();
        }
        // Reached only if the stream ends before that end tag, as with truncated input. The partly
        // filled object is still returned rather than an error.
        return createWorkflowResponseMediaWorkflow;
    }

    @Override
    public void toXml(XmlSerializer xmlSerializer, CreateWorkflowResponseMediaWorkflow object, String tagName) throws IOException, XmlPullParserException {
         // Nothing is written for a null object, so callers get no outer element either.
         if(object == null){
             return;
         }
        if(tagName==null){
            tagName = StringScrambler.scramble("").intern();
        }
        // The outer element is opened before any child and closed after the last, so children
        // always nest inside it. The empty namespace string leaves every element without a
        // namespace.
        xmlSerializer.startTag("", tagName);
        // Each field is checked separately, so any subset of the five can be written. A null field
        // produces no element, and on reading back it keeps the value a new object starts with.
        if(object.name != null){
            String tagName0 = StringScrambler.scramble("").intern();
                        xmlSerializer.startTag("", tagName0);
            xmlSerializer.text(String.valueOf(object.name));
                        xmlSerializer.endTag("", tagName0);
        }
        if(object.workflowId != null){
            String tagName1 = StringScrambler.scramble("").intern();
                        xmlSerializer.startTag("", tagName1);
            xmlSerializer.text(String.valueOf(object.workflowId));
                        xmlSerializer.endTag("", tagName1);
        }
        if(object.state != null){
            String tagName2 = StringScrambler.scramble("").intern();
                        xmlSerializer.startTag("", tagName2);
            xmlSerializer.text(String.valueOf(object.state));
                        xmlSerializer.endTag("", tagName2);
        }
        if(object.createTime != null){
            String tagName3 = StringScrambler.scramble("").intern();
                        xmlSerializer.startTag("", tagName3);
            xmlSerializer.text(String.valueOf(object.createTime));
                        xmlSerializer.endTag("", tagName3);
        }
        if(object.updateTime != null){
            String tagName4 = StringScrambler.scramble("").intern();
                        xmlSerializer.startTag("", tagName4);
            xmlSerializer.text(String.valueOf(object.updateTime));
                        xmlSerializer.endTag("", tagName4);
        }
        xmlSerializer.endTag("", tagName);
   }
}
