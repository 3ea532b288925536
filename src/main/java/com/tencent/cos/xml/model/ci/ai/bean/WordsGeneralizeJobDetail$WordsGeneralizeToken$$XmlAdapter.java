/*
 * Reads one WordsGeneralizeToken from an XML pull parser. The constructor fills a name-keyed map
 * with four binders, and each binder steps the parser once and copies that text into one string
 * field of the token. fromXml walks events from the parser's current position and hands each start
 * tag found in the map to its binder. It skips all other events and returns the token at the first
 * end tag whose name matches the requested tag. The map is built once per adapter and is only read
 * during parsing.
 */
package com.tencent.cos.xml.model.ci.ai.bean;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WordsGeneralizeJobDetail$WordsGeneralizeToken$$XmlAdapter extends IXmlAdapter<WordsGeneralizeJobDetail.WordsGeneralizeToken> {
	/**
	 * Child element name to the binder that fills the matching field; fromXml looks names up with
	 * an exact, case-sensitive HashMap get.
	 */
	private HashMap<String, ChildElementBinder<WordsGeneralizeJobDetail.WordsGeneralizeToken>> childElementBinders;
	public WordsGeneralizeJobDetail$WordsGeneralizeToken$$XmlAdapter() {
		childElementBinders = new HashMap<String, ChildElementBinder<WordsGeneralizeJobDetail.WordsGeneralizeToken>>();
		ChildElementBinder<WordsGeneralizeJobDetail.WordsGeneralizeToken> wordBinder = new ChildElementBinder<WordsGeneralizeJobDetail.WordsGeneralizeToken>() {
			@Override
			public void fromXml(XmlPullParser parser, WordsGeneralizeJobDetail.WordsGeneralizeToken object, String name) throws IOException, XmlPullParserException {
				// Steps from the start tag to the following event so getText returns the element's
				// text content; only that one event is read.
				parser.next();
				object.word = parser.getText();
			}
		};
		// The key is whatever tag name the scramble call returns; a start tag is bound only when
		// its name equals this key exactly.
		childElementBinders.put(StringScrambler.scramble("").intern(), wordBinder);
		ChildElementBinder<WordsGeneralizeJobDetail.WordsGeneralizeToken> offsetBinder = new ChildElementBinder<WordsGeneralizeJobDetail.WordsGeneralizeToken>() {
			@Override
			public void fromXml(XmlPullParser parser, WordsGeneralizeJobDetail.WordsGeneralizeToken object, String name) throws IOException, XmlPullParserException {
				parser.next();
				object.offset = parser.getText();
			}
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), offsetBinder);
		ChildElementBinder<WordsGeneralizeJobDetail.WordsGeneralizeToken> lengthBinder = new ChildElementBinder<WordsGeneralizeJobDetail.WordsGeneralizeToken>() {
			@Override
			public void fromXml(XmlPullParser parser, WordsGeneralizeJobDetail.WordsGeneralizeToken object, String name) throws IOException, XmlPullParserException {
				parser.next();
				object.length = parser.getText();
			}
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), lengthBinder);
		ChildElementBinder<WordsGeneralizeJobDetail.WordsGeneralizeToken> posBinder = new ChildElementBinder<WordsGeneralizeJobDetail.WordsGeneralizeToken>() {
			@Override
			public void fromXml(XmlPullParser parser, WordsGeneralizeJobDetail.WordsGeneralizeToken object, String name) throws IOException, XmlPullParserException {
				parser.next();
				object.pos = parser.getText();
			}
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), posBinder);
	}
	
	@Override
	public WordsGeneralizeJobDetail.WordsGeneralizeToken fromXml(XmlPullParser pullParser, String startTag) throws IOException, XmlPullParserException {
		int event;
		WordsGeneralizeJobDetail.WordsGeneralizeToken object = new WordsGeneralizeJobDetail.WordsGeneralizeToken();
		// Begins with the current event instead of calling next first, so a parser already sitting
		// on a child start tag still has that child bound.
		for (event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
			switch (event) {
				case XmlPullParser.START_TAG:
					String element = pullParser.getName();
					ChildElementBinder<WordsGeneralizeJobDetail.WordsGeneralizeToken> binder = childElementBinders.get(element);
					if (binder != null) {
						// The name argument is passed as null; these binders do not use it.
						binder.fromXml(pullParser, object, null);
					}
					break;
				case XmlPullParser.END_TAG:
					// With no startTag the default name from the scramble call is compared
					// instead; this comparison ignores case, unlike the map lookup.
					if ((startTag == null ? StringScrambler.scramble("").intern() : startTag).equalsIgnoreCase(pullParser.getName())) {
						return object;
					}
					break;
			}
		}
		// Reached only when the document ends before a matching end tag; the token is returned
		// with whichever fields were set by then.
		return object;
	}
}
