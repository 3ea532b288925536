/*
 * Reads a BaseAuditJobsDetail from an XML pull parser. It uses the same scheme as the other
 * adapter: a constructor-built table from element name to binder, each binder filling one text
 * field, and a loop that dispatches start tags until the wrapper's end tag. Only the parsing
 * direction is defined in this class.
 */
package com.tencent.cos.xml.model.tag.audit.bean;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BaseAuditJobsDetail$$XmlAdapter
        extends IXmlAdapter<BaseAuditJobsDetail> {

    /**
     * Filled once in the constructor and only read in fromXml. Keys are compared exactly, while
     * the end-tag test below ignores case.
     */
    private HashMap<String, ChildElementBinder<BaseAuditJobsDetail>> childElementBinders;

    public BaseAuditJobsDetail$$XmlAdapter() {
        childElementBinders = new HashMap<String, ChildElementBinder<BaseAuditJobsDetail>>();
        ChildElementBinder<BaseAuditJobsDetail> binder;

        binder = new ChildElementBinder<BaseAuditJobsDetail>() {
            @Override
            public void fromXml(XmlPullParser parser, BaseAuditJobsDetail instance, String tagName) throws IOException, XmlPullParserException {
                // next() moves from the child's START_TAG to its content. An empty element leaves
                // the parser on END_TAG, where getText is null, so jobId becomes null.
                parser.next();
                    instance.jobId= parser.getText();
                }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), binder);

        binder = new ChildElementBinder<BaseAuditJobsDetail>() {
            @Override
            public void fromXml(XmlPullParser parser, BaseAuditJobsDetail instance, String tagName) throws IOException, XmlPullParserException {
                parser.next();
                    instance.state= parser.getText();
                }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), binder);

        binder = new ChildElementBinder<BaseAuditJobsDetail>() {
            @Override
            public void fromXml(XmlPullParser parser, BaseAuditJobsDetail instance, String tagName) throws IOException, XmlPullParserException {
                parser.next();
                    // This is stored as raw element text. No parsing into a date or time happens
                    // here.
                    instance.creationTime= parser.getText();
                }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), binder);

        binder = new ChildElementBinder<BaseAuditJobsDetail>() {
            @Override
            public void fromXml(XmlPullParser parser, BaseAuditJobsDetail instance, String tagName) throws IOException, XmlPullParserException {
                parser.next();
                    instance.dataId= parser.getText();
                }
        };
        // With this fourth registration, the table is complete.
        childElementBinders.put(StringScrambler.scramble("").intern(), binder);
    }

    @Override
    public BaseAuditJobsDetail fromXml(XmlPullParser parser, String tagName)
            throws IOException, XmlPullParserException {
        BaseAuditJobsDetail instance = new BaseAuditJobsDetail();
        ChildElementBinder<BaseAuditJobsDetail> binder;

        // Begins at the caller's current event, so a wrapper START_TAG already reached is not
        // skipped.
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {

            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String childTagName = parser.getName();
                    binder = childElementBinders.get(childTagName);
                    // Unknown elements are ignored, but any of their descendants whose names match
                    // a binder are still bound.
                    if (binder != null) {
                        binder.fromXml(parser, instance, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // A null tagName switches to the default name. The match ignores case, and the
                    // first matching end tag at any depth returns.
                    if ((tagName == null ? StringScrambler.scramble("").intern() : tagName).equalsIgnoreCase(parser
                            .getName())) {
                        return instance;
                    }
                    break;
                default:
                    break;
            }

            eventType = parser.next();
        }

        // Returned only if the document ends first; fields that were never reached stay at their
        // defaults.
        return instance;
    }
}
