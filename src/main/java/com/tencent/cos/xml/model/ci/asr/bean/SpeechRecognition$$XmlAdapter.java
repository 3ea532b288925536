/*
 * Converts a SpeechRecognition object to and from XML through an XmlPullParser and an
 * XmlSerializer. The instance initializer fills a map from element name to a small binder, and
 * each binder copies one child element's text into one field. fromXml walks the parser's events
 * and hands every start tag whose name is a map key to its binder. It stops at the matching end
 * tag. toXml writes the same fields back as child elements in a fixed order inside one enclosing
 * element.
 */
package com.tencent.cos.xml.model.ci.asr.bean;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SpeechRecognition$$XmlAdapter extends IXmlAdapter<SpeechRecognition> {
	/**
	 * Built once per adapter instance and only read after that. fromXml looks up names with
	 * HashMap.get, so the match is exact and case-sensitive. This differs from the
	 * case-insensitive end-tag check in fromXml.
	 */
	private HashMap<String, ChildElementBinder<SpeechRecognition>> childElementBinders;
	{
		// Each binder expects the parser to be on its element's START_TAG. It advances one event
		// to the text inside and converts that text to the field's type.
		childElementBinders = new HashMap<>();
		ChildElementBinder engineModelTypeBinder = new ChildElementBinder<SpeechRecognition>() {
		@Override
		public void fromXml(XmlPullParser parser, SpeechRecognition object, String name) throws IOException, XmlPullParserException {
			// Moves the parser from the START_TAG to the element's content, so getText returns the
			// element's text and not the tag.
			parser.next();
			
			// String fields take the text as it is, with no trimming or conversion.
			object.engineModelType = parser.getText();
		}
		
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), engineModelTypeBinder);
		ChildElementBinder channelNumBinder = new ChildElementBinder<SpeechRecognition>() {
		@Override
		public void fromXml(XmlPullParser parser, SpeechRecognition object, String name) throws IOException, XmlPullParserException {
			parser.next();
			
			// Integer fields use Integer.parseInt. Text such as "2" gives 2, while non-numeric or
			// padded text such as " 2" throws NumberFormatException. That exception is not caught
			// here, so it ends the whole fromXml call.
			object.channelNum = Integer.parseInt(parser.getText());
		}
		
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), channelNumBinder);
		ChildElementBinder resTextFormatBinder = new ChildElementBinder<SpeechRecognition>() {
		@Override
		public void fromXml(XmlPullParser parser, SpeechRecognition object, String name) throws IOException, XmlPullParserException {
			parser.next();
			
			object.resTextFormat = Integer.parseInt(parser.getText());
		}
		
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), resTextFormatBinder);
		ChildElementBinder filterDirtyBinder = new ChildElementBinder<SpeechRecognition>() {
		@Override
		public void fromXml(XmlPullParser parser, SpeechRecognition object, String name) throws IOException, XmlPullParserException {
			parser.next();
			
			object.filterDirty = Integer.parseInt(parser.getText());
		}
		
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), filterDirtyBinder);
		ChildElementBinder filterModalBinder = new ChildElementBinder<SpeechRecognition>() {
		@Override
		public void fromXml(XmlPullParser parser, SpeechRecognition object, String name) throws IOException, XmlPullParserException {
			parser.next();
			
			object.filterModal = Integer.parseInt(parser.getText());
		}
		
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), filterModalBinder);
		ChildElementBinder convertNumModeBinder = new ChildElementBinder<SpeechRecognition>() {
		@Override
		public void fromXml(XmlPullParser parser, SpeechRecognition object, String name) throws IOException, XmlPullParserException {
			parser.next();
			
			object.convertNumMode = Integer.parseInt(parser.getText());
		}
		
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), convertNumModeBinder);
		ChildElementBinder speakerDiarizationBinder = new ChildElementBinder<SpeechRecognition>() {
		@Override
		public void fromXml(XmlPullParser parser, SpeechRecognition object, String name) throws IOException, XmlPullParserException {
			parser.next();
			
			object.speakerDiarization = Integer.parseInt(parser.getText());
		}
		
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), speakerDiarizationBinder);
		ChildElementBinder speakerNumberBinder = new ChildElementBinder<SpeechRecognition>() {
		@Override
		public void fromXml(XmlPullParser parser, SpeechRecognition object, String name) throws IOException, XmlPullParserException {
			parser.next();
			
			object.speakerNumber = Integer.parseInt(parser.getText());
		}
		
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), speakerNumberBinder);
		ChildElementBinder filterPuncBinder = new ChildElementBinder<SpeechRecognition>() {
		@Override
		public void fromXml(XmlPullParser parser, SpeechRecognition object, String name) throws IOException, XmlPullParserException {
			parser.next();
			
			object.filterPunc = Integer.parseInt(parser.getText());
		}
		
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), filterPuncBinder);
		ChildElementBinder outputFileTypeBinder = new ChildElementBinder<SpeechRecognition>() {
		@Override
		public void fromXml(XmlPullParser parser, SpeechRecognition object, String name) throws IOException, XmlPullParserException {
			parser.next();
			
			object.outputFileType = parser.getText();
		}
		
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), outputFileTypeBinder);
		ChildElementBinder flashAsrBinder = new ChildElementBinder<SpeechRecognition>() {
		@Override
		public void fromXml(XmlPullParser parser, SpeechRecognition object, String name) throws IOException, XmlPullParserException {
			parser.next();
			
			// Boolean.parseBoolean never throws. "true" in any letter case gives true, and any
			// other text, such as "1" or "yes", gives false.
			object.flashAsr = Boolean.parseBoolean(parser.getText());
		}
		
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), flashAsrBinder);
		ChildElementBinder formatBinder = new ChildElementBinder<SpeechRecognition>() {
		@Override
		public void fromXml(XmlPullParser parser, SpeechRecognition object, String name) throws IOException, XmlPullParserException {
			parser.next();
			
			object.format = parser.getText();
		}
		
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), formatBinder);
		ChildElementBinder firstChannelOnlyBinder = new ChildElementBinder<SpeechRecognition>() {
		@Override
		public void fromXml(XmlPullParser parser, SpeechRecognition object, String name) throws IOException, XmlPullParserException {
			parser.next();
			
			object.firstChannelOnly = Integer.parseInt(parser.getText());
		}
		
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), firstChannelOnlyBinder);
		ChildElementBinder wordInfoBinder = new ChildElementBinder<SpeechRecognition>() {
		@Override
		public void fromXml(XmlPullParser parser, SpeechRecognition object, String name) throws IOException, XmlPullParserException {
			parser.next();
			
			object.wordInfo = Integer.parseInt(parser.getText());
		}
		
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), wordInfoBinder);
	}
	
	@Override
	public SpeechRecognition fromXml(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
		// A fresh object is created per call, so fields absent from the XML keep whatever defaults
		// SpeechRecognition gives them.
		SpeechRecognition object = new SpeechRecognition();
		// Starts from the parser's current event instead of calling next first. When the caller
		// leaves the parser on this element's START_TAG, that tag is looked up in the binder map
		// too.
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String nodeName;
			switch (eventType) {
			case XmlPullParser.START_TAG:
				nodeName = parser.getName();
				// Start tags with no binder are skipped, but the loop keeps walking into their
				// children. A nested element with a known name is still bound, however deep it
				// sits.
				ChildElementBinder<SpeechRecognition> binder = childElementBinders.get(nodeName);
				if (binder != null) {
					// The binder leaves the parser on the text event, and the parser.next at the
					// loop's end then moves it to that child's END_TAG.
					binder.fromXml(parser, object, null);
				}
				break;
			case XmlPullParser.END_TAG:
				// With no name given, the end tag that stops parsing is a default name built with
				// StringScrambler.
				name = name == null ? StringScrambler.scramble("").intern() : name;
				// Every END_TAG passes through here, including each child's own end tag. Parsing
				// returns only when the tag equals the enclosing name ignoring case, so the parser
				// is left on that END_TAG.
				if (name.equalsIgnoreCase(parser.getName())) return object;
				break;
			}		
			// Advances to the next event for both handled and unhandled event types, such as TEXT
			// between elements.
			eventType = parser.next();
		}		
		// Reached only when the document ends before a matching end tag, and then the object holds
		// whatever was bound so far.
		return object;
	}
	
	@Override
	public void toXml(XmlSerializer serializer, SpeechRecognition object, String name) throws IOException, XmlPullParserException {
		// A null object writes nothing at all, not even an empty enclosing element.
		if (object == null) return;
		// A null name falls back to a default element name built with StringScrambler.
		if (name == null) name = StringScrambler.scramble("").intern();
		serializer.startTag("", name);
		// String fields are written only when non-null, so a null value yields no element rather
		// than the text "null".
		if (object.engineModelType != null) {
			String engineModelTypeStri = StringScrambler.scramble("").intern();
			serializer.startTag("", engineModelTypeStri);
			serializer.text(String.valueOf(object.engineModelType));
			serializer.endTag("", engineModelTypeStri);
		}
		// The numeric fields have no null check and are always written, with String.valueOf giving
		// their decimal text, for example 16 becomes "16".
		String channelNumStri = StringScrambler.scramble("").intern();
		serializer.startTag("", channelNumStri);
		serializer.text(String.valueOf(object.channelNum));
		serializer.endTag("", channelNumStri);
		String resTextFormatStri = StringScrambler.scramble("").intern();
		serializer.startTag("", resTextFormatStri);
		serializer.text(String.valueOf(object.resTextFormat));
		serializer.endTag("", resTextFormatStri);
		String filterDirtyStri = StringScrambler.scramble("").intern();
		serializer.startTag("", filterDirtyStri);
		serializer.text(String.valueOf(object.filterDirty));
		serializer.endTag("", filterDirtyStri);
		String filterModalStri = StringScrambler.scramble("").intern();
		serializer.startTag("", filterModalStri);
		serializer.text(String.valueOf(object.filterModal));
		serializer.endTag("", filterModalStri);
		String convertNumModeStri = StringScrambler.scramble("").intern();
		serializer.startTag("", convertNumModeStri);
		serializer.text(String.valueOf(object.convertNumMode));
		serializer.endTag("", convertNumModeStri);
		String speakerDiarizationStri = StringScrambler.scramble("").intern();
		serializer.startTag("", speakerDiarizationStri);
		serializer.text(String.valueOf(object.speakerDiarization));
		serializer.endTag("", speakerDiarizationStri);
		String speakerNumberStri = StringScrambler.scramble("").intern();
		serializer.startTag("", speakerNumberStri);
		serializer.text(String.valueOf(object.speakerNumber));
		serializer.endTag("", speakerNumberStri);
		String filterPuncStri = StringScrambler.scramble("").intern();
		serializer.startTag("", filterPuncStri);
		serializer.text(String.valueOf(object.filterPunc));
		serializer.endTag("", filterPuncStri);
		// The output element order is fixed by this sequence and matches the order in which the
		// binders are registered.
		if (object.outputFileType != null) {
			String outputFileTypeStri = StringScrambler.scramble("").intern();
			serializer.startTag("", outputFileTypeStri);
			serializer.text(String.valueOf(object.outputFileType));
			serializer.endTag("", outputFileTypeStri);
		}
		// Written as "true" or "false", which fromXml's Boolean.parseBoolean reads back to the
		// same value.
		String flashAsrStri = StringScrambler.scramble("").intern();
		serializer.startTag("", flashAsrStri);
		serializer.text(String.valueOf(object.flashAsr));
		serializer.endTag("", flashAsrStri);
		// Like the other String fields, format is left out entirely when null.
		if (object.format != null) {
			String formatStri = StringScrambler.scramble("").intern();
			serializer.startTag("", formatStri);
			serializer.text(String.valueOf(object.format));
			serializer.endTag("", formatStri);
		}
		String firstChannelOnlyStri = StringScrambler.scramble("").intern();
		serializer.startTag("", firstChannelOnlyStri);
		serializer.text(String.valueOf(object.firstChannelOnly));
		serializer.endTag("", firstChannelOnlyStri);
		String wordInfoStri = StringScrambler.scramble("").intern();
		serializer.startTag("", wordInfoStri);
		serializer.text(String.valueOf(object.wordInfo));
		serializer.endTag("", wordInfoStri);

		// Closes the enclosing element with the same name that was opened, including the default
		// when none was given.
		serializer.endTag("", name);
	}
}
