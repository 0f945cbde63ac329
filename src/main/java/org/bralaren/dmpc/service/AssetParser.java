package org.bralaren.dmpc.service;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads asset files and turns their XML records into maps.
 */
public class AssetParser {

    private static final AssetParser instance = new AssetParser();
    private AssetParser() {}
    public static AssetParser getInstance() {
        return instance;
    }

    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    public String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        inputStream.close();
        return out.toString("UTF-8");
    }

    /**
     * One map per element opened by startTag and closed by endTag, from each child element's name
     * to its text. Malformed XML is reported as an IOException.
     */
    public List<Map<String, String>> parseXml(String xml, String startTag, String endTag) throws IOException {
        List<Map<String, String>> records = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            Map<String, String> record = null;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && parser.getName().equals(startTag)) {
                    record = new HashMap<>();
                } else if (type == XmlPullParser.START_TAG && record != null) {
                    record.put(parser.getName(), parser.nextText());
                } else if (type == XmlPullParser.END_TAG && parser.getName().equals(endTag) && record != null) {
                    records.add(record);
                    record = null;
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
        return records;
    }
}
