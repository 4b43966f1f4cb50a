/*
 * Bridges the bookshelf core's linked Book and Location nodes to Java lists and strings, and holds
 * the MIME-type tables that map each content type to a reader format and content kind. The read
 * helpers walk the core chains through GetNext and convert raw fields with StringUtils.toS. When a
 * book has no stored thumbnail, getThumbnail falls back to a bundled cover chosen by format. The
 * four static maps are built once when the class loads, and three smaller ones are copied into
 * formatsAndPriorityMap, whose insertion order the LinkedHashMap keeps.
 */
package com.dorlelio.easyreader.extensions;

import android.util.Log;

import com.mimeren.bookshelfCore.Book;
import com.mimeren.bookshelfCore.Location;
import com.mimeren.bookshelfCore.MetaNvp;
import com.dorlelio.easyreader.EasyReaderApp;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.model.base.ContentType;
import com.dorlelio.easyreader.model.base.FormatContent;
import com.dorlelio.easyreader.model.base.FormatType;
import com.dorlelio.easyreader.model.base.MimeTypeEnum;
import com.dorlelio.easyreader.utils.FileUtils;
import com.dorlelio.easyreader.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BookExtJava {
    /** Uses GetAvailableLocally to return the local available location. Otherwise returns null. */
    public static Location getLocalLocation(Book book) {
        // GetLocations returns the head of a chain. The loop stops at the first node flagged as
        // available locally, so when there are several local copies the earliest one in the chain
        // wins. An empty chain, or one with no local copy, yields null.
        Location location = book.GetLocations();

        while (location != null) {
            if (location.GetAvailableLocally()) {
                return location;
            }
            location = location.GetNext();
        }

        return null;
    }

    /** Traverse the whole list to fill an arrayList */
    public static ArrayList<Book> returnBooks(Book book) {
        // The passed book is itself the first element, and nodes before it in the chain are never
        // reached. A null argument gives an empty list rather than null.
        ArrayList<Book> bookArrayList = new ArrayList<>();
        while (book != null) {
            bookArrayList.add(book);
            book = book.GetNext();
        }
        return bookArrayList;
    }

    public static String getId(Book book) {
        // Both getters pass the core's raw field through StringUtils.toS, and both call the getter
        // on the book directly, so a null Book throws.
        return StringUtils.toS(book.GetId());
    }

    public static String getTitle(Book book) {
        return StringUtils.toS(book.GetTitle());
    }

    public static String getThumbnail(Book book) {
        String thumbnail = StringUtils.toS(book.GetThumbnail());

        // Only an empty stored thumbnail triggers the fallback. In that case the format is derived
        // from the book's locations by BookOrIssueUtils.
        if (thumbnail.isEmpty()) {
            FormatType format = BookOrIssueUtils.INSTANCE.getFormatTypeFromLocation(BookExtensionsKt.getLocations(book));
            // 0 means "no bundled cover", since Android never assigns 0 as a resource id. For
            // example, a book with no thumbnail whose locations resolve to FormatPdf gets the URI
            // of svg_coverpdf. One resolving to FormatEpub falls to default, and the empty string
            // is returned.
            int drawableRef = 0;
            switch (format) {
                case FormatDocX:
                    drawableRef = R.drawable.svg_coverdocx;
                    break;
                case FormatPdf:
                    drawableRef = R.drawable.svg_coverpdf;
                    break;
                default:
                    drawableRef = 0;
                    break;
            }
            if (drawableRef != 0) {
                thumbnail = FileUtils.INSTANCE.getResourceUri(EasyReaderApp.getAppContext(), FileUtils.ResourceType.DRAWABLE, drawableRef);
            }
        }

        return thumbnail;
    }

    public static Book returnBook(String title, String author, boolean isLocal, String thumbnail) {
        // Only title, author, isLocal and thumbnail (the eleventh argument) come from the caller.
        // The other text fields are fixed literals converted with StringUtils.toA, Location and
        // MetaNvp are new default instances, two arguments are null and the last is 0. As a
        // result, every book made here has the same id.
        return new Book(StringUtils.toA("id")
        , StringUtils.toA(title)
        , StringUtils.toA(author)
        , StringUtils.toA("edition")
        , StringUtils.toA("language")
        , StringUtils.toA("contentProviderId")
        , new Location()
        , isLocal
        , StringUtils.toA("localId")
        , StringUtils.toA("thumbnail")
        , StringUtils.toA(thumbnail)
        , new MetaNvp()
        , null
        , null
        , 0);
    }

    public static int getLastReadSeconds(Book book){
        // The value is stored as text among the book's name-value pairs, under the key
        // last_read_seconds.
        String lastRead = BookExtensionsKt.getNVP(book, "last_read_seconds");

        // A missing or empty value counts as never read: the method logs a line and returns 0.
        if(lastRead == null || lastRead.isEmpty()) {
            Log.i("tag-dev", "lastRead null or empty:" + lastRead);
            return 0;
        }

        // parseInt accepts only a plain decimal int. "90" gives 90, while "12.5" or "3000000000"
        // throws NumberFormatException to the caller.
        return Integer.parseInt(lastRead);
    }

    /**
     * Streaming DSF types, each mapped to a stream format. LinkedHashMap keeps the put order, so
     * iteration yields EpubDodpAudioDsf first and LgkDsf last. Each double-brace initializer
     * creates an anonymous LinkedHashMap subclass.
     */
    public static LinkedHashMap<MimeTypeEnum, FormatContent> streamingFormatsAndPriorityMap
    = new LinkedHashMap<MimeTypeEnum, FormatContent>() {{
        put(MimeTypeEnum.EpubDodpAudioDsf, new FormatContent(FormatType.FormatEpubAudio, ContentType.TEXT_AUDIO));

        put(MimeTypeEnum.XDaisy202Dsf, new FormatContent(FormatType.FormatDaisyStream, ContentType.AUDIO));
        put(MimeTypeEnum.XDaisy202TextAndAudioDsf, new FormatContent(FormatType.FormatDaisyAudioTextStream, ContentType.TEXT_AUDIO));
        put(MimeTypeEnum.XDaisy202TextOnlyDsf, new FormatContent(FormatType.FormatDaisyTextStream, ContentType.TEXT));
        put(MimeTypeEnum.XDaisy202AudioOnlyDsf, new FormatContent(FormatType.FormatDaisyAudioStream, ContentType.AUDIO));

        put(MimeTypeEnum.LgkDsf, new FormatContent(FormatType.FormatLgkStream, ContentType.AUDIO));
    }};

    /**
     * Both NLS-encrypted DAISY 3 types map to the same format, FormatDaisyAudio, with AUDIO
     * content.
     */
    public static LinkedHashMap<MimeTypeEnum, FormatContent> externalFormatsPriorityMap
    = new LinkedHashMap<MimeTypeEnum, FormatContent>() {{
        put(MimeTypeEnum.Braille, new FormatContent(FormatType.FormatBraille, ContentType.TEXT));
        put(MimeTypeEnum.MsOfficeExcel, new FormatContent(FormatType.FormatExcel, ContentType.TEXT));
        put(MimeTypeEnum.MsOfficePptX, new FormatContent(FormatType.FormatPowerPoint, ContentType.TEXT));

        put(MimeTypeEnum.XDaisy3NlsEncryption, new FormatContent(FormatType.FormatDaisyAudio, ContentType.AUDIO));
        put(MimeTypeEnum.XDaisy3ZipNlsEncryption, new FormatContent(FormatType.FormatDaisyAudio, ContentType.AUDIO));
    }};

    /**
     * Every link-style entry is marked as TEXT content.
     */
    public static LinkedHashMap<MimeTypeEnum, FormatContent> hyperLinkFormatsMap
    = new LinkedHashMap<MimeTypeEnum, FormatContent>() {{
        put(MimeTypeEnum.HyperLink, new FormatContent(FormatType.FormatHyperLink, ContentType.TEXT));
        put(MimeTypeEnum.GooglePresentation, new FormatContent(FormatType.FormatGooglePresentation, ContentType.TEXT));
        put(MimeTypeEnum.GoogleSpreadsheet, new FormatContent(FormatType.FormatGoogleSpreadsheet, ContentType.TEXT));
    }};

    /**
     * Each key maps to a FormatContent that pairs a format with a content kind, and several keys
     * can share one: MsWord and GoogleDocs both give FormatDocX with TEXT. Iteration follows the
     * put order below, and each putAll inserts the smaller map's entries at that point, in their
     * own order. Static fields initialise in textual order, so the three maps copied here must
     * stay declared above this one. If they were moved below, they would still be null at this
     * point and putAll would throw.
     */
    public static LinkedHashMap<MimeTypeEnum, FormatContent> formatsAndPriorityMap
    = new LinkedHashMap<MimeTypeEnum, FormatContent>() {{
        // EPUB 2/3
        put(MimeTypeEnum.EpubZip, new FormatContent(FormatType.FormatEpub, ContentType.TEXT));
        put(MimeTypeEnum.EpubZipZip, new FormatContent(FormatType.FormatEpub, ContentType.TEXT));
        put(MimeTypeEnum.EpubZipEnc, new FormatContent(FormatType.FormatEpub, ContentType.TEXT));

        put(MimeTypeEnum.EPUB, new FormatContent(FormatType.FormatEpub, ContentType.TEXT));
        put(MimeTypeEnum.Epub, new FormatContent(FormatType.FormatEpub, ContentType.TEXT));

        // One format can carry different content kinds: Epub3Zip is TEXT_AUDIO, Epub3TextOnlyZip
        // is TEXT and Epub3AudioOnlyZip is AUDIO, all under FormatEpub.
        put(MimeTypeEnum.Epub3Zip, new FormatContent(FormatType.FormatEpub, ContentType.TEXT_AUDIO));
        put(MimeTypeEnum.Epub3TextAndAudioZip, new FormatContent(FormatType.FormatEpub, ContentType.TEXT_AUDIO));
        put(MimeTypeEnum.Epub3TextOnlyZip, new FormatContent(FormatType.FormatEpub, ContentType.TEXT));
        put(MimeTypeEnum.Epub3AudioOnlyZip, new FormatContent(FormatType.FormatEpub, ContentType.AUDIO));
        put(MimeTypeEnum.Epub3, new FormatContent(FormatType.FormatEpub, ContentType.TEXT));

        // EPUB DODP
        put(MimeTypeEnum.EpubDodp, new FormatContent(FormatType.FormatEpub, ContentType.TEXT));

        // Daisy 2/3
        put(MimeTypeEnum.XDtbZip, new FormatContent(FormatType.FormatDaisy, ContentType.TEXT));

        // Included EPUB Streaming formats DSF types
        putAll(streamingFormatsAndPriorityMap);

        // DOTDP files
        put(MimeTypeEnum.EpubDodpAudio, new FormatContent(FormatType.FormatEpubAudio, ContentType.TEXT_AUDIO));

        // XDaisy202Zip maps to FormatDaisy with AUDIO, unlike XDaisy3Zip below, which maps to the
        // same format with TEXT.
        put(MimeTypeEnum.XDaisy202Zip, new FormatContent(FormatType.FormatDaisy, ContentType.AUDIO));
        put(MimeTypeEnum.XDaisy202TextAndAudioZip, new FormatContent(FormatType.FormatDaisyAudioText, ContentType.TEXT_AUDIO));
        put(MimeTypeEnum.XDaisy202TextOnlyZip, new FormatContent(FormatType.FormatDaisyText, ContentType.TEXT));
        put(MimeTypeEnum.XDaisy202AudioOnlyZip, new FormatContent(FormatType.FormatDaisyAudio, ContentType.AUDIO));

        put(MimeTypeEnum.XDaisy3Zip, new FormatContent(FormatType.FormatDaisy, ContentType.TEXT));
        put(MimeTypeEnum.XDaisy3Dtbook, new FormatContent(FormatType.FormatDaisyText, ContentType.TEXT));
        put(MimeTypeEnum.XDaisy3TextAndAudioZip, new FormatContent(FormatType.FormatDaisyAudioText, ContentType.TEXT_AUDIO));
        put(MimeTypeEnum.XDaisy3TextOnlyZip, new FormatContent(FormatType.FormatDaisyText, ContentType.TEXT));
        put(MimeTypeEnum.XDaisy3AudioOnlyZip, new FormatContent(FormatType.FormatDaisyAudio, ContentType.AUDIO));

        put(MimeTypeEnum.XDtb, new FormatContent(FormatType.FormatDaisy, ContentType.TEXT));

        put(MimeTypeEnum.XDaisy202, new FormatContent(FormatType.FormatDaisy, ContentType.AUDIO));
        put(MimeTypeEnum.XDaisy202TextAndAudio, new FormatContent(FormatType.FormatDaisyAudioText, ContentType.TEXT_AUDIO));
        put(MimeTypeEnum.XDaisy202TextOnly, new FormatContent(FormatType.FormatDaisyText, ContentType.TEXT));
        put(MimeTypeEnum.XDaisy202AudioOnly, new FormatContent(FormatType.FormatDaisyAudio, ContentType.AUDIO));

        put(MimeTypeEnum.XDaisy3, new FormatContent(FormatType.FormatDaisyText, ContentType.TEXT));
        put(MimeTypeEnum.XDaisy3TextAndAudio, new FormatContent(FormatType.FormatDaisyAudioText, ContentType.TEXT_AUDIO));
        put(MimeTypeEnum.XDaisy3TextOnly, new FormatContent(FormatType.FormatDaisyText, ContentType.TEXT));
        put(MimeTypeEnum.XDaisy3AudioOnly, new FormatContent(FormatType.FormatDaisyAudio, ContentType.AUDIO));

        // PDF files
        put(MimeTypeEnum.Pdf, new FormatContent(FormatType.FormatPdf, ContentType.TEXT));
        put(MimeTypeEnum.PdfZip, new FormatContent(FormatType.FormatPdf, ContentType.TEXT));

        // MP3 formats
        put(MimeTypeEnum.MpegUrl, new FormatContent(FormatType.FormatAudio, ContentType.AUDIO));
        put(MimeTypeEnum.MpegUrlOverdrive, new FormatContent(FormatType.FormatAudio, ContentType.AUDIO));
        put(MimeTypeEnum.Mp3Zip, new FormatContent(FormatType.FormatAudio, ContentType.AUDIO));
        put(MimeTypeEnum.M3uCalibre, new FormatContent(FormatType.FormatAudio, ContentType.AUDIO));

        // TXT and HTML formats
        put(MimeTypeEnum.TextHtmlUtf8, new FormatContent(FormatType.FormatHTML, ContentType.TEXT));
        put(MimeTypeEnum.TextHtmlIso88591, new FormatContent(FormatType.FormatHTML, ContentType.TEXT));
        put(MimeTypeEnum.TextPlain, new FormatContent(FormatType.FormatText, ContentType.TEXT));
        put(MimeTypeEnum.TextPlainUtf8, new FormatContent(FormatType.FormatText, ContentType.TEXT));
        put(MimeTypeEnum.TextPlainUtf8Zip, new FormatContent(FormatType.FormatText, ContentType.TEXT));

        // Doc and Docx Formats
        put(MimeTypeEnum.GoogleDocs, new FormatContent(FormatType.FormatDocX, ContentType.TEXT));
        put(MimeTypeEnum.MsOfficeDocX, new FormatContent(FormatType.FormatDocX, ContentType.TEXT));
        put(MimeTypeEnum.MsOfficeDocXZip, new FormatContent(FormatType.FormatDocX, ContentType.TEXT));
        put(MimeTypeEnum.MsWord, new FormatContent(FormatType.FormatDocX, ContentType.TEXT));
        put(MimeTypeEnum.MsWordZip, new FormatContent(FormatType.FormatDocX, ContentType.TEXT));

        put(MimeTypeEnum.TextHtml, new FormatContent(FormatType.FormatHTML, ContentType.TEXT));
        put(MimeTypeEnum.TextHtm, new FormatContent(FormatType.FormatHTML, ContentType.TEXT));

        // External output formats
        putAll(externalFormatsPriorityMap);

        // Link variant formats
        putAll(hyperLinkFormatsMap);

        // Protected DAISY
        put(MimeTypeEnum.XPdtbDol, new FormatContent(FormatType.FormatDaisyProtected, ContentType.AUDIO));

        // These last entries sit after the external and link maps, so those maps' entries come
        // earlier when the table is iterated.
        put(MimeTypeEnum.Lgk, new FormatContent(FormatType.FormatLgk, ContentType.AUDIO));

        put(MimeTypeEnum.KddZip, new FormatContent(FormatType.FormatText, ContentType.TEXT));
        // KddZip and Uici are both read as plain text: FormatText with TEXT content.
        put(MimeTypeEnum.Uici, new FormatContent(FormatType.FormatText, ContentType.TEXT));
    }};
}
