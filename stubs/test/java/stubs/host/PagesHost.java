// Stands in for the web pages the app opens: the promo page (PromoActivity), the AI help web app (AiChatActivity) and the vendor's site links.
package stubs.host;

import static stubs.host.LocalHost.esc;
import static stubs.host.LocalHost.map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Promo: {promo}index.php?page=N|buy=1&monthly=&annual=&buttons=0|1|2&theme= from host/pages/promo.html and the
 * page texts in host/pages/promo.json (in PromoPage order); its buy links end "inapppremiummonthly"/"inapppremiumannual".
 * AI help: {aihelp}/{view}?token=<DataSync JWT>&... from host/pages/aihelp.html, talking to the app through
 * window.androidMessageHandler.send("key,base64") and window._bridge.sendToPage('key,base64'); its questions go to
 * POST {aihelp}/api/assistant {view, text, question, image} with x-access-token, answered {answer} by plain text
 * statistics over the text sent (or host/pages/help.txt for the help views). Site: {web}anything, a plain page.
 */
final class PagesHost {
    static final List<String> VIEWS = List.of("help", "support", "image", "reader", "info", "summary", "summary-prefs", "quiz", "flashcards", "tutor");
    private final DolphinIdHost dolphinId;
    private final Path dir;

    PagesHost(DolphinIdHost dolphinId) {
        this.dolphinId = dolphinId;
        dir = LocalHost.resources().resolve("host/pages");
    }

    private String fill(String file, Map<String, String> values) throws java.io.IOException {
        String page = Files.readString(dir.resolve(file));
        for (Map.Entry<String, String> e : values.entrySet()) page = page.replace("{{" + e.getKey() + "}}", e.getValue());
        return page;
    }

    void promo(LocalHost.Req r) throws Exception {
        Map<String, String> q = r.query();
        if (!r.path.equals("index.php")) {
            r.empty(404);
            return;
        }
        JsonObject texts = JsonParser.parseString(Files.readString(dir.resolve("promo.json"))).getAsJsonObject();
        int page = q.containsKey("buy") ? -1 : Integer.parseInt(q.getOrDefault("page", "0"));
        JsonObject t = page < 0 ? texts.getAsJsonObject("buy") : texts.getAsJsonArray("pages").get(page).getAsJsonObject();
        String buttons = q.getOrDefault("buttons", "0");
        String monthly = q.getOrDefault("monthly", ""), annual = q.getOrDefault("annual", "");
        r.html(fill("promo.html", map2("theme", esc(q.get("theme")), "lang", esc(q.getOrDefault("language", "en")),
                "title", esc(t.get("title").getAsString()), "text", esc(t.get("text").getAsString()),
                "monthly", buttons.equals("2") ? "" : "<p><a href=\"inapppremiummonthly\">Monthly" + (monthly.isEmpty() ? "" : ": " + esc(monthly)) + "</a></p>",
                "annual", buttons.equals("1") ? "" : "<p><a href=\"inapppremiumannual\">Yearly" + (annual.isEmpty() ? "" : ": " + esc(annual)) + "</a></p>")));
    }

    private static Map<String, String> map2(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    void aiHelp(LocalHost.Req r) throws Exception {
        if (r.path.equals("api/assistant") && r.method.equals("POST")) {
            if (dolphinId.verify(r.header("x-access-token"), DolphinIdHost.DATASYNC) == null) {
                r.json(401, map("error", "sign in to use the assistant"));
                return;
            }
            JsonObject b = r.json().getAsJsonObject();
            r.json(200, map("answer", answer(get(b, "view"), get(b, "text"), get(b, "question"), get(b, "image"))));
            return;
        }
        if (!VIEWS.contains(r.path)) {
            r.empty(404);
            return;
        }
        boolean signedIn = dolphinId.verify(r.query().get("token"), DolphinIdHost.DATASYNC) != null;
        r.html(fill("aihelp.html", map2("view", r.path, "theme", esc(r.query().get("theme")), "lang", esc(r.query().getOrDefault("lc", "en")),
                "token", signedIn ? r.query().get("token") : "", "signedin", String.valueOf(signedIn),
                "selection", String.valueOf(r.query().containsKey("selection")))));
    }

    private static String get(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private String answer(String view, String text, String question, String image) throws java.io.IOException {
        if (view.equals("image")) {
            byte[] img = image.isEmpty() ? new byte[0] : Base64.getMimeDecoder().decode(image);
            String type = img.length > 3 && img[1] == 'P' && img[2] == 'N' ? "PNG" : img.length > 2 && (img[0] & 0xFF) == 0xFF && (img[1] & 0xFF) == 0xD8 ? "JPEG" : "unknown";
            if (img.length == 0) return "No image was sent.";
            String size = type.equals("PNG") && img.length > 24 ? ", " + readInt(img, 16) + " by " + readInt(img, 20) + " pixels" : "";
            return "The image is a " + type + " picture of " + img.length + " bytes" + size + ".";
        }
        if (view.equals("help") || view.equals("support")) text = Files.readString(dir.resolve("help.txt"));
        List<String> sentences = Arrays.stream(text.trim().split("(?<=[.!?])\\s+")).filter(s -> !s.isBlank()).collect(Collectors.toList());
        if (sentences.isEmpty()) return "There is no text to work with yet.";
        Map<String, Integer> freq = new HashMap<>();
        for (String w : words(text)) freq.merge(w, 1, Integer::sum);
        List<String> top = freq.keySet().stream().sorted((a, b) -> freq.get(b) - freq.get(a) != 0 ? freq.get(b) - freq.get(a) : a.compareTo(b))
                .limit(5).collect(Collectors.toList());
        switch (view) {
            case "info":
                return "The text has " + text.trim().split("\\s+").length + " words in " + sentences.size() + " sentences. Frequent words: "
                        + String.join(", ", top) + ".";
            case "summary":
            case "summary-prefs":
            case "reader":
                return String.join(" ", best(sentences, top, 3));
            case "quiz": {
                List<String> out = new ArrayList<>();
                for (String s : best(sentences, top, 3)) {
                    String longest = words(s).stream().max((a, b) -> a.length() - b.length()).orElse("");
                    out.add(s.replaceFirst("(?i)\\b" + longest + "\\b", "_____") + " (" + longest + ")");
                }
                return String.join("\n", out);
            }
            case "flashcards": {
                List<String> out = new ArrayList<>();
                for (String w : top)
                    out.add(w + ": " + sentences.stream().filter(s -> words(s).contains(w)).findFirst().orElse(""));
                return String.join("\n", out);
            }
            default:
                List<String> asked = words(question);
                if (asked.isEmpty()) return "Ask a question about the text.";
                List<String> found = best(sentences, asked, 2);
                return found.isEmpty() ? "The text says nothing about " + String.join(", ", asked) + "." : String.join(" ", found);
        }
    }

    private static int readInt(byte[] b, int i) {
        return (b[i] & 0xFF) << 24 | (b[i + 1] & 0xFF) << 16 | (b[i + 2] & 0xFF) << 8 | (b[i + 3] & 0xFF);
    }

    private static List<String> words(String s) {
        return Arrays.stream(s.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")).filter(w -> w.length() > 3).collect(Collectors.toList());
    }

    /** Up to n sentences that hold the most of the given words, in text order. */
    private static List<String> best(List<String> sentences, List<String> keys, int n) {
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < sentences.size(); i++) order.add(i);
        Map<Integer, Long> score = new HashMap<>();
        for (int i : order) score.put(i, words(sentences.get(i)).stream().filter(keys::contains).count());
        return order.stream().filter(i -> score.get(i) > 0).sorted((a, b) -> Long.compare(score.get(b), score.get(a))).limit(n).sorted()
                .map(sentences::get).collect(Collectors.toList());
    }

    void web(LocalHost.Req r) throws Exception {
        DolphinIdHost.Account a = dolphinId.bySessionCode(r.query().get("code"));
        String who = a != null ? "<p>Signed in as " + esc(a.basic ? "a basic account" : a.email) + ".</p>" : "";
        r.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(r.path) + "</title></head><body><h1>"
                + esc(r.path.isEmpty() ? "Home" : r.path) + "</h1>" + who + "</body></html>");
    }
}
