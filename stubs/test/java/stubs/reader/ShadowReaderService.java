// Stands in for the natives ReaderService declares in native-lib: the SAX callbacks of XmlUtils, thumbnails, audio release, navigation to an element.
package stubs.reader;

import com.dorlelio.easyreader.service.ReaderService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

@Implements(ReaderService.class)
public class ShadowReaderService {
    private static String s(byte[] b) { return b == null ? "" : new String(b, StandardCharsets.UTF_8); }

    @Implementation
    protected static void onStartElement(long streamId, byte[] name, byte[][] attributes) {
        Map<String, String> attrs = new LinkedHashMap<>();
        for (int i = 0; attributes != null && i + 1 < attributes.length; i += 2) attrs.put(s(attributes[i]), s(attributes[i + 1]));
        Book.Sink sink = Book.sink(streamId);
        if (sink != null) sink.start(s(name), attrs);
    }

    @Implementation
    protected static void onEndElement(long streamId, byte[] name) {
        Book.Sink sink = Book.sink(streamId);
        if (sink != null) sink.end(s(name));
    }

    @Implementation
    protected static void onCharacters(long streamId, byte[] characters) {
        Book.Sink sink = Book.sink(streamId);
        if (sink != null) sink.text(s(characters));
    }

    /** The cover image of an EPUB (the only format here that carries one). */
    @Implementation
    protected boolean extractThumb(byte[] url, byte[] fileName, byte[] contentType, byte[] outputPath) {
        String path = s(url);
        return Book.cover(path.startsWith("file://") ? path.substring(7) : path, s(outputPath));
    }

    @Implementation
    protected void releaseAudio() {
        ReaderEngine.get().releaseAudio();
    }

    @Implementation
    protected static boolean navigateToElement(byte[] nodeId, byte[] sectionId, int characterOffset) {
        return ReaderEngine.get().navigateToElement(s(nodeId), s(sectionId), characterOffset);
    }
}
