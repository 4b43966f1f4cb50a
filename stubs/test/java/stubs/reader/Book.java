// Stands in for native-lib's document model and loaders: a book as paragraphs, sentences and words, with headings and pages.
package stubs.reader;

import com.dorlelio.easyreader.utils.XmlUtils;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.BreakIterator;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

final class Book {
    static final class Para { String id, tag, section, text; int level, first, count; }
    static final class Sent { int para, start, end, pos; int[] words, ends; }
    static final class Page { String label; int sent; }
    /** An image of the book: its resource id, path in the book and bytes; shown before paragraph at. */
    static final class Img { String id, path, alt; byte[] data; int at; }
    /** A load failure: code is a ReaderAPI.LoadError constant name. */
    static final class Fail extends Exception {
        final String code;
        Fail(String code, String text) { super(text); this.code = code; }
    }

    final List<Para> paras = new ArrayList<>();
    final List<Sent> sents = new ArrayList<>();
    final List<Page> pages = new ArrayList<>();
    final List<Integer> headings = new ArrayList<>();
    final List<Img> images = new ArrayList<>();
    String title = "", creator = "", language = "", identifier = "", format = "formatType_unknown";
    int chars;
    File pdf;

    void add(String tag, int level, String section, CharSequence raw) {
        String text = raw.toString().replaceAll("[\\s\\u00a0]+", " ").trim();
        if (text.isEmpty()) return;
        Para p = new Para();
        p.id = "p" + paras.size(); p.tag = tag; p.level = level; p.section = section; p.text = text; p.first = sents.size();
        BreakIterator sb = BreakIterator.getSentenceInstance(Locale.ROOT);
        sb.setText(text);
        // sentences, each with its words; a heading stays one sentence
        for (int s = sb.first(), e = level > 0 ? text.length() : sb.next(); e != BreakIterator.DONE; s = e, e = level > 0 ? BreakIterator.DONE : sb.next()) {
            int end = s + text.substring(s, e).stripTrailing().length();
            if (end <= s) continue;
            Sent t = new Sent();
            t.para = paras.size(); t.start = s; t.end = end; t.pos = chars + s;
            BreakIterator wb = BreakIterator.getWordInstance(Locale.ROOT);
            wb.setText(text.substring(s, end));
            List<int[]> w = new ArrayList<>();
            for (int a = wb.first(), b = wb.next(); b != BreakIterator.DONE; a = b, b = wb.next())
                if (text.substring(s + a, s + b).codePoints().anyMatch(Character::isLetterOrDigit)) w.add(new int[]{s + a, s + b});
            if (w.isEmpty()) w.add(new int[]{s, end});
            t.words = w.stream().mapToInt(x -> x[0]).toArray();
            t.ends = w.stream().mapToInt(x -> x[1]).toArray();
            sents.add(t);
        }
        p.count = sents.size() - p.first;
        chars += text.length() + 1;
        if (level > 0) headings.add(paras.size());
        paras.add(p);
    }

    String text(int sent) { Sent s = sents.get(sent); return paras.get(s.para).text.substring(s.start, s.end); }

    String sentId(int sent) { Sent s = sents.get(sent); return paras.get(s.para).id + "s" + (sent - paras.get(s.para).first); }

    /* Plain UTF-8 text: blocks between blank lines are paragraphs; a short single line without closing punctuation is a heading. */
    static Book text(byte[] bytes) throws Fail {
        String s;
        try {
            s = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            throw new Fail("Err_UnsupportedCharset", "Text is not UTF-8");
        }
        Book b = new Book();
        b.format = "formatType_textUtf8";
        boolean titled = false;
        for (String block : s.replace("\uFEFF", "").split("\\r?\\n\\s*\\r?\\n")) {
            String t = block.trim();
            boolean head = !t.isEmpty() && !t.contains("\n") && t.length() <= 80 && !t.matches("(?s).*[.!?,;:\u2026\"'\u201d\u2019)\\]]$");
            if (head && b.paras.isEmpty()) { titled = true; b.title = t; }
            b.add(head ? (titled && !b.paras.isEmpty() ? "h2" : "h1") : "p", head ? (titled && !b.paras.isEmpty() ? 2 : 1) : 0, "", t);
        }
        return b;
    }

    static Book xhtml(byte[] bytes, String section, Function<String, byte[]> files) throws Fail {
        Book b = new Book();
        b.format = "formatType_html";
        b.content(bytes, section, section, files);
        if (b.title.isEmpty() && !b.paras.isEmpty()) b.title = b.paras.get(0).text;
        return b;
    }

    /* EPUB from a zip (or unpacked folder): container.xml, the OPF's metadata and spine, each spine document in turn. */
    static Book epub(Function<String, byte[]> files) throws Fail {
        List<El> container = collect(files.apply("META-INF/container.xml"));
        String opf = container == null ? null : container.stream().filter(e -> e.name.equals("rootfile")).map(e -> e.attrs.get("full-path")).findFirst().orElse(null);
        List<El> pkg = opf == null ? null : collect(files.apply(opf));
        if (pkg == null) throw new Fail("Err_OpfParseError", "No readable package document");
        String dir = opf.substring(0, opf.lastIndexOf('/') + 1);
        Book b = new Book();
        Map<String, String> hrefs = new HashMap<>();
        List<String> spine = new ArrayList<>();
        for (El e : pkg) {
            switch (e.name) {
                case "package": b.format = e.attrs.getOrDefault("version", "2").startsWith("3") ? "formatType_epub3" : "formatType_epub2"; break;
                case "title": if (b.title.isEmpty()) b.title = e.text.toString().trim(); break;
                case "creator": if (b.creator.isEmpty()) b.creator = e.text.toString().trim(); break;
                case "language": if (b.language.isEmpty()) b.language = e.text.toString().trim(); break;
                case "identifier": if (b.identifier.isEmpty()) b.identifier = e.text.toString().trim(); break;
                case "item": hrefs.put(e.attrs.get("id"), e.attrs.get("href")); break;
                case "itemref": spine.add(e.attrs.get("idref")); break;
            }
        }
        if (spine.isEmpty()) throw new Fail("Err_OpfParseError", "Empty spine in " + opf);
        for (String idref : spine) {
            String href = hrefs.get(idref);
            byte[] doc = href == null ? null : files.apply(dir + java.net.URLDecoder.decode(href, StandardCharsets.UTF_8));
            if (doc == null) throw new Fail("Err_OpfParseError", "Missing spine item " + idref);
            b.content(doc, href, dir + java.net.URLDecoder.decode(href, StandardCharsets.UTF_8), files);
        }
        return b;
    }

    /* PDF (PDFBox in place of PDFium), opened with the password given (none: ""): a page break per PDF page, the outline's
     * entries as headings where their pages start, each page's paragraphs. */
    static Book pdf(File f, String password) throws Fail {
        try (PDDocument d = Loader.loadPDF(f, password)) {
            if (!d.getCurrentAccessPermission().canExtractContent()) throw new Fail("Err_PDF_DRM_protected", "The PDF forbids taking its text");
            Book b = new Book();
            b.format = "formatType_pdf";
            b.pdf = f;
            b.title = java.util.Objects.toString(d.getDocumentInformation().getTitle(), "");
            List<Object[]> outline = new ArrayList<>();
            if (d.getDocumentCatalog().getDocumentOutline() != null) outline(d, d.getDocumentCatalog().getDocumentOutline(), 1, outline);
            PDFTextStripper text = new PDFTextStripper();
            text.setParagraphEnd("\n\n");
            for (int n = 1; n <= d.getNumberOfPages(); n++) {
                Page g = new Page();
                g.label = "" + n; g.sent = b.sents.size();
                b.pages.add(g);
                for (Object[] h : outline) if ((int) h[0] == n - 1) b.add("h" + Math.min(6, (int) h[1]), (int) h[1], "", (String) h[2]);
                text.setStartPage(n);
                text.setEndPage(n);
                for (String p : text.getText(d).split("\\n\\s*\\n")) b.add("p", 0, "", p);
            }
            if (b.sents.isEmpty()) throw new Fail("Err_PDF_no_pages", "The PDF has no text");
            return b;
        } catch (InvalidPasswordException e) {
            throw new Fail("Err_PDF_requires_password", "The PDF needs a password");
        } catch (IOException e) {
            throw new Fail("Err_PDF_load_error", "Cannot load " + f.getName() + ": " + e.getMessage());
        }
    }

    /** The PDF layout: each page drawn at the given resolution, shown before the page's text. */
    void drawPages(float dpi, String password) throws IOException {
        try (PDDocument d = Loader.loadPDF(pdf, password)) {
            for (int n = 0; n < pages.size(); n++) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(new PDFRenderer(d).renderImageWithDPI(n, dpi), "png", png);
                Img i = new Img();
                i.id = "img" + images.size(); i.path = "page" + (n + 1) + ".png"; i.alt = pages.get(n).label; i.data = png.toByteArray();
                i.at = pages.get(n).sent < sents.size() ? sents.get(pages.get(n).sent).para : paras.size();
                images.add(i);
            }
        }
    }

    /** The outline's entries in order, each as its page index, level and title. */
    private static void outline(PDDocument d, PDOutlineNode node, int level, List<Object[]> out) throws IOException {
        for (PDOutlineItem i : node.children()) {
            PDPage p = i.findDestinationPage(d);
            if (p != null) out.add(new Object[]{d.getPages().indexOf(p), level, i.getTitle()});
            outline(d, i, level + 1, out);
        }
    }

    static Function<String, byte[]> zip(ZipFile z) {
        return name -> {
            try {
                ZipEntry e = z.getEntry(name);
                return e == null ? null : z.getInputStream(e).readAllBytes();
            } catch (IOException ex) {
                return null;
            }
        };
    }

    static Function<String, byte[]> folder(File root) {
        return name -> {
            try {
                File f = new File(root, name);
                return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
            } catch (IOException ex) {
                return null;
            }
        };
    }

    /** The cover image named by an EPUB's OPF, written to out. */
    static boolean cover(String path, String out) {
        try (ZipFile z = new ZipFile(path)) {
            Function<String, byte[]> files = zip(z);
            List<El> container = collect(files.apply("META-INF/container.xml"));
            String opf = container == null ? null : container.stream().filter(e -> e.name.equals("rootfile")).map(e -> e.attrs.get("full-path")).findFirst().orElse(null);
            List<El> pkg = opf == null ? null : collect(files.apply(opf));
            if (pkg == null) return false;
            String coverId = pkg.stream().filter(e -> e.name.equals("meta") && "cover".equals(e.attrs.get("name"))).map(e -> e.attrs.get("content")).findFirst().orElse("");
            for (El e : pkg) {
                if (e.name.equals("item") && (coverId.equals(e.attrs.get("id")) || e.attrs.getOrDefault("properties", "").contains("cover-image"))) {
                    byte[] img = files.apply(opf.substring(0, opf.lastIndexOf('/') + 1) + e.attrs.get("href"));
                    if (img == null) return false;
                    new File(out).getAbsoluteFile().getParentFile().mkdirs();
                    Files.write(new File(out).toPath(), img);
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    /* XML goes through the app's own SAX path: XmlUtils.onOpenXML calls back ReaderService.onStartElement/onEndElement/onCharacters. */
    interface Sink {
        void start(String name, Map<String, String> attrs);
        void end(String name);
        void text(String s);
    }

    private static final Map<Long, Sink> SINKS = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(1L << 40);

    static Sink sink(long id) { return SINKS.get(id); }

    @SuppressWarnings("unchecked")
    /* XmlUtils parses a second time after a failed first attempt, so events are kept and only the last run from the root is replayed. */
    static boolean parse(byte[] bytes, Sink sink) {
        if (bytes == null || bytes.length == 0) return false;
        String latin = new String(bytes, StandardCharsets.ISO_8859_1).replaceFirst("(?is)<!DOCTYPE[^>\\[]*(\\[[^\\]]*\\])?\\s*>", "");
        long id = IDS.incrementAndGet();
        List<Object[]> ev = new ArrayList<>();
        SINKS.put(id, new Sink() {
            public void start(String name, Map<String, String> attrs) { ev.add(new Object[]{name, attrs}); }
            public void end(String name) { ev.add(new Object[]{name}); }
            public void text(String s) { ev.add(new Object[]{null, s}); }
        });
        try {
            if (!XmlUtils.onOpenXML(id, latin.getBytes(StandardCharsets.ISO_8859_1)) || ev.isEmpty()) return false;
        } finally {
            SINKS.remove(id);
        }
        int from = 0;
        for (int i = 0; i < ev.size(); i++) if (ev.get(i).length == 2 && ev.get(0)[0].equals(ev.get(i)[0])) from = i;
        for (Object[] e : ev.subList(from, ev.size())) {
            if (e.length == 1) sink.end((String) e[0]);
            else if (e[0] == null) sink.text((String) e[1]);
            else sink.start((String) e[0], (Map<String, String>) e[1]);
        }
        return true;
    }

    static String local(String name) { return name.substring(name.indexOf(':') + 1).toLowerCase(Locale.ROOT); }

    static final class El { String name; Map<String, String> attrs; StringBuilder text = new StringBuilder(); }

    static List<El> collect(byte[] bytes) {
        List<El> all = new ArrayList<>();
        Deque<El> open = new ArrayDeque<>();
        boolean ok = parse(bytes, new Sink() {
            public void start(String name, Map<String, String> attrs) {
                El e = new El();
                e.name = local(name); e.attrs = attrs;
                all.add(e); open.push(e);
            }
            public void end(String name) { open.poll(); }
            public void text(String s) { if (!open.isEmpty()) open.peek().text.append(s); }
        });
        return ok ? all : null;
    }

    private static final Set<String> BLOCKS = new HashSet<>(Arrays.asList("p", "div", "h1", "h2", "h3", "h4", "h5", "h6", "li", "dt", "dd",
            "blockquote", "pre", "td", "th", "caption", "figcaption", "section", "article", "header", "footer", "aside", "nav", "table",
            "tr", "ul", "ol", "dl", "figure", "body", "hr", "address", "main"));

    private void content(byte[] bytes, String section, String doc, Function<String, byte[]> files) throws Fail {
        StringBuilder buf = new StringBuilder(), title = new StringBuilder();
        Deque<String> blocks = new ArrayDeque<>();
        int[] skip = {0};   // depth inside skipped content (head, script, style, page numbers)
        Page[] page = {null};
        boolean[] inTitle = {false};
        Runnable flush = () -> {
            String tag = blocks.isEmpty() ? "p" : blocks.peek();
            boolean h = tag.matches("h[1-6]");
            add(h ? tag : "p", h ? tag.charAt(1) - '0' : 0, section, buf);
            buf.setLength(0);
        };
        boolean ok = parse(bytes, new Sink() {
            public void start(String name, Map<String, String> a) {
                String n = local(name);
                if (skip[0] > 0) { skip[0]++; inTitle[0] = n.equals("title"); return; }
                String type = a.getOrDefault("epub:type", "") + " " + a.getOrDefault("role", "") + " " + a.getOrDefault("class", "");
                if (type.contains("pagebreak") || type.contains("page-normal") || type.contains("pagenum")) {
                    flush.run();
                    page[0] = new Page();
                    page[0].label = a.getOrDefault("title", a.getOrDefault("aria-label", ""));
                    page[0].sent = sents.size();
                    pages.add(page[0]);
                    skip[0] = 1;
                } else if (n.equals("head") || n.equals("script") || n.equals("style")) {
                    skip[0] = 1;
                } else if (BLOCKS.contains(n)) {
                    flush.run();
                    blocks.push(n);
                } else if (n.equals("br")) {
                    buf.append(' ');
                } else if (n.equals("img") && a.containsKey("src")) {
                    Img i = new Img();
                    i.id = "img" + images.size(); i.alt = a.getOrDefault("alt", ""); i.at = paras.size();
                    i.path = java.net.URI.create("/" + doc.replace(" ", "%20")).resolve(a.get("src").replace(" ", "%20")).getPath().substring(1);
                    i.data = files.apply(i.path);
                    if (i.data != null) images.add(i);
                }
            }
            public void end(String name) {
                String n = local(name);
                if (skip[0] > 0) { if (--skip[0] == 0) page[0] = null; inTitle[0] = false; return; }
                if (BLOCKS.contains(n)) { flush.run(); blocks.poll(); }
            }
            public void text(String s) {
                if (skip[0] == 0) buf.append(s);
                else if (inTitle[0]) title.append(s);
                else if (page[0] != null && page[0].label.isEmpty()) page[0].label = s.trim();
            }
        });
        if (!ok) throw new Fail("Err_HtmlParseError", "Cannot parse " + (section.isEmpty() ? "document" : section));
        flush.run();
        if (this.title.isEmpty()) this.title = title.toString().trim();
    }
}
