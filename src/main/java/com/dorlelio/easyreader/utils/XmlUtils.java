/*
 * Parses XML bytes for a reader stream with SAX and forwards each start tag, end tag and text run
 * to ReaderService under that stream id. onOpenXML first detects the encoding from a byte-order
 * mark or from an encoding or charset declaration near the start, then parses with it. If that
 * parse fails, it transcodes the bytes to UTF-8, unescapes HTML entities and parses once more.
 * SAXHandler resolves external entities to empty input.
 */
package com.dorlelio.easyreader.utils;

import android.util.Log;

import com.dorlelio.easyreader.service.ReaderService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.commons.text.translate.AggregateTranslator;
import org.apache.commons.text.translate.CharSequenceTranslator;
import org.apache.commons.text.translate.LookupTranslator;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlUtils {

    private final static String TAG = "XmlUtils";

    /**
     * Returns true when either parse completes. An exception not caught inside openXml, such as
     * one thrown during encoding detection, is logged and gives false.
     */
    public static boolean onOpenXML(long streamId, byte[] fileBytes) {

        try {
            String xmlEncoding = FindXMLEncoding(fileBytes);
            boolean xmlParsedOK = openXml(streamId, fileBytes, xmlEncoding);
            // The fallback runs only when the first parse returned false, because || skips it
            // otherwise.
            return xmlParsedOK || openXML_FixEncoding(streamId, fileBytes, xmlEncoding);
        } catch (Exception ex) {
            Log.e(TAG, "Opening XML failed.");
            ex.printStackTrace();

            return false;
        }
    }

    private static boolean openXML_FixEncoding(long streamId, byte[] fileBytes, String xmlEncoding) {
        Log.w(TAG, "Opening XML with found encoding failed, will try converting to UTF-8.");
        // Transcoding is skipped when the text is already UTF-8 or no encoding was found; in that
        // case the bytes are used as they are.
        if (!xmlEncoding.equals("UTF-8") && !xmlEncoding.isEmpty()) {
            fileBytes = convertBytes(fileBytes, xmlEncoding);
        }

        // Unescaping decodes with the platform default charset and always re-encodes the result as
        // UTF-8, which is why the encoding is then set to UTF-8.
        fileBytes = decodeHtml(fileBytes);
        xmlEncoding = "UTF-8";

        return openXml(streamId, fileBytes, xmlEncoding);
    }

    /**
     * Returns true only when the whole document parsed; SAX, configuration and I/O errors are
     * logged and give false.
     */
    private static boolean openXml(long streamId, byte[] fileBytes, String xmlEncoding) {
        ByteArrayInputStream xmlInputStream = new ByteArrayInputStream(fileBytes);
        InputSource xmlInputSource = new InputSource();
        xmlInputSource.setByteStream(xmlInputStream);
        // An empty encoding leaves detection to the parser, which then reads the byte stream's own
        // mark or declaration.
        if (!xmlEncoding.isEmpty()) {
            xmlInputSource.setEncoding(xmlEncoding);
        }

        SAXParserFactory factory = SAXParserFactory.newInstance();
        try {
            // Secure processing is requested but not required; a parser that rejects the feature
            // still parses, after a warning.
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        } catch (ParserConfigurationException | SAXException e) {
            Log.w(TAG, "Secure processing not supported by parser: " + e.getMessage());
        }
        try {
            SAXParser saxParser = factory.newSAXParser();

            SAXHandler saxHandler = new SAXHandler();
            // Each parse gets a fresh handler bound to this stream id.
            saxHandler._streamId = streamId;

            saxParser.parse(xmlInputSource, saxHandler);

            return true;
        } catch (SAXException e) {
            Log.e(TAG, "Parsing XML enc(" + (xmlEncoding.isEmpty() ? "N/A" : xmlEncoding) + ") failed: " + e.getMessage());
        } catch (ParserConfigurationException e) {
            Log.e(TAG, "Parser was configured incorrectly: " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "Unable to read input source: " + e.getMessage());
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Checks byte-order marks first, in a fixed order, then scans the first 1500 bytes for a
     * declaration. copyOfRange pads with zero bytes when the input is shorter than the range, so
     * short or empty input compares without error.
     */
    private static String FindXMLEncoding (byte[] bytes) {
        byte[] twoByteArr =   { (byte)0xFF, (byte)0xFE };
        byte[] threeByteArr = { (byte)0xEF, (byte)0xBB, (byte)0xBF };
        byte[] oneByteArr =   { (byte)0x3C };

        byte[] fileBegin1 = Arrays.copyOfRange(bytes, 0, 1);
        byte[] fileBegin2 = Arrays.copyOfRange(bytes, 0, 2);
        byte[] fileBegin3 = Arrays.copyOfRange(bytes, 0, 3);

        if (Arrays.equals(fileBegin2, new byte[] { (byte)0xFE, (byte)0xFF} )) return "UTF-16BE";
        if (Arrays.equals(fileBegin2, twoByteArr)) return "UTF-16LE";
        if (Arrays.equals(fileBegin3, threeByteArr)) return "UTF-8";
        if (Arrays.equals(fileBegin1, oneByteArr)) {
            String first1500BytesStr = new String(Arrays.copyOfRange(bytes, 0, 1500));
            // The probes run in order: encoding= first, then charset=, then the ncc:charset meta
            // form. Each later probe runs only when the earlier ones found nothing.
            String xmlEncoding = FindEncodingValueInXML("encoding=", first1500BytesStr);
            xmlEncoding = xmlEncoding.isEmpty() ? FindEncodingValueInXML("charset=", first1500BytesStr) : xmlEncoding;
            xmlEncoding = xmlEncoding.isEmpty() ? FindEncodingValueInXML("ncc:charset\" content=", first1500BytesStr) : xmlEncoding;
            return xmlEncoding;
        }

        // No encoding found; an empty value leaves detection to the parser.
        return "";
    }

    /**
     * Returns the value after the key, or an empty string. A quoted value runs to the matching
     * quote, so encoding="ISO-8859-1" gives ISO-8859-1. An unquoted value ends at the nearest
     * separator character, so charset=utf-8; gives utf-8. An unquoted value with no separator
     * after it, or one longer than 16 characters, is rejected.
     */
    private static String FindEncodingValueInXML(String encoding, String fileStr) {
        int encodingStart = fileStr.indexOf(encoding);
        if (encodingStart != -1) {
            encodingStart += encoding.length();
            char separator = fileStr.charAt(encodingStart);
            if (separator == '"' || separator == '\'') {
                encodingStart++;
                return fileStr.substring(encodingStart, fileStr.indexOf(separator, encodingStart + 1));
            } else {
                // Allow encoding article to end with other characters
                char[] separators = {'"', '/', '\'', ';', ' ', '?'};
                int encodingEnd = fileStr.length();
                for (char s : separators) {
                    int separatorEnd = fileStr.indexOf(s, encodingStart + 1);
                    if (separatorEnd > -1 && separatorEnd <= encodingEnd) {
                        encodingEnd = separatorEnd;
                    }
                }

                if (encodingEnd != fileStr.length() && (encodingEnd - encodingStart) <= 16) {
                    return fileStr.substring(encodingStart, encodingEnd);
                }
            }
        }

        return "";
    }

    /**
     * On an unknown charset name the input comes back unchanged, so the fallback parse still runs
     * on the original bytes.
     */
    private static byte[] convertBytes(byte[] fileBytes, String encoding) {
        try {
            return new String(fileBytes, encoding).getBytes(StandardCharsets.UTF_8);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Transcoding XML failed.");
            e.printStackTrace();

            return fileBytes;
        }
    }

    /**
     * AggregateTranslator tries its translators in order at each position and uses the first one
     * that matches. The first map keeps the XML entities in entity form, and the second rewrites
     * numeric references such as &#38; to named ones, so escaped markup stays escaped.
     * UNESCAPE_HTML4 then turns the remaining HTML entities into characters. For example,
     * "&#60;b&gt; &eacute;" becomes "&lt;b&gt; é".
     */
    private static byte[] decodeHtml(byte[] fileBytes) {
        Map<CharSequence, CharSequence> fixedReplace = new HashMap<>();
        fixedReplace.put("&amp;", "&amp;");
        fixedReplace.put("&quot;", "&quot;");
        fixedReplace.put("&apos;", "&apos;");
        fixedReplace.put("&lt;", "&lt;");
        fixedReplace.put("&gt;", "&gt;");

        Map<CharSequence, CharSequence> fixedReplace2 = new HashMap<>();
        fixedReplace2.put("&#38;", "&amp;");
        fixedReplace2.put("&#34;", "&quot;");
        fixedReplace2.put("&#39;", "&apos;");
        fixedReplace2.put("&#60;", "&lt;");
        fixedReplace2.put("&gt;", "&gt;");

        CharSequenceTranslator unescapeHTML = new AggregateTranslator(
                new LookupTranslator(fixedReplace),
                new LookupTranslator(fixedReplace2),
                StringEscapeUtils.UNESCAPE_HTML4
        );

        try {
            String temp = new String(fileBytes);
            temp = unescapeHTML.translate(temp);
            return temp.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "Unescaping HTML failed.");
            e.printStackTrace();

            return fileBytes;
        }
    }

    /**
     * Bridges SAX callbacks to ReaderService static methods; _streamId must be set before parsing,
     * as openXml does.
     */
    static class SAXHandler extends DefaultHandler {

        public long _streamId;

        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
        }

        @Override
        public void startElement(
                String uri, String localName, String elementName, Attributes attributes
        ) throws SAXException {
            // Attributes are flattened into alternating qualified-name and value arrays: two
            // attributes give four entries, name0, value0, name1 and value1. An element with no
            // attributes passes null rather than an empty array.
            int length = attributes.getLength();

            if (length > 0) {
                int i = 0;
                byte[][] atts = new byte[length * 2][];
                for (int j = 0; j < length; j++) {
                    atts[i++] = StringUtils.toA(attributes.getQName(j));
                    atts[i++] = StringUtils.toA(attributes.getValue(j));
                }

                ReaderService.onStartElement(_streamId, StringUtils.toA(elementName), atts);
            } else {
                ReaderService.onStartElement(_streamId, StringUtils.toA(elementName), null);
            }

        }

        @Override
        public void endElement(
                String uri, String localName, String elementName
        ) throws SAXException {

            ReaderService.onEndElement(_streamId, StringUtils.toA(elementName));
        }

        @Override
        public void characters(
                char[] ch, int start, int length
        ) throws SAXException {
            // SAX may split one text node across several characters calls, so ReaderService can
            // receive a text run in pieces.
            String str = new String(ch, start, length);
            ReaderService.onCharacters(_streamId, StringUtils.toA(str));
        }
    }
}
