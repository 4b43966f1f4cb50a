// Stands in for the Vocalizer and RensaVio synthesizers inside native-lib: speech as raw 16-bit mono PCM at 22050 Hz from Debian's espeak-ng.
package stubs.reader;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

final class Espeak {
    /** args: voice, words per minute, pitch, amplitude. Null when espeak-ng is missing or fails. */
    static byte[] pcm(String text, String[] args) {
        byte[] wav = run(text, args[0], args);
        if (wav == null) wav = run(text, "en", args);   // a language espeak-ng has no voice for
        if (wav == null) return null;
        for (int i = 12; i + 8 <= wav.length; ) {   // RIFF chunks: the samples follow the "data" header
            int size = (wav[i + 4] & 0xff) | (wav[i + 5] & 0xff) << 8 | (wav[i + 6] & 0xff) << 16 | (wav[i + 7] & 0xff) << 24;
            if (wav[i] == 'd' && wav[i + 1] == 'a' && wav[i + 2] == 't' && wav[i + 3] == 'a')
                return java.util.Arrays.copyOfRange(wav, i + 8, wav.length - (wav.length - i - 8) % 2);
            i += 8 + size;
        }
        return null;
    }

    private static byte[] run(String text, String voice, String[] args) {
        try {
            Process p = new ProcessBuilder("espeak-ng", "--stdout", "--stdin", "-b", "1", "-v", voice, "-s", args[1], "-p", args[2], "-a", args[3])
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            try (OutputStream in = p.getOutputStream()) {
                in.write(text.getBytes(StandardCharsets.UTF_8));
            }
            byte[] out = p.getInputStream().readAllBytes();
            if (!p.waitFor(30, TimeUnit.SECONDS) || p.exitValue() != 0 || out.length <= 44) return null;
            return out;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
