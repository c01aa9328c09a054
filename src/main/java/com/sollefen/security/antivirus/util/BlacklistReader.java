/*
 * Parses an XML file from the app's private file storage with a pull parser and collects the
 * trimmed text of every item element, at any depth. Each call rereads the file, so JunkFileChecker
 * and SafePackageChecker read it again on every check.
 */
package com.sollefen.security.antivirus.util;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the item texts of the app's own copy of a blacklist; a list that can't be read is empty.
 */
class BlacklistReader {
    static List<String> readItems(Context context, String fileName) {
        List<String> items = new ArrayList<>();
        try {
            // A missing file throws FileNotFoundException, an IOException, so the method returns
            // an empty list.
            InputStream in = context.openFileInput(fileName);
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, null);
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                        // nextText expects the element to hold only text; a nested tag throws,
                        // ends the parse and returns the items gathered so far.
                        items.add(parser.nextText().trim());
                    }
                }
            } finally {
                // Closes the stream even when parsing throws.
                in.close();
            }
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }
        return items;
    }
}
