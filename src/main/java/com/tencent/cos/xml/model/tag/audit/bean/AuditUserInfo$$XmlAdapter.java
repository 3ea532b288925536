/*
 * Maps AuditUserInfo objects to and from XML. The constructor fills a table that links each child
 * element name to a small binder, and each binder copies that element's text into one field.
 * fromXml walks pull-parser events, hands every start tag to the matching binder, and stops at the
 * wrapper's end tag. toXml does the reverse: it writes a wrapper element with one child element
 * for each non-null field, in a fixed order. The binder table is built once and is only read after
 * that, so one adapter instance can be reused across parses.
 */
package com.tencent.cos.xml.model.tag.audit.bean;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class AuditUserInfo$$XmlAdapter
        extends IXmlAdapter<AuditUserInfo> {

    /**
     * Child element name to binder. Lookup is an exact, case-sensitive HashMap get, whereas the
     * wrapper's end-tag test in fromXml ignores case. If two registrations share a key, the later
     * binder replaces the earlier one.
     */
    private HashMap<String, ChildElementBinder<AuditUserInfo>> childElementBinders;

    public AuditUserInfo$$XmlAdapter() {
        childElementBinders = new HashMap<String, ChildElementBinder<AuditUserInfo>>();
        ChildElementBinder<AuditUserInfo> binder;

        binder = new ChildElementBinder<AuditUserInfo>() {
            @Override
            public void fromXml(XmlPullParser parser, AuditUserInfo instance, String tagName) throws IOException, XmlPullParserException {
                // The binder is entered with the parser on the child's START_TAG, so next() moves
                // to its content. For <x>abc</x> getText then yields "abc". For an empty element
                // such as <x/>, next() lands on END_TAG, where XmlPullParser's getText returns
                // null, so the field ends up null. The parser is left on that event, and the outer
                // loop's next() carries on from there.
                parser.next();
                    instance.tokenId= parser.getText();
                }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), binder);

        binder = new ChildElementBinder<AuditUserInfo>() {
            @Override
            public void fromXml(XmlPullParser parser, AuditUserInfo instance, String tagName) throws IOException, XmlPullParserException {
                parser.next();
                    // Same pattern as above: the raw text is stored as is, with no trimming or
                    // conversion.
                    instance.nickname= parser.getText();
                }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), binder);

        binder = new ChildElementBinder<AuditUserInfo>() {
            @Override
            public void fromXml(XmlPullParser parser, AuditUserInfo instance, String tagName) throws IOException, XmlPullParserException {
                parser.next();
                    instance.deviceId= parser.getText();
                }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), binder);

        binder = new ChildElementBinder<AuditUserInfo>() {
            @Override
            public void fromXml(XmlPullParser parser, AuditUserInfo instance, String tagName) throws IOException, XmlPullParserException {
                parser.next();
                    instance.appId= parser.getText();
                }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), binder);

        binder = new ChildElementBinder<AuditUserInfo>() {
            @Override
            public void fromXml(XmlPullParser parser, AuditUserInfo instance, String tagName) throws IOException, XmlPullParserException {
                parser.next();
                    instance.room= parser.getText();
                }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), binder);

        binder = new ChildElementBinder<AuditUserInfo>() {
            @Override
            public void fromXml(XmlPullParser parser, AuditUserInfo instance, String tagName) throws IOException, XmlPullParserException {
                parser.next();
                    // Like every field here, this is kept as the plain text of the element, with
                    // no format check.
                    instance.iP= parser.getText();
                }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), binder);

        binder = new ChildElementBinder<AuditUserInfo>() {
            @Override
            public void fromXml(XmlPullParser parser, AuditUserInfo instance, String tagName) throws IOException, XmlPullParserException {
                parser.next();
                    instance.type= parser.getText();
                }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), binder);

        binder = new ChildElementBinder<AuditUserInfo>() {
            @Override
            public void fromXml(XmlPullParser parser, AuditUserInfo instance, String tagName) throws IOException, XmlPullParserException {
                parser.next();
                    instance.receiveTokenId= parser.getText();
                }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), binder);

        binder = new ChildElementBinder<AuditUserInfo>() {
            @Override
            public void fromXml(XmlPullParser parser, AuditUserInfo instance, String tagName) throws IOException, XmlPullParserException {
                parser.next();
                    instance.gender= parser.getText();
                }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), binder);

        binder = new ChildElementBinder<AuditUserInfo>() {
            @Override
            public void fromXml(XmlPullParser parser, AuditUserInfo instance, String tagName) throws IOException, XmlPullParserException {
                parser.next();
                    instance.level= parser.getText();
                }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), binder);

        binder = new ChildElementBinder<AuditUserInfo>() {
            @Override
            public void fromXml(XmlPullParser parser, AuditUserInfo instance, String tagName) throws IOException, XmlPullParserException {
                parser.next();
                    instance.role= parser.getText();
                }
        };
        // This is the last of the eleven registrations, each of which writes exactly one field.
        childElementBinders.put(StringScrambler.scramble("").intern(), binder);
    }

    /**
     * The parser should sit on or before the wrapper's START_TAG. Any start tag, including the
     * wrapper's own or one nested inside an unknown element, is looked up in the table. Tags
     * without a binder are skipped, but their children are still examined. If the document ends
     * first, the partly filled instance is still returned.
     */
    @Override
    public AuditUserInfo fromXml(XmlPullParser parser, String tagName)
            throws IOException, XmlPullParserException {
        AuditUserInfo instance = new AuditUserInfo();
        ChildElementBinder<AuditUserInfo> binder;

        // The loop starts from the current event rather than calling next(), so the tag the caller
        // left the parser on is processed too.
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {

            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String childTagName = parser.getName();
                    binder = childElementBinders.get(childTagName);
                    if (binder != null) {
                        // The binders ignore the tagName argument, so null is passed.
                        binder.fromXml(parser, instance, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // A null tagName falls back to the default wrapper name. Case is ignored, so
                    // with tagName "UserInfo" an end tag "userinfo" ends the parse. A nested end
                    // tag with that same name would also end it early.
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

        // This is reached only when END_DOCUMENT arrives before a matching end tag.
        return instance;
    }

    @Override
    public void toXml(XmlSerializer serializer, AuditUserInfo instance, String tagName)
            throws IOException, XmlPullParserException {

        // A null instance produces no output at all, not even an empty wrapper.
        if (instance == null) {
            return;
        }

        // This uses the same default wrapper name as fromXml, so default-named output can be read
        // back with a null tagName.
        tagName = tagName == null ? StringScrambler.scramble("").intern() : tagName;
        serializer.startTag("", tagName);

        String childTagName;
            // Null fields are left out entirely, so reparsing keeps them null. An empty string is
            // written as an empty element, which fromXml reads back as null, as traced in the
            // first binder.
            if(instance.tokenId != null){
               childTagName = StringScrambler.scramble("").intern();
                serializer.startTag("", childTagName);
                // For a non-null value, String.valueOf gives that same text.
                serializer.text(String.valueOf(instance.tokenId));
                serializer.endTag("", childTagName);
            }
            if(instance.nickname != null){
               childTagName = StringScrambler.scramble("").intern();
                serializer.startTag("", childTagName);
                serializer.text(String.valueOf(instance.nickname));
                serializer.endTag("", childTagName);
            }
            if(instance.deviceId != null){
               childTagName = StringScrambler.scramble("").intern();
                serializer.startTag("", childTagName);
                serializer.text(String.valueOf(instance.deviceId));
                serializer.endTag("", childTagName);
            }
            if(instance.appId != null){
               childTagName = StringScrambler.scramble("").intern();
                serializer.startTag("", childTagName);
                serializer.text(String.valueOf(instance.appId));
                serializer.endTag("", childTagName);
            }
            if(instance.room != null){
               childTagName = StringScrambler.scramble("").intern();
                serializer.startTag("", childTagName);
                serializer.text(String.valueOf(instance.room));
                serializer.endTag("", childTagName);
            }
            if(instance.iP != null){
               childTagName = StringScrambler.scramble("").intern();
                serializer.startTag("", childTagName);
                serializer.text(String.valueOf(instance.iP));
                serializer.endTag("", childTagName);
            }
            if(instance.type != null){
               childTagName = StringScrambler.scramble("").intern();
                serializer.startTag("", childTagName);
                serializer.text(String.valueOf(instance.type));
                serializer.endTag("", childTagName);
            }
            if(instance.receiveTokenId != null){
               childTagName = StringScrambler.scramble("").intern();
                serializer.startTag("", childTagName);
                serializer.text(String.valueOf(instance.receiveTokenId));
                serializer.endTag("", childTagName);
            }
            if(instance.gender != null){
               childTagName = StringScrambler.scramble("").intern();
                serializer.startTag("", childTagName);
                serializer.text(String.valueOf(instance.gender));
                serializer.endTag("", childTagName);
            }
            if(instance.level != null){
               childTagName = StringScrambler.scramble("").intern();
                serializer.startTag("", childTagName);
                serializer.text(String.valueOf(instance.level));
                serializer.endTag("", childTagName);
            }
            if(instance.role != null){
               childTagName = StringScrambler.scramble("").intern();
                serializer.startTag("", childTagName);
                serializer.text(String.valueOf(instance.role));
                serializer.endTag("", childTagName);
            }

        // The wrapper is closed with the same resolved tagName that opened it, keeping start and
        // end tags paired.
        serializer.endTag("", tagName);
    }
}
