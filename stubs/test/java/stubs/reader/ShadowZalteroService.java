// Stands in for ZalteroService's two natives in native-lib: the PDF text the app hands over item by item becomes the engine's document.
package stubs.reader;

import com.dorlelio.easyreader.service.ZalteroService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

@Implements(ZalteroService.class)
public class ShadowZalteroService {
    /** The native side has ZalteroService open the document, which feeds it through native_custom_add_item. */
    @Implementation
    protected static boolean native_load_pdf() {
        boolean ok = ZalteroService.finishLoadingPdf();
        ReaderEngine.get().customDone(ok);
        return ok;
    }

    @Implementation
    protected static byte[] native_custom_add_item(int type, byte[] bytes) {
        return ReaderEngine.get().customItem(type, bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8));
    }
}
