package com.sollefen.security.antivirus.helper;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.sollefen.security.antivirus.util.Vulnerability;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses vulnerability rules from an XML resource of string-arrays and returns
 * the rules whose API level range contains the given device API level.
 */
public class RuleXmlParser {
    // We don't use namespaces
    private static final String ns = null;
    private static String TAG = "XML_PARSER";

    /**
     * The stream is closed even when parsing throws. nextTag moves to the root element, which
     * readRules requires to be resources.
     */
    public List<Vulnerability> parse(InputStream in, int device_api_level) throws IOException, XmlPullParserException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            parser.nextTag();
            return readRules(parser, device_api_level);
        } finally {
            in.close();
        }
    }

    // Reads each string-array of the resources tag as a rule; other tags are skipped.
    private List<Vulnerability> readRules(XmlPullParser parser, int device_api_level) throws IOException, XmlPullParserException {
        // Each string-array's items are read in order as min API level, max API level and
        // description.
        List<String> ruleAttrs = new ArrayList<>(); /* min, max, description */
        List<Vulnerability> rules = new ArrayList<>();

        parser.require(XmlPullParser.START_TAG, ns, "resources");
        String ruleName = null;
        // Nested end tags are consumed by readStringArray and skipTag, so this loop ends at the
        // end tag of resources.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("string-array")) {
                ruleName = parser.getAttributeValue(null, "name");
                Log.d(TAG,"Read string-array: " + ruleName);
                ruleAttrs = readStringArray(parser);

            } else {
                skipTag(parser);
                continue;
            }
            try {
                // A non-numeric min or max, or a missing item, raises an exception; the entry is
                // printed and skipped.
                int min_device_api_level = Integer.parseInt(ruleAttrs.get(0));
                int max_device_api_level = Integer.parseInt(ruleAttrs.get(1));
                String description = ruleAttrs.get(2);
                Vulnerability rule = new Vulnerability(ruleName, description, min_device_api_level, max_device_api_level);
                // Both bounds are inclusive. Example: min 16 and max 19 keep the rule at level 19
                // and drop it at level 21.
                if(device_api_level >= min_device_api_level && device_api_level <= max_device_api_level) {
                    rules.add(rule);
                }
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                System.out.println("Could not parse " + e);
            }
        }
        return rules;
    }

    // Parses the contents of a string-array
    private List<String> readStringArray(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "string-array");
        List<String> arr = new ArrayList<>();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("item")) {
                arr.add(readItem(parser));
            } else {
                skipTag(parser);
            }
        }
        return arr;
    }

    // Reads the text of an item tag.
    private String readItem(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "item");
        String value = null;
        // An empty item leaves value null. After the text, the next tag must be this item's end
        // tag, or require throws.
        if (parser.next() == XmlPullParser.TEXT) {
            value = parser.getText();
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, ns, "item");
        return value;
    }

    // Skips tags the parser isn't interested in. Uses depth to handle nested tags. i.e.,
    // if the next tag after a START_TAG isn't a matching END_TAG, it keeps going until it
    // finds the matching END_TAG (as indicated by the value of "depth" being 0).
    private void skipTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Must be called on a START_TAG; otherwise depth counting would end at the wrong tag.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

}
