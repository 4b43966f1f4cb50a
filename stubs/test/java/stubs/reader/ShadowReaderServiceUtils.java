// Stands in for native-lib's command bridge (ReaderServiceUtils' natives): commands go to the Java reader engine.
package stubs.reader;

import com.dorlelio.easyreader.utils.ReaderServiceUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

@Implements(ReaderServiceUtils.class)
public class ShadowReaderServiceUtils {
    @Implementation
    protected static boolean library_loaded() {
        return true;
    }

    /** As the native does: true with the reply stored through set_evalJSResult, false for a command it does not have. */
    @Implementation
    protected static boolean evalJS_JNI(byte[][] command) {
        String[] c = new String[command.length];
        for (int i = 0; i < c.length; i++) c[i] = command[i] == null ? "" : new String(command[i], StandardCharsets.UTF_8);
        ReaderEngine engine = ReaderEngine.get();
        synchronized (engine) {
            String reply = engine.eval(c);
            if (reply == null) return false;
            ReaderServiceUtils.set_evalJSResult(reply);
            return true;
        }
    }
}
