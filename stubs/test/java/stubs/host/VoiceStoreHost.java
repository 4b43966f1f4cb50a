// Stands in for the voice store (ExternalResourceService's voice lists, the voice files DownloadUtils fetches, AddVoiceController's samples).
package stubs.host;

import static stubs.host.LocalHost.map;

import com.dorlelio.easyreader.utils.Constants;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Voices are listed in host/voices.json; each gets a header file (its settings as text) and a data file (its entry as
 * JSON), with sizes and MD5/SHA-256 sums worked out at start. Under {base}download/:
 * <pre>
 * GET voices/vocalizer.json, voices/rensavio.json   {baseurl, voice: [PaidVoice]} of that brand
 * GET voices/files/{id}.hdr, voices/files/{id}.dat  the voice files (Range supported)
 * GET voices/samples/{id}.mp3                       a short silent MP3, needs an "Authorization: Basic" header
 * </pre>
 * Lists and files need the header Constants.DOWNLOAD_HEADER with Constants.DOWNLOAD_HEADER_VALUE, else 403.
 */
public final class VoiceStoreHost {
    private final String baseurl;
    private final Map<String, List<Object>> lists = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> ids = new HashSet<>();

    VoiceStoreHost(Path dir, String base) throws Exception {
        baseurl = base + "voices/files/";
        lists.put("vocalizer.json", new ArrayList<>());
        lists.put("rensavio.json", new ArrayList<>());
        for (JsonElement e : JsonParser.parseString(Files.readString(dir.resolve("voices.json"))).getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            String id = v.get("id").getAsString();
            byte[] hdr = ("voice=" + id + "\nname=" + v.get("name").getAsString() + "\nlanguage=" + v.get("langcode").getAsString()
                    + "\ngender=" + v.get("gender").getAsString() + "\nespeak=" + v.get("espeak").getAsString() + "\n").getBytes(StandardCharsets.UTF_8);
            byte[] dat = v.toString().getBytes(StandardCharsets.UTF_8);
            files.put(id + ".hdr", hdr);
            files.put(id + ".dat", dat);
            ids.add(id);
            v.addProperty("size", hdr.length + dat.length);
            v.addProperty("url_hdr", id + ".hdr");
            v.addProperty("checksum_hdr", hex("MD5", hdr));
            v.addProperty("checksum_hdr_sha256", hex("SHA-256", hdr));
            v.addProperty("url_dat", id + ".dat");
            v.addProperty("checksum_dat", hex("MD5", dat));
            v.addProperty("checksum_dat_sha256", hex("SHA-256", dat));
            v.remove("espeak");
            lists.get(v.get("brand").getAsString().equals("RensaVio") ? "rensavio.json" : "vocalizer.json").add(v);
        }
    }

    static String hex(String algorithm, byte[] b) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance(algorithm).digest(b));
    }

    /** About one second of silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono). */
    private static byte[] silentMp3() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < 38; i++) {
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;
            frame[2] = (byte) 0x90;
            frame[3] = (byte) 0xC0;
            out.write(frame, 0, frame.length);
        }
        return out.toByteArray();
    }

    void handle(LocalHost.Req r) throws Exception {
        String[] s = r.segments();
        if (s.length == 3 && s[0].equals("voices") && s[1].equals("samples") && s[2].endsWith(".mp3")
                && ids.contains(s[2].substring(0, s[2].length() - 4))) {
            String auth = r.header("Authorization");
            if (auth == null || !auth.startsWith("Basic ")) r.json(401, map("error", "sign in with Basic authorization"));
            else r.file("audio/mpeg", silentMp3());
            return;
        }
        if (!Constants.DOWNLOAD_HEADER_VALUE.equals(r.header(Constants.DOWNLOAD_HEADER))) {
            r.json(403, map("error", "missing download key"));
            return;
        }
        if (s.length == 2 && s[0].equals("voices") && lists.containsKey(s[1])) r.json(200, map("baseurl", baseurl, "voice", lists.get(s[1])));
        else if (s.length == 3 && s[0].equals("voices") && s[1].equals("files") && files.containsKey(s[2]))
            r.file("application/octet-stream", files.get(s[2]));
        else r.json(404, map("error", "not found"));
    }
}
