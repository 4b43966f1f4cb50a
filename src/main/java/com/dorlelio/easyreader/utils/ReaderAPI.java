/*
 * Bridges Java callers to a reading engine that is reached only through
 * ReaderServiceUtils.evalJSInternal. Every public static method sends a fixed function name and
 * its arguments as strings, then turns the String reply back into a Java value. Enum arguments go
 * out through private switches named after each enum plus ToString, and enum replies come back
 * through private parsers named after the enum, which log through ReportError and throw
 * IllegalStateException on a name they do not know. Numeric replies that fail to parse fall back
 * to zero. Boolean replies are true only for the text "true", ignoring letter case.
 */
package com.dorlelio.easyreader.utils;

/**
 * There are no instance fields, so every method is static and is called as ReaderAPI.name(...). No
 * reply is cached: two calls in a row each make their own trip through evalJSInternal, and each
 * returns whatever the engine answers at that moment.
 */
public class ReaderAPI {
	/**
	 * 0xFFFFFFFFL is 4294967295, the largest unsigned 32-bit value, held in a long so it stays
	 * positive. The stream wrappers below fall back to 0 rather than to this constant when a reply
	 * does not parse, so the two values come from different paths.
	 */
	public static final long InvalidStreamHandle = 0xFFFFFFFFL;
	
	/**
	 * The fifteen constants match the fifteen elements of the Dublin Core metadata standard. Each
	 * constant's exact name, including the DC_ prefix, is the text sent over the bridge, so a
	 * renamed constant must also keep its literal in DublinCoreToString.
	 */
	public static enum DublinCore {
		DC_Contributor,
		DC_Coverage,
		DC_Creator,
		DC_Date,
		DC_Description,
		DC_Format,
		DC_Identifier,
		DC_Language,
		DC_Publisher,
		DC_Relation,
		DC_Rights,
		DC_Source,
		DC_Subject,
		DC_Title,
		DC_Type,
	}
	
	/**
	 * Matches s exactly and case-sensitively against each constant name. For example, "DC_Title"
	 * returns DC_Title, while "dc_title" or "Title" falls through to the error path. A method and
	 * an enum share the name DublinCore here, which Java allows because method names and type
	 * names live in separate namespaces, so DublinCore.DC_Title inside still resolves to the enum.
	 */
	private static DublinCore DublinCore(String s) {
		switch (s) {
			case "DC_Contributor":
				return DublinCore.DC_Contributor; 
			case "DC_Coverage":
				return DublinCore.DC_Coverage; 
			case "DC_Creator":
				return DublinCore.DC_Creator; 
			case "DC_Date":
				return DublinCore.DC_Date; 
			case "DC_Description":
				return DublinCore.DC_Description; 
			case "DC_Format":
				return DublinCore.DC_Format; 
			case "DC_Identifier":
				return DublinCore.DC_Identifier; 
			case "DC_Language":
				return DublinCore.DC_Language; 
			case "DC_Publisher":
				return DublinCore.DC_Publisher; 
			case "DC_Relation":
				return DublinCore.DC_Relation; 
			case "DC_Rights":
				return DublinCore.DC_Rights; 
			case "DC_Source":
				return DublinCore.DC_Source; 
			case "DC_Subject":
				return DublinCore.DC_Subject; 
			case "DC_Title":
				return DublinCore.DC_Title; 
			case "DC_Type":
				return DublinCore.DC_Type; 
		}
		// Runs only when no case matched. A null s never gets here, because switching on a null
		// String throws NullPointerException before any case is tried. The message is logged
		// before the throw, so the mismatch is recorded even if a caller catches the exception.
		String error = "Reached wrong state while parsing engine type: "+s+" in ReaderAPI.DublinCore(String s). The file and library are no longer in sync.";
		ReportError.INSTANCE.logErrorToCrashLytics(error);
		throw new IllegalStateException(error);
	}
	
	/**
	 * Gives the same text as e.name(), but the explicit literals pin the wire text. Renaming a
	 * constant forces its case label to change, while the string sent to the engine stays as
	 * written. A null e throws NullPointerException at the switch.
	 */
	private static String DublinCoreToString(DublinCore e) {
		switch (e) {
			case DC_Contributor:
				return "DC_Contributor"; 
			case DC_Coverage:
				return "DC_Coverage"; 
			case DC_Creator:
				return "DC_Creator"; 
			case DC_Date:
				return "DC_Date"; 
			case DC_Description:
				return "DC_Description"; 
			case DC_Format:
				return "DC_Format"; 
			case DC_Identifier:
				return "DC_Identifier"; 
			case DC_Language:
				return "DC_Language"; 
			case DC_Publisher:
				return "DC_Publisher"; 
			case DC_Relation:
				return "DC_Relation"; 
			case DC_Rights:
				return "DC_Rights"; 
			case DC_Source:
				return "DC_Source"; 
			case DC_Subject:
				return "DC_Subject"; 
			case DC_Title:
				return "DC_Title"; 
			case DC_Type:
				return "DC_Type"; 
		}
		// Every DublinCore constant has a case above, so this runs only if a constant is added to
		// the enum without a matching case. The exception is built first so that the same object
		// is both logged with its stack trace and then thrown.
		IllegalStateException e1 = new IllegalStateException("Reached wrong state while parsing enum type in ReaderAPI.DublinCoreToString(DublinCore e). The file and library are no longer in sync.");
		ReportError.INSTANCE.logErrorAndExceptionToCrashlytics("Reached wrong state while parsing enum type in ReaderAPI.DublinCoreToString(DublinCore e). The file and library are no longer in sync.", e1);
		throw e1;
	}
	
	/**
	 * Describes what kind of content a loaded book carries, from text only to text and audio
	 * synchronised word by word. The only way back from the engine is ust_reader_meta_getBookType.
	 * The constants are listed in a different order from the parser's cases, which is harmless
	 * because matching is by name, not by ordinal.
	 */
	public static enum BookType {
		bookType_unknown,
		bookType_textOnly,
		bookType_complexTextOnly,
		bookType_audioOnly,
		bookType_structuredAudioOnly,
		bookType_textAndAudio,
		bookType_textAndAudioWordSync,
	}
	
	/**
	 * Maps a reply from ust_reader_meta_getBookType to its constant by exact string match. An
	 * empty reply or any unlisted name is not treated as bookType_unknown; it reaches the error
	 * path like any other mismatch.
	 */
	private static BookType BookType(String s) {
		switch (s) {
			case "bookType_unknown":
				return BookType.bookType_unknown; 
			case "bookType_complexTextOnly":
				return BookType.bookType_complexTextOnly; 
			case "bookType_textAndAudioWordSync":
				return BookType.bookType_textAndAudioWordSync; 
			case "bookType_audioOnly":
				return BookType.bookType_audioOnly; 
			case "bookType_textOnly":
				return BookType.bookType_textOnly; 
			case "bookType_structuredAudioOnly":
				return BookType.bookType_structuredAudioOnly; 
			case "bookType_textAndAudio":
				return BookType.bookType_textAndAudio; 
		}
		// An unknown type name is logged and then thrown, so ust_reader_meta_getBookType
		// propagates IllegalStateException to its caller instead of returning a value.
		String error = "Reached wrong state while parsing engine type: "+s+" in ReaderAPI.BookType(String s). The file and library are no longer in sync.";
		ReportError.INSTANCE.logErrorToCrashLytics(error);
		throw new IllegalStateException(error);
	}
	
	/**
	 * Sends each constant as its own name. All seven constants have cases, so control leaves
	 * through a return unless the enum grows.
	 */
	private static String BookTypeToString(BookType e) {
		switch (e) {
			case bookType_unknown:
				return "bookType_unknown"; 
			case bookType_complexTextOnly:
				return "bookType_complexTextOnly"; 
			case bookType_textAndAudioWordSync:
				return "bookType_textAndAudioWordSync"; 
			case bookType_audioOnly:
				return "bookType_audioOnly"; 
			case bookType_textOnly:
				return "bookType_textOnly"; 
			case bookType_structuredAudioOnly:
				return "bookType_structuredAudioOnly"; 
			case bookType_textAndAudio:
				return "bookType_textAndAudio"; 
		}
		// Runs only if a BookType constant lacks a case above. The exception is logged with its
		// stack trace and then rethrown unchanged.
		IllegalStateException e1 = new IllegalStateException("Reached wrong state while parsing enum type in ReaderAPI.BookTypeToString(BookType e). The file and library are no longer in sync.");
		ReportError.INSTANCE.logErrorAndExceptionToCrashlytics("Reached wrong state while parsing enum type in ReaderAPI.BookTypeToString(BookType e). The file and library are no longer in sync.", e1);
		throw e1;
	}
	
	/**
	 * Ten source formats. This enum works in both directions: ust_reader_meta_getFormatType parses
	 * a reply into it, and the two ust_reader_docx_convert calls send one out to choose the output
	 * format.
	 */
	public static enum FormatType {
		formatType_unknown,
		formatType_daisy2,
		formatType_daisy3,
		formatType_epub2,
		formatType_epub3,
		formatType_textUtf8,
		formatType_html,
		formatType_docx,
		formatType_pdf,
		formatType_eBraille,
	}
	
	/**
	 * Resolves the reply of ust_reader_meta_getFormatType. For example, "formatType_epub3" gives
	 * formatType_epub3. Matching is exact, so surrounding spaces or a different letter case reach
	 * the error path below.
	 */
	private static FormatType FormatType(String s) {
		switch (s) {
			case "formatType_epub2":
				return FormatType.formatType_epub2; 
			case "formatType_epub3":
				return FormatType.formatType_epub3; 
			case "formatType_textUtf8":
				return FormatType.formatType_textUtf8; 
			case "formatType_pdf":
				return FormatType.formatType_pdf; 
			case "formatType_docx":
				return FormatType.formatType_docx; 
			case "formatType_html":
				return FormatType.formatType_html; 
			case "formatType_eBraille":
				return FormatType.formatType_eBraille; 
			case "formatType_unknown":
				return FormatType.formatType_unknown; 
			case "formatType_daisy2":
				return FormatType.formatType_daisy2; 
			case "formatType_daisy3":
				return FormatType.formatType_daisy3; 
		}
		// Reached for any reply outside the ten names, including the empty string. The caller of
		// ust_reader_meta_getFormatType receives the IllegalStateException.
		String error = "Reached wrong state while parsing engine type: "+s+" in ReaderAPI.FormatType(String s). The file and library are no longer in sync.";
		ReportError.INSTANCE.logErrorToCrashLytics(error);
		throw new IllegalStateException(error);
	}
	
	/**
	 * Used for the formatType argument of both docx conversion calls. The literal for each
	 * constant equals its declared name.
	 */
	private static String FormatTypeToString(FormatType e) {
		switch (e) {
			case formatType_epub2:
				return "formatType_epub2"; 
			case formatType_epub3:
				return "formatType_epub3"; 
			case formatType_textUtf8:
				return "formatType_textUtf8"; 
			case formatType_pdf:
				return "formatType_pdf"; 
			case formatType_docx:
				return "formatType_docx"; 
			case formatType_html:
				return "formatType_html"; 
			case formatType_eBraille:
				return "formatType_eBraille"; 
			case formatType_unknown:
				return "formatType_unknown"; 
			case formatType_daisy2:
				return "formatType_daisy2"; 
			case formatType_daisy3:
				return "formatType_daisy3"; 
		}
		// Runs only if a new FormatType constant has no case above. The error is logged before it
		// is thrown.
		IllegalStateException e1 = new IllegalStateException("Reached wrong state while parsing enum type in ReaderAPI.FormatTypeToString(FormatType e). The file and library are no longer in sync.");
		ReportError.INSTANCE.logErrorAndExceptionToCrashlytics("Reached wrong state while parsing enum type in ReaderAPI.FormatTypeToString(FormatType e). The file and library are no longer in sync.", e1);
		throw e1;
	}
	
	/**
	 * Selects which text-to-speech implementation the engine uses. The choice is sent through
	 * ust_reader_tts_setType. The ust_reader_tts_external_* callbacks further down belong with
	 * ust_reader_tts_typeExternal, the ust_reader_vocalizer_* calls with
	 * ust_reader_tts_typeVocalizer, and the ust_reader_rensavio_* calls with
	 * ust_reader_tts_typeRensaVio.
	 */
	public static enum EngineType {
		ust_reader_tts_typeExternal,
		ust_reader_tts_typeVocalizer,
		ust_reader_tts_typeRensaVio,
	}
	
	/**
	 * Converts an engine name back to EngineType by exact match, for example
	 * "ust_reader_tts_typeExternal" to ust_reader_tts_typeExternal. Any other text is logged and
	 * thrown.
	 */
	private static EngineType EngineType(String s) {
		switch (s) {
			case "ust_reader_tts_typeExternal":
				return EngineType.ust_reader_tts_typeExternal; 
			case "ust_reader_tts_typeVocalizer":
				return EngineType.ust_reader_tts_typeVocalizer; 
			case "ust_reader_tts_typeRensaVio":
				return EngineType.ust_reader_tts_typeRensaVio; 
		}
		// Only the three listed names are accepted. A prefix such as "ust_reader_tts_type" alone
		// also fails here.
		String error = "Reached wrong state while parsing engine type: "+s+" in ReaderAPI.EngineType(String s). The file and library are no longer in sync.";
		ReportError.INSTANCE.logErrorToCrashLytics(error);
		throw new IllegalStateException(error);
	}
	
	/**
	 * Supplies the argument of ust_reader_tts_setType. A null type throws NullPointerException at
	 * this switch, before anything is sent.
	 */
	private static String EngineTypeToString(EngineType e) {
		switch (e) {
			case ust_reader_tts_typeExternal:
				return "ust_reader_tts_typeExternal"; 
			case ust_reader_tts_typeVocalizer:
				return "ust_reader_tts_typeVocalizer"; 
			case ust_reader_tts_typeRensaVio:
				return "ust_reader_tts_typeRensaVio"; 
		}
		// Reached only if EngineType gains a constant without a case above.
		IllegalStateException e1 = new IllegalStateException("Reached wrong state while parsing enum type in ReaderAPI.EngineTypeToString(EngineType e). The file and library are no longer in sync.");
		ReportError.INSTANCE.logErrorAndExceptionToCrashlytics("Reached wrong state while parsing enum type in ReaderAPI.EngineTypeToString(EngineType e). The file and library are no longer in sync.", e1);
		throw e1;
	}
	
	/**
	 * Selects which quantity a per-heading or per-page count reports: events, text or audio items,
	 * paragraphs, sentences, words, letters or punctuation. It is the first argument of
	 * ust_reader_headings_getMetaCount and ust_reader_pages_getMetaCount.
	 */
	public static enum MetaCount {
		cnt_event,
		cnt_text,
		cnt_audio,
		cnt_paragraph,
		cnt_sentence,
		cnt_word,
		cnt_letter,
		cnt_punctuation,
	}
	
	/**
	 * Parses a count kind by exact name. For example, "cnt_word" gives cnt_word and "cnt_words"
	 * reaches the error path.
	 */
	private static MetaCount MetaCount(String s) {
		switch (s) {
			case "cnt_audio":
				return MetaCount.cnt_audio; 
			case "cnt_event":
				return MetaCount.cnt_event; 
			case "cnt_letter":
				return MetaCount.cnt_letter; 
			case "cnt_text":
				return MetaCount.cnt_text; 
			case "cnt_word":
				return MetaCount.cnt_word; 
			case "cnt_sentence":
				return MetaCount.cnt_sentence; 
			case "cnt_paragraph":
				return MetaCount.cnt_paragraph; 
			case "cnt_punctuation":
				return MetaCount.cnt_punctuation; 
		}
		// Logs and throws for an unknown count kind. Nothing is returned after this point.
		String error = "Reached wrong state while parsing engine type: "+s+" in ReaderAPI.MetaCount(String s). The file and library are no longer in sync.";
		ReportError.INSTANCE.logErrorToCrashLytics(error);
		throw new IllegalStateException(error);
	}
	
	/**
	 * Produces the first argument of the two getMetaCount calls. For example, cnt_sentence is sent
	 * as "cnt_sentence".
	 */
	private static String MetaCountToString(MetaCount e) {
		switch (e) {
			case cnt_event:
				return "cnt_event"; 
			case cnt_text:
				return "cnt_text"; 
			case cnt_audio:
				return "cnt_audio"; 
			case cnt_paragraph:
				return "cnt_paragraph"; 
			case cnt_sentence:
				return "cnt_sentence"; 
			case cnt_word:
				return "cnt_word"; 
			case cnt_letter:
				return "cnt_letter"; 
			case cnt_punctuation:
				return "cnt_punctuation"; 
		}
		// Runs only if a MetaCount constant is missing from the switch above.
		IllegalStateException e1 = new IllegalStateException("Reached wrong state while parsing enum type in ReaderAPI.MetaCountToString(MetaCount e). The file and library are no longer in sync.");
		ReportError.INSTANCE.logErrorAndExceptionToCrashlytics("Reached wrong state while parsing enum type in ReaderAPI.MetaCountToString(MetaCount e). The file and library are no longer in sync.", e1);
		throw e1;
	}
	
	/**
	 * Twenty-one navigation granularities: fixed time jumps, text units, sync points, pages, three
	 * heading levels and several special modes. The constant name is the wire text in both
	 * directions. It is sent by setMode, modeSupported, nextOfMode and prevOfMode, and parsed back
	 * by getMode, nextMode and prevMode.
	 */
	public static enum NavMode {
		nav_Time10Seconds,
		nav_Time15Seconds,
		nav_Time1Minute,
		nav_Time2Minute,
		nav_Time5Minute,
		nav_Time10Minutes,
		nav_Word,
		nav_Sentence,
		nav_Paragraph,
		nav_TextSync,
		nav_AudioSync,
		nav_Page,
		nav_HeadingLevel1,
		nav_HeadingLevel2,
		nav_HeadingLevel3,
		nav_LockScreen,
		nav_Default,
		nav_Bookmark,
		nav_Document,
		nav_History,
		nav_EngineDefault,
	}
	
	/**
	 * Turns the replies of ust_reader_navigation_getMode, nextMode and prevMode into constants.
	 * Cases are listed in no particular order, which does not matter for a string switch. For
	 * example, "nav_Time10Seconds" gives nav_Time10Seconds.
	 */
	private static NavMode NavMode(String s) {
		switch (s) {
			case "nav_EngineDefault":
				return NavMode.nav_EngineDefault; 
			case "nav_Document":
				return NavMode.nav_Document; 
			case "nav_HeadingLevel1":
				return NavMode.nav_HeadingLevel1; 
			case "nav_HeadingLevel2":
				return NavMode.nav_HeadingLevel2; 
			case "nav_HeadingLevel3":
				return NavMode.nav_HeadingLevel3; 
			case "nav_Paragraph":
				return NavMode.nav_Paragraph; 
			case "nav_Time5Minute":
				return NavMode.nav_Time5Minute; 
			case "nav_Sentence":
				return NavMode.nav_Sentence; 
			case "nav_Time1Minute":
				return NavMode.nav_Time1Minute; 
			case "nav_Bookmark":
				return NavMode.nav_Bookmark; 
			case "nav_LockScreen":
				return NavMode.nav_LockScreen; 
			case "nav_Time2Minute":
				return NavMode.nav_Time2Minute; 
			case "nav_History":
				return NavMode.nav_History; 
			case "nav_Time10Minutes":
				return NavMode.nav_Time10Minutes; 
			case "nav_TextSync":
				return NavMode.nav_TextSync; 
			case "nav_Default":
				return NavMode.nav_Default; 
			case "nav_AudioSync":
				return NavMode.nav_AudioSync; 
			case "nav_Time10Seconds":
				return NavMode.nav_Time10Seconds; 
			case "nav_Time15Seconds":
				return NavMode.nav_Time15Seconds; 
			case "nav_Page":
				return NavMode.nav_Page; 
			case "nav_Word":
				return NavMode.nav_Word; 
		}
		// An unknown mode name from any of the three mode getters ends here, so those getters
		// throw IllegalStateException instead of returning a default mode such as nav_Default.
		String error = "Reached wrong state while parsing engine type: "+s+" in ReaderAPI.NavMode(String s). The file and library are no longer in sync.";
		ReportError.INSTANCE.logErrorToCrashLytics(error);
		throw new IllegalStateException(error);
	}
	
	/**
	 * Every one of the twenty-one constants maps to its own name. A null navMode passed to any
	 * navigation call throws NullPointerException here.
	 */
	private static String NavModeToString(NavMode e) {
		switch (e) {
			case nav_Time10Seconds:
				return "nav_Time10Seconds"; 
			case nav_Time15Seconds:
				return "nav_Time15Seconds"; 
			case nav_Time1Minute:
				return "nav_Time1Minute"; 
			case nav_Time2Minute:
				return "nav_Time2Minute"; 
			case nav_Time5Minute:
				return "nav_Time5Minute"; 
			case nav_Time10Minutes:
				return "nav_Time10Minutes"; 
			case nav_Word:
				return "nav_Word"; 
			case nav_Sentence:
				return "nav_Sentence"; 
			case nav_Paragraph:
				return "nav_Paragraph"; 
			case nav_TextSync:
				return "nav_TextSync"; 
			case nav_AudioSync:
				return "nav_AudioSync"; 
			case nav_Page:
				return "nav_Page"; 
			case nav_HeadingLevel1:
				return "nav_HeadingLevel1"; 
			case nav_HeadingLevel2:
				return "nav_HeadingLevel2"; 
			case nav_HeadingLevel3:
				return "nav_HeadingLevel3"; 
			case nav_LockScreen:
				return "nav_LockScreen"; 
			case nav_Default:
				return "nav_Default"; 
			case nav_Bookmark:
				return "nav_Bookmark"; 
			case nav_Document:
				return "nav_Document"; 
			case nav_History:
				return "nav_History"; 
			case nav_EngineDefault:
				return "nav_EngineDefault"; 
		}
		// Reached only if NavMode grows without a matching case.
		IllegalStateException e1 = new IllegalStateException("Reached wrong state while parsing enum type in ReaderAPI.NavModeToString(NavMode e). The file and library are no longer in sync.");
		ReportError.INSTANCE.logErrorAndExceptionToCrashlytics("Reached wrong state while parsing enum type in ReaderAPI.NavModeToString(NavMode e). The file and library are no longer in sync.", e1);
		throw e1;
	}
	
	/**
	 * Tells ust_reader_renderer_get_text how to read its from/to arguments: by explicit positions,
	 * automatically, by paragraph or by heading.
	 */
	public static enum RangeType {
		textRange_byPositions,
		textRange_automatic,
		textRange_paragraph,
		textRange_heading,
	}
	
	/**
	 * Parses a range kind by exact name. For example, "textRange_heading" gives textRange_heading.
	 */
	private static RangeType RangeType(String s) {
		switch (s) {
			case "textRange_paragraph":
				return RangeType.textRange_paragraph; 
			case "textRange_byPositions":
				return RangeType.textRange_byPositions; 
			case "textRange_heading":
				return RangeType.textRange_heading; 
			case "textRange_automatic":
				return RangeType.textRange_automatic; 
		}
		// Any other text, including the empty string, is logged and thrown.
		String error = "Reached wrong state while parsing engine type: "+s+" in ReaderAPI.RangeType(String s). The file and library are no longer in sync.";
		ReportError.INSTANCE.logErrorToCrashLytics(error);
		throw new IllegalStateException(error);
	}
	
	/**
	 * Produces the third argument of ust_reader_renderer_get_text.
	 */
	private static String RangeTypeToString(RangeType e) {
		switch (e) {
			case textRange_paragraph:
				return "textRange_paragraph"; 
			case textRange_byPositions:
				return "textRange_byPositions"; 
			case textRange_heading:
				return "textRange_heading"; 
			case textRange_automatic:
				return "textRange_automatic"; 
		}
		// Runs only if a RangeType constant lacks a case.
		IllegalStateException e1 = new IllegalStateException("Reached wrong state while parsing enum type in ReaderAPI.RangeTypeToString(RangeType e). The file and library are no longer in sync.");
		ReportError.INSTANCE.logErrorAndExceptionToCrashlytics("Reached wrong state while parsing enum type in ReaderAPI.RangeTypeToString(RangeType e). The file and library are no longer in sync.", e1);
		throw e1;
	}
	
	/**
	 * Thirteen text layouts that ust_reader_textSettings_setLayout can select. Only this enum's
	 * names cross the bridge; the layout library is named separately by the libName argument of
	 * that call.
	 */
	public static enum Layout {
		layout_Automatic,
		layout_SimplifiedLayout,
		layout_Original,
		layout_SimpleAudioBook,
		layout_Daisy202Fulltext,
		layout_Simplified_NoWords,
		layout_Epub3,
		layout_Epub3_NoWords,
		layout_Empty,
		layout_IREAD,
		layout_HUMANWARE_BRAILLE,
		layout_AudioBook,
		layout_PDF,
	}
	
	/**
	 * Converts a layout name back to Layout by exact match, for example "layout_PDF" to
	 * layout_PDF.
	 */
	private static Layout Layout(String s) {
		switch (s) {
			case "layout_Empty":
				return Layout.layout_Empty; 
			case "layout_Epub3":
				return Layout.layout_Epub3; 
			case "layout_IREAD":
				return Layout.layout_IREAD; 
			case "layout_AudioBook":
				return Layout.layout_AudioBook; 
			case "layout_Original":
				return Layout.layout_Original; 
			case "layout_SimpleAudioBook":
				return Layout.layout_SimpleAudioBook; 
			case "layout_SimplifiedLayout":
				return Layout.layout_SimplifiedLayout; 
			case "layout_Simplified_NoWords":
				return Layout.layout_Simplified_NoWords; 
			case "layout_Automatic":
				return Layout.layout_Automatic; 
			case "layout_PDF":
				return Layout.layout_PDF; 
			case "layout_Daisy202Fulltext":
				return Layout.layout_Daisy202Fulltext; 
			case "layout_Epub3_NoWords":
				return Layout.layout_Epub3_NoWords; 
			case "layout_HUMANWARE_BRAILLE":
				return Layout.layout_HUMANWARE_BRAILLE; 
		}
		// Reached for any layout name not listed above. It is logged and then thrown.
		String error = "Reached wrong state while parsing engine type: "+s+" in ReaderAPI.Layout(String s). The file and library are no longer in sync.";
		ReportError.INSTANCE.logErrorToCrashLytics(error);
		throw new IllegalStateException(error);
	}
	
	/**
	 * Used for the first argument of ust_reader_textSettings_setLayout. All thirteen constants
	 * have a case.
	 */
	private static String LayoutToString(Layout e) {
		switch (e) {
			case layout_Empty:
				return "layout_Empty"; 
			case layout_Epub3:
				return "layout_Epub3"; 
			case layout_IREAD:
				return "layout_IREAD"; 
			case layout_AudioBook:
				return "layout_AudioBook"; 
			case layout_Original:
				return "layout_Original"; 
			case layout_SimpleAudioBook:
				return "layout_SimpleAudioBook"; 
			case layout_SimplifiedLayout:
				return "layout_SimplifiedLayout"; 
			case layout_Simplified_NoWords:
				return "layout_Simplified_NoWords"; 
			case layout_Automatic:
				return "layout_Automatic"; 
			case layout_PDF:
				return "layout_PDF"; 
			case layout_Daisy202Fulltext:
				return "layout_Daisy202Fulltext"; 
			case layout_Epub3_NoWords:
				return "layout_Epub3_NoWords"; 
			case layout_HUMANWARE_BRAILLE:
				return "layout_HUMANWARE_BRAILLE"; 
		}
		// Reached only if Layout gains a constant without a case here.
		IllegalStateException e1 = new IllegalStateException("Reached wrong state while parsing enum type in ReaderAPI.LayoutToString(Layout e). The file and library are no longer in sync.");
		ReportError.INSTANCE.logErrorAndExceptionToCrashlytics("Reached wrong state while parsing enum type in ReaderAPI.LayoutToString(Layout e). The file and library are no longer in sync.", e1);
		throw e1;
	}
	
	/**
	 * Thirty-four keys for ust_reader_textSettings_setLayoutOption. Each key is paired with a
	 * String value, so colours, sizes, flags and image sources all travel as text. The enum itself
	 * says nothing about how each value must be formatted.
	 */
	public static enum LayoutOption {
		layoutOption_TextSize,
		layoutOption_TextFont,
		layoutOption_Margins,
		layoutOption_LetterSpacing,
		layoutOption_LineHeight,
		layoutOption_TextColor,
		layoutOption_BackgroundColor,
		layoutOption_SentenceTextColor,
		layoutOption_SentenceHighlightColor,
		layoutOption_WordTextColor,
		layoutOption_WordHighlightColor,
		layoutOption_SentenceHighlightStatus,
		layoutOption_WordHighlightStatus,
		layoutOption_NextDocumentText,
		layoutOption_LastDocumentText,
		layoutOption_MissingAltText,
		layoutOption_CoverImageAltText,
		layoutOption_BookmarkImageSrc,
		layoutOption_NextDocumentImageSrc,
		layoutOption_LinkImageSrc,
		layoutOption_ThumbnailImageSrc,
		layoutOption_HeadingText,
		layoutOption_ShowAltText,
		layoutOption_FocusLines,
		layoutOption_OverlayCSS,
		layoutOption_ScrollType,
		layoutOption_BreakDocumentAtPages,
		layoutOption_DocumentMaxSize,
		layoutOption_RequiredNumTextNodesInDocument,
		layoutOption_RespectNewSourceDocument,
		layoutOption_CopyTextBlock,
		layoutOption_CopyTextBlockCharLimit,
		layoutOption_AIImageSrc,
		layoutOption_AIImageText,
	}
	
	/**
	 * Parses an option key by exact name. The cases are in arbitrary order, which has no effect on
	 * matching. For example, "layoutOption_TextSize" gives layoutOption_TextSize.
	 */
	private static LayoutOption LayoutOption(String s) {
		switch (s) {
			case "layoutOption_WordTextColor":
				return LayoutOption.layoutOption_WordTextColor; 
			case "layoutOption_LinkImageSrc":
				return LayoutOption.layoutOption_LinkImageSrc; 
			case "layoutOption_RespectNewSourceDocument":
				return LayoutOption.layoutOption_RespectNewSourceDocument; 
			case "layoutOption_AIImageText":
				return LayoutOption.layoutOption_AIImageText; 
			case "layoutOption_CopyTextBlockCharLimit":
				return LayoutOption.layoutOption_CopyTextBlockCharLimit; 
			case "layoutOption_RequiredNumTextNodesInDocument":
				return LayoutOption.layoutOption_RequiredNumTextNodesInDocument; 
			case "layoutOption_OverlayCSS":
				return LayoutOption.layoutOption_OverlayCSS; 
			case "layoutOption_TextFont":
				return LayoutOption.layoutOption_TextFont; 
			case "layoutOption_TextSize":
				return LayoutOption.layoutOption_TextSize; 
			case "layoutOption_Margins":
				return LayoutOption.layoutOption_Margins; 
			case "layoutOption_AIImageSrc":
				return LayoutOption.layoutOption_AIImageSrc; 
			case "layoutOption_MissingAltText":
				return LayoutOption.layoutOption_MissingAltText; 
			case "layoutOption_CopyTextBlock":
				return LayoutOption.layoutOption_CopyTextBlock; 
			case "layoutOption_TextColor":
				return LayoutOption.layoutOption_TextColor; 
			case "layoutOption_FocusLines":
				return LayoutOption.layoutOption_FocusLines; 
			case "layoutOption_LetterSpacing":
				return LayoutOption.layoutOption_LetterSpacing; 
			case "layoutOption_NextDocumentImageSrc":
				return LayoutOption.layoutOption_NextDocumentImageSrc; 
			case "layoutOption_SentenceHighlightStatus":
				return LayoutOption.layoutOption_SentenceHighlightStatus; 
			case "layoutOption_DocumentMaxSize":
				return LayoutOption.layoutOption_DocumentMaxSize; 
			case "layoutOption_WordHighlightStatus":
				return LayoutOption.layoutOption_WordHighlightStatus; 
			case "layoutOption_LineHeight":
				return LayoutOption.layoutOption_LineHeight; 
			case "layoutOption_SentenceHighlightColor":
				return LayoutOption.layoutOption_SentenceHighlightColor; 
			case "layoutOption_NextDocumentText":
				return LayoutOption.layoutOption_NextDocumentText; 
			case "layoutOption_CoverImageAltText":
				return LayoutOption.layoutOption_CoverImageAltText; 
			case "layoutOption_ShowAltText":
				return LayoutOption.layoutOption_ShowAltText; 
			case "layoutOption_ScrollType":
				return LayoutOption.layoutOption_ScrollType; 
			case "layoutOption_SentenceTextColor":
				return LayoutOption.layoutOption_SentenceTextColor; 
			case "layoutOption_BookmarkImageSrc":
				return LayoutOption.layoutOption_BookmarkImageSrc; 
			case "layoutOption_HeadingText":
				return LayoutOption.layoutOption_HeadingText; 
			case "layoutOption_BackgroundColor":
				return LayoutOption.layoutOption_BackgroundColor; 
			case "layoutOption_BreakDocumentAtPages":
				return LayoutOption.layoutOption_BreakDocumentAtPages; 
			case "layoutOption_ThumbnailImageSrc":
				return LayoutOption.layoutOption_ThumbnailImageSrc; 
			case "layoutOption_WordHighlightColor":
				return LayoutOption.layoutOption_WordHighlightColor; 
			case "layoutOption_LastDocumentText":
				return LayoutOption.layoutOption_LastDocumentText; 
		}
		// An unknown option name is logged, then thrown as IllegalStateException.
		String error = "Reached wrong state while parsing engine type: "+s+" in ReaderAPI.LayoutOption(String s). The file and library are no longer in sync.";
		ReportError.INSTANCE.logErrorToCrashLytics(error);
		throw new IllegalStateException(error);
	}
	
	/**
	 * Supplies the key argument of ust_reader_textSettings_setLayoutOption. The case order follows
	 * the enum declaration.
	 */
	private static String LayoutOptionToString(LayoutOption e) {
		switch (e) {
			case layoutOption_TextSize:
				return "layoutOption_TextSize"; 
			case layoutOption_TextFont:
				return "layoutOption_TextFont"; 
			case layoutOption_Margins:
				return "layoutOption_Margins"; 
			case layoutOption_LetterSpacing:
				return "layoutOption_LetterSpacing"; 
			case layoutOption_LineHeight:
				return "layoutOption_LineHeight"; 
			case layoutOption_TextColor:
				return "layoutOption_TextColor"; 
			case layoutOption_BackgroundColor:
				return "layoutOption_BackgroundColor"; 
			case layoutOption_SentenceTextColor:
				return "layoutOption_SentenceTextColor"; 
			case layoutOption_SentenceHighlightColor:
				return "layoutOption_SentenceHighlightColor"; 
			case layoutOption_WordTextColor:
				return "layoutOption_WordTextColor"; 
			case layoutOption_WordHighlightColor:
				return "layoutOption_WordHighlightColor"; 
			case layoutOption_SentenceHighlightStatus:
				return "layoutOption_SentenceHighlightStatus"; 
			case layoutOption_WordHighlightStatus:
				return "layoutOption_WordHighlightStatus"; 
			case layoutOption_NextDocumentText:
				return "layoutOption_NextDocumentText"; 
			case layoutOption_LastDocumentText:
				return "layoutOption_LastDocumentText"; 
			case layoutOption_MissingAltText:
				return "layoutOption_MissingAltText"; 
			case layoutOption_CoverImageAltText:
				return "layoutOption_CoverImageAltText"; 
			case layoutOption_BookmarkImageSrc:
				return "layoutOption_BookmarkImageSrc"; 
			case layoutOption_NextDocumentImageSrc:
				return "layoutOption_NextDocumentImageSrc"; 
			case layoutOption_LinkImageSrc:
				return "layoutOption_LinkImageSrc"; 
			case layoutOption_ThumbnailImageSrc:
				return "layoutOption_ThumbnailImageSrc"; 
			case layoutOption_HeadingText:
				return "layoutOption_HeadingText"; 
			case layoutOption_ShowAltText:
				return "layoutOption_ShowAltText"; 
			case layoutOption_FocusLines:
				return "layoutOption_FocusLines"; 
			case layoutOption_OverlayCSS:
				return "layoutOption_OverlayCSS"; 
			case layoutOption_ScrollType:
				return "layoutOption_ScrollType"; 
			case layoutOption_BreakDocumentAtPages:
				return "layoutOption_BreakDocumentAtPages"; 
			case layoutOption_DocumentMaxSize:
				return "layoutOption_DocumentMaxSize"; 
			case layoutOption_RequiredNumTextNodesInDocument:
				return "layoutOption_RequiredNumTextNodesInDocument"; 
			case layoutOption_RespectNewSourceDocument:
				return "layoutOption_RespectNewSourceDocument"; 
			case layoutOption_CopyTextBlock:
				return "layoutOption_CopyTextBlock"; 
			case layoutOption_CopyTextBlockCharLimit:
				return "layoutOption_CopyTextBlockCharLimit"; 
			case layoutOption_AIImageSrc:
				return "layoutOption_AIImageSrc"; 
			case layoutOption_AIImageText:
				return "layoutOption_AIImageText"; 
		}
		// Runs only if a LayoutOption constant is added without a case.
		IllegalStateException e1 = new IllegalStateException("Reached wrong state while parsing enum type in ReaderAPI.LayoutOptionToString(LayoutOption e). The file and library are no longer in sync.");
		ReportError.INSTANCE.logErrorAndExceptionToCrashlytics("Reached wrong state while parsing enum type in ReaderAPI.LayoutOptionToString(LayoutOption e). The file and library are no longer in sync.", e1);
		throw e1;
	}
	
	/**
	 * Six kinds of content that playback can skip. Each kind is switched on or off separately
	 * through ust_reader_playback_setSkipItem.
	 */
	public static enum SkipItem {
		Skip_Pagenumber,
		Skip_Sidebar,
		Skip_Prodnote,
		Skip_Note,
		Skip_Image,
		Skip_Annotation,
	}
	
	/**
	 * Parses a skip kind by exact name. For example, "Skip_Note" gives Skip_Note and "Skip_Notes"
	 * fails.
	 */
	private static SkipItem SkipItem(String s) {
		switch (s) {
			case "Skip_Image":
				return SkipItem.Skip_Image; 
			case "Skip_Pagenumber":
				return SkipItem.Skip_Pagenumber; 
			case "Skip_Note":
				return SkipItem.Skip_Note; 
			case "Skip_Annotation":
				return SkipItem.Skip_Annotation; 
			case "Skip_Sidebar":
				return SkipItem.Skip_Sidebar; 
			case "Skip_Prodnote":
				return SkipItem.Skip_Prodnote; 
		}
		// Unknown skip names are logged and thrown.
		String error = "Reached wrong state while parsing engine type: "+s+" in ReaderAPI.SkipItem(String s). The file and library are no longer in sync.";
		ReportError.INSTANCE.logErrorToCrashLytics(error);
		throw new IllegalStateException(error);
	}
	
	/**
	 * Produces the first argument of ust_reader_playback_setSkipItem.
	 */
	private static String SkipItemToString(SkipItem e) {
		switch (e) {
			case Skip_Pagenumber:
				return "Skip_Pagenumber"; 
			case Skip_Sidebar:
				return "Skip_Sidebar"; 
			case Skip_Prodnote:
				return "Skip_Prodnote"; 
			case Skip_Note:
				return "Skip_Note"; 
			case Skip_Image:
				return "Skip_Image"; 
			case Skip_Annotation:
				return "Skip_Annotation"; 
		}
		// Reached only if SkipItem grows without a case.
		IllegalStateException e1 = new IllegalStateException("Reached wrong state while parsing enum type in ReaderAPI.SkipItemToString(SkipItem e). The file and library are no longer in sync.");
		ReportError.INSTANCE.logErrorAndExceptionToCrashlytics("Reached wrong state while parsing enum type in ReaderAPI.SkipItemToString(SkipItem e). The file and library are no longer in sync.", e1);
		throw e1;
	}
	
	/**
	 * Eight outcomes of the licence check, returned by ust_reader_license_get_status.
	 * LICENSE_MISSING_CAPATH and LICENSE_BAD_CA_CERTIFICATE concern the path given to
	 * ust_reader_load_setCAPath. LICENSE_MISSING_USERNAME_OR_PASSWORD concerns
	 * ust_reader_license_set_account.
	 */
	public static enum LicenseStatus {
		LICENSE_MISSING_USERNAME_OR_PASSWORD,
		LICENSE_MISSING_FOLDERS,
		LICENSE_MISSING_CAPATH,
		LICENSE_BAD_CA_CERTIFICATE,
		LICENSE_REGISTRATION_PENDING,
		LICENSE_REGISTERED,
		LICENSE_INVALID,
		LICENSE_NO_INTERNET,
	}
	
	/**
	 * Turns the status reply into a constant. For example, "LICENSE_REGISTERED" gives
	 * LICENSE_REGISTERED. Any other text, even one that differs only in letter case, fails.
	 */
	private static LicenseStatus LicenseStatus(String s) {
		switch (s) {
			case "LICENSE_REGISTERED":
				return LicenseStatus.LICENSE_REGISTERED; 
			case "LICENSE_MISSING_FOLDERS":
				return LicenseStatus.LICENSE_MISSING_FOLDERS; 
			case "LICENSE_NO_INTERNET":
				return LicenseStatus.LICENSE_NO_INTERNET; 
			case "LICENSE_BAD_CA_CERTIFICATE":
				return LicenseStatus.LICENSE_BAD_CA_CERTIFICATE; 
			case "LICENSE_MISSING_USERNAME_OR_PASSWORD":
				return LicenseStatus.LICENSE_MISSING_USERNAME_OR_PASSWORD; 
			case "LICENSE_MISSING_CAPATH":
				return LicenseStatus.LICENSE_MISSING_CAPATH; 
			case "LICENSE_INVALID":
				return LicenseStatus.LICENSE_INVALID; 
			case "LICENSE_REGISTRATION_PENDING":
				return LicenseStatus.LICENSE_REGISTRATION_PENDING; 
		}
		// An unrecognised status is not mapped to LICENSE_INVALID; it is logged and thrown, so
		// ust_reader_license_get_status can end in an exception.
		String error = "Reached wrong state while parsing engine type: "+s+" in ReaderAPI.LicenseStatus(String s). The file and library are no longer in sync.";
		ReportError.INSTANCE.logErrorToCrashLytics(error);
		throw new IllegalStateException(error);
	}
	
	/**
	 * Maps each status to its name. All eight constants have a case.
	 */
	private static String LicenseStatusToString(LicenseStatus e) {
		switch (e) {
			case LICENSE_MISSING_USERNAME_OR_PASSWORD:
				return "LICENSE_MISSING_USERNAME_OR_PASSWORD"; 
			case LICENSE_MISSING_FOLDERS:
				return "LICENSE_MISSING_FOLDERS"; 
			case LICENSE_MISSING_CAPATH:
				return "LICENSE_MISSING_CAPATH"; 
			case LICENSE_BAD_CA_CERTIFICATE:
				return "LICENSE_BAD_CA_CERTIFICATE"; 
			case LICENSE_REGISTRATION_PENDING:
				return "LICENSE_REGISTRATION_PENDING"; 
			case LICENSE_REGISTERED:
				return "LICENSE_REGISTERED"; 
			case LICENSE_INVALID:
				return "LICENSE_INVALID"; 
			case LICENSE_NO_INTERNET:
				return "LICENSE_NO_INTERNET"; 
		}
		// Reached only if LicenseStatus gains a constant without a case.
		IllegalStateException e1 = new IllegalStateException("Reached wrong state while parsing enum type in ReaderAPI.LicenseStatusToString(LicenseStatus e). The file and library are no longer in sync.");
		ReportError.INSTANCE.logErrorAndExceptionToCrashlytics("Reached wrong state while parsing enum type in ReaderAPI.LicenseStatusToString(LicenseStatus e). The file and library are no longer in sync.", e1);
		throw e1;
	}
	
	/**
	 * Two speech styles for spoken mathematics, sent through ust_reader_math_setSpeechStyle.
	 */
	public static enum MathSpeechStyle {
		MATH_SPEECH_STYLE_CLEAR_SPEAK,
		MATH_SPEECH_STYLE_SIMPLE_SPEAK,
	}
	
	/**
	 * Parses a speech style by exact name.
	 */
	private static MathSpeechStyle MathSpeechStyle(String s) {
		switch (s) {
			case "MATH_SPEECH_STYLE_CLEAR_SPEAK":
				return MathSpeechStyle.MATH_SPEECH_STYLE_CLEAR_SPEAK; 
			case "MATH_SPEECH_STYLE_SIMPLE_SPEAK":
				return MathSpeechStyle.MATH_SPEECH_STYLE_SIMPLE_SPEAK; 
		}
		// Any text other than the two style names is logged and thrown.
		String error = "Reached wrong state while parsing engine type: "+s+" in ReaderAPI.MathSpeechStyle(String s). The file and library are no longer in sync.";
		ReportError.INSTANCE.logErrorToCrashLytics(error);
		throw new IllegalStateException(error);
	}
	
	/**
	 * Produces the argument of ust_reader_math_setSpeechStyle.
	 */
	private static String MathSpeechStyleToString(MathSpeechStyle e) {
		switch (e) {
			case MATH_SPEECH_STYLE_CLEAR_SPEAK:
				return "MATH_SPEECH_STYLE_CLEAR_SPEAK"; 
			case MATH_SPEECH_STYLE_SIMPLE_SPEAK:
				return "MATH_SPEECH_STYLE_SIMPLE_SPEAK"; 
		}
		// Reached only if a third style is added without a case.
		IllegalStateException e1 = new IllegalStateException("Reached wrong state while parsing enum type in ReaderAPI.MathSpeechStyleToString(MathSpeechStyle e). The file and library are no longer in sync.");
		ReportError.INSTANCE.logErrorAndExceptionToCrashlytics("Reached wrong state while parsing enum type in ReaderAPI.MathSpeechStyleToString(MathSpeechStyle e). The file and library are no longer in sync.", e1);
		throw e1;
	}
	
	/**
	 * Three levels of detail for spoken mathematics, sent through
	 * ust_reader_math_setSpeechVerbosity.
	 */
	public static enum MathSpeechVerbosity {
		MATH_SPEECH_VERBOSITY_TERSE,
		MATH_SPEECH_VERBOSITY_MEDIUM,
		MATH_SPEECH_VERBOSITY_VERBOSE,
	}
	
	/**
	 * Parses a verbosity level by exact name. For example, "MATH_SPEECH_VERBOSITY_MEDIUM" gives
	 * MATH_SPEECH_VERBOSITY_MEDIUM.
	 */
	private static MathSpeechVerbosity MathSpeechVerbosity(String s) {
		switch (s) {
			case "MATH_SPEECH_VERBOSITY_TERSE":
				return MathSpeechVerbosity.MATH_SPEECH_VERBOSITY_TERSE; 
			case "MATH_SPEECH_VERBOSITY_VERBOSE":
				return MathSpeechVerbosity.MATH_SPEECH_VERBOSITY_VERBOSE; 
			case "MATH_SPEECH_VERBOSITY_MEDIUM":
				return MathSpeechVerbosity.MATH_SPEECH_VERBOSITY_MEDIUM; 
		}
		// An unknown level is logged and thrown.
		String error = "Reached wrong state while parsing engine type: "+s+" in ReaderAPI.MathSpeechVerbosity(String s). The file and library are no longer in sync.";
		ReportError.INSTANCE.logErrorToCrashLytics(error);
		throw new IllegalStateException(error);
	}
	
	/**
	 * Produces the argument of ust_reader_math_setSpeechVerbosity.
	 */
	private static String MathSpeechVerbosityToString(MathSpeechVerbosity e) {
		switch (e) {
			case MATH_SPEECH_VERBOSITY_TERSE:
				return "MATH_SPEECH_VERBOSITY_TERSE"; 
			case MATH_SPEECH_VERBOSITY_MEDIUM:
				return "MATH_SPEECH_VERBOSITY_MEDIUM"; 
			case MATH_SPEECH_VERBOSITY_VERBOSE:
				return "MATH_SPEECH_VERBOSITY_VERBOSE"; 
		}
		// Reached only if MathSpeechVerbosity grows without a case.
		IllegalStateException e1 = new IllegalStateException("Reached wrong state while parsing enum type in ReaderAPI.MathSpeechVerbosityToString(MathSpeechVerbosity e). The file and library are no longer in sync.");
		ReportError.INSTANCE.logErrorAndExceptionToCrashlytics("Reached wrong state while parsing enum type in ReaderAPI.MathSpeechVerbosityToString(MathSpeechVerbosity e). The file and library are no longer in sync.", e1);
		throw e1;
	}
	
	/**
	 * Three reader profiles sent through ust_reader_math_setImpairment to adapt how mathematics is
	 * spoken.
	 */
	public static enum MathReadingImpairment {
		MATH_READING_IMPAIRMENT_BLINDNESS,
		MATH_READING_IMPAIRMENT_LOW_VISION,
		MATH_READING_IMPAIRMENT_LEARNING_DISABILITY,
	}
	
	/**
	 * Parses a profile name by exact match.
	 */
	private static MathReadingImpairment MathReadingImpairment(String s) {
		switch (s) {
			case "MATH_READING_IMPAIRMENT_BLINDNESS":
				return MathReadingImpairment.MATH_READING_IMPAIRMENT_BLINDNESS; 
			case "MATH_READING_IMPAIRMENT_LOW_VISION":
				return MathReadingImpairment.MATH_READING_IMPAIRMENT_LOW_VISION; 
			case "MATH_READING_IMPAIRMENT_LEARNING_DISABILITY":
				return MathReadingImpairment.MATH_READING_IMPAIRMENT_LEARNING_DISABILITY; 
		}
		// An unknown profile is logged and thrown.
		String error = "Reached wrong state while parsing engine type: "+s+" in ReaderAPI.MathReadingImpairment(String s). The file and library are no longer in sync.";
		ReportError.INSTANCE.logErrorToCrashLytics(error);
		throw new IllegalStateException(error);
	}
	
	/**
	 * Produces the argument of ust_reader_math_setImpairment.
	 */
	private static String MathReadingImpairmentToString(MathReadingImpairment e) {
		switch (e) {
			case MATH_READING_IMPAIRMENT_BLINDNESS:
				return "MATH_READING_IMPAIRMENT_BLINDNESS"; 
			case MATH_READING_IMPAIRMENT_LOW_VISION:
				return "MATH_READING_IMPAIRMENT_LOW_VISION"; 
			case MATH_READING_IMPAIRMENT_LEARNING_DISABILITY:
				return "MATH_READING_IMPAIRMENT_LEARNING_DISABILITY"; 
		}
		// Reached only if a profile constant lacks a case.
		IllegalStateException e1 = new IllegalStateException("Reached wrong state while parsing enum type in ReaderAPI.MathReadingImpairmentToString(MathReadingImpairment e). The file and library are no longer in sync.");
		ReportError.INSTANCE.logErrorAndExceptionToCrashlytics("Reached wrong state while parsing enum type in ReaderAPI.MathReadingImpairmentToString(MathReadingImpairment e). The file and library are no longer in sync.", e1);
		throw e1;
	}
	
	/**
	 * Two settings for chemistry notation: spell it out or turn it off. Sent through
	 * ust_reader_math_setChemistry.
	 */
	public static enum MathChemistry {
		MATH_CHEMISTRY_SPELL_OUT,
		MATH_CHEMISTRY_OFF,
	}
	
	/**
	 * Parses a chemistry setting by exact name.
	 */
	private static MathChemistry MathChemistry(String s) {
		switch (s) {
			case "MATH_CHEMISTRY_SPELL_OUT":
				return MathChemistry.MATH_CHEMISTRY_SPELL_OUT; 
			case "MATH_CHEMISTRY_OFF":
				return MathChemistry.MATH_CHEMISTRY_OFF; 
		}
		// Any other text is logged and thrown.
		String error = "Reached wrong state while parsing engine type: "+s+" in ReaderAPI.MathChemistry(String s). The file and library are no longer in sync.";
		ReportError.INSTANCE.logErrorToCrashLytics(error);
		throw new IllegalStateException(error);
	}
	
	/**
	 * Produces the argument of ust_reader_math_setChemistry.
	 */
	private static String MathChemistryToString(MathChemistry e) {
		switch (e) {
			case MATH_CHEMISTRY_SPELL_OUT:
				return "MATH_CHEMISTRY_SPELL_OUT"; 
			case MATH_CHEMISTRY_OFF:
				return "MATH_CHEMISTRY_OFF"; 
		}
		// Reached only if MathChemistry gains a constant without a case.
		IllegalStateException e1 = new IllegalStateException("Reached wrong state while parsing enum type in ReaderAPI.MathChemistryToString(MathChemistry e). The file and library are no longer in sync.");
		ReportError.INSTANCE.logErrorAndExceptionToCrashlytics("Reached wrong state while parsing enum type in ReaderAPI.MathChemistryToString(MathChemistry e). The file and library are no longer in sync.", e1);
		throw e1;
	}
	
	/**
	 * Twenty load outcomes returned by ust_reader_load_errors_getLatest, starting with Err_NoError
	 * for success. They cover PDF problems, parse failures of several source formats, streaming
	 * and login failures, licence, charset and undefined cases.
	 */
	public static enum LoadError {
		Err_NoError,
		Err_FileNotFound,
		Err_PDF_PDFium_not_loaded,
		Err_PDF_requires_password,
		Err_PDF_DRM_protected,
		Err_PDF_no_pages,
		Err_PDF_load_error,
		Err_OpfParseError,
		Err_NccParseError,
		Err_XmlParseError,
		Err_HtmlParseError,
		Err_DODPStreamError,
		Err_DODPStreamLoginError,
		Err_DODPStreamIssueContentError,
		Err_SDKLicense,
		Err_UndefinedContentType,
		Err_DolphinDRM,
		Err_UnsupportedCharset,
		Err_DODPStreamNoResources,
		Err_Undefined,
	}
	
	/**
	 * Converts the latest-error reply into a constant by exact name. For example,
	 * "Err_FileNotFound" gives Err_FileNotFound, while "FileNotFound" reaches the error path.
	 */
	private static LoadError LoadError(String s) {
		switch (s) {
			case "Err_OpfParseError":
				return LoadError.Err_OpfParseError; 
			case "Err_HtmlParseError":
				return LoadError.Err_HtmlParseError; 
			case "Err_UndefinedContentType":
				return LoadError.Err_UndefinedContentType; 
			case "Err_DolphinDRM":
				return LoadError.Err_DolphinDRM; 
			case "Err_DODPStreamError":
				return LoadError.Err_DODPStreamError; 
			case "Err_PDF_DRM_protected":
				return LoadError.Err_PDF_DRM_protected; 
			case "Err_UnsupportedCharset":
				return LoadError.Err_UnsupportedCharset; 
			case "Err_DODPStreamLoginError":
				return LoadError.Err_DODPStreamLoginError; 
			case "Err_Undefined":
				return LoadError.Err_Undefined; 
			case "Err_PDF_no_pages":
				return LoadError.Err_PDF_no_pages; 
			case "Err_FileNotFound":
				return LoadError.Err_FileNotFound; 
			case "Err_PDF_load_error":
				return LoadError.Err_PDF_load_error; 
			case "Err_PDF_PDFium_not_loaded":
				return LoadError.Err_PDF_PDFium_not_loaded; 
			case "Err_DODPStreamNoResources":
				return LoadError.Err_DODPStreamNoResources; 
			case "Err_SDKLicense":
				return LoadError.Err_SDKLicense; 
			case "Err_DODPStreamIssueContentError":
				return LoadError.Err_DODPStreamIssueContentError; 
			case "Err_PDF_requires_password":
				return LoadError.Err_PDF_requires_password; 
			case "Err_XmlParseError":
				return LoadError.Err_XmlParseError; 
			case "Err_NoError":
				return LoadError.Err_NoError; 
			case "Err_NccParseError":
				return LoadError.Err_NccParseError; 
		}
		// Text outside the twenty names, including the empty string, is not treated as
		// Err_Undefined; it is logged and thrown.
		String error = "Reached wrong state while parsing engine type: "+s+" in ReaderAPI.LoadError(String s). The file and library are no longer in sync.";
		ReportError.INSTANCE.logErrorToCrashLytics(error);
		throw new IllegalStateException(error);
	}
	
	/**
	 * All twenty constants are covered, so the code after the switch runs only for a constant
	 * added without a case.
	 */
	private static String LoadErrorToString(LoadError e) {
		switch (e) {
			case Err_OpfParseError:
				return "Err_OpfParseError"; 
			case Err_HtmlParseError:
				return "Err_HtmlParseError"; 
			case Err_UndefinedContentType:
				return "Err_UndefinedContentType"; 
			case Err_DolphinDRM:
				return "Err_DolphinDRM"; 
			case Err_DODPStreamError:
				return "Err_DODPStreamError"; 
			case Err_PDF_DRM_protected:
				return "Err_PDF_DRM_protected"; 
			case Err_UnsupportedCharset:
				return "Err_UnsupportedCharset"; 
			case Err_DODPStreamLoginError:
				return "Err_DODPStreamLoginError"; 
			case Err_Undefined:
				return "Err_Undefined"; 
			case Err_PDF_no_pages:
				return "Err_PDF_no_pages"; 
			case Err_FileNotFound:
				return "Err_FileNotFound"; 
			case Err_PDF_load_error:
				return "Err_PDF_load_error"; 
			case Err_PDF_PDFium_not_loaded:
				return "Err_PDF_PDFium_not_loaded"; 
			case Err_DODPStreamNoResources:
				return "Err_DODPStreamNoResources"; 
			case Err_SDKLicense:
				return "Err_SDKLicense"; 
			case Err_DODPStreamIssueContentError:
				return "Err_DODPStreamIssueContentError"; 
			case Err_PDF_requires_password:
				return "Err_PDF_requires_password"; 
			case Err_XmlParseError:
				return "Err_XmlParseError"; 
			case Err_NoError:
				return "Err_NoError"; 
			case Err_NccParseError:
				return "Err_NccParseError"; 
		}
		// Logs the exception with its stack trace, then throws that same instance.
		IllegalStateException e1 = new IllegalStateException("Reached wrong state while parsing enum type in ReaderAPI.LoadErrorToString(LoadError e). The file and library are no longer in sync.");
		ReportError.INSTANCE.logErrorAndExceptionToCrashlytics("Reached wrong state while parsing enum type in ReaderAPI.LoadErrorToString(LoadError e). The file and library are no longer in sync.", e1);
		throw e1;
	}
	
	/**
	 *  Create a new read stream.
	 * 
	 * @return Stream stream
	 */
	public static long ust_stream_newReadStream() {
		// Asks the engine for a new read stream and expects the handle back as decimal text.
		// Long.parseLong accepts an optional sign but no spaces, so "17" gives 17, while " 17" or
		// an empty reply drops into the catch.
		String reply = ReaderServiceUtils.evalJSInternal("ust_stream_newReadStream");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			// Long.parseLong also throws NumberFormatException for a null reply, so null, empty
			// and non-numeric replies all end as 0.
			value = 0;
		}
		return value;
	}
	
	/**
	 *  Create a new read stream pointing to an UTF-8 encoded file.
	 * 
	 * @param path The path to the text file
	 * 
	 * @return Stream stream
	 */
	public static long ust_stream_loadFileStream(String path) {
		// The path is forwarded as given, with no existence or encoding check on this side. A
		// failure is visible only through the reply, which becomes 0 unless it parses as a number.
		String reply = ReaderServiceUtils.evalJSInternal("ust_stream_loadFileStream", path);
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	/**
	 *  Stream for comparing checksums of two stream handles.
	 * 
	 * @param file1 Handle to stream a
	 * @param file2 Handle to stream b
	 * 
	 * @return StreamVerifyStream stream
	 */
	public static long ust_stream_streamVerifier(long file1, long file2) {
		// String concatenation turns the handles into decimal text, so handles 5 and 9 are sent as
		// "5" and "9". The reply is parsed as a new handle, not as a true/false match result.
		String reply = ReaderServiceUtils.evalJSInternal("ust_stream_streamVerifier", file1 + "", file2 + "");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	/**
	 *  Destroy a stream opened with the Reader APIs.
	 * 
	 * @param stream Stream to destroy
	 * 
	 * @return True on success
	 */
	public static boolean ust_stream_destroyStream(long stream) {
		// Boolean.parseBoolean returns true only for "true" ignoring case. A reply of "TRUE"
		// counts as success, while "1", "yes", an empty string or null all give false.
		String reply = ReaderServiceUtils.evalJSInternal("ust_stream_destroyStream", stream + "");
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Create a new write stream.
	 * 
	 * @return Stream stream
	 */
	public static long ust_stream_newWriteStream() {
		// Write streams are what ust_stream_copyTo targets, and what ust_meta_writeThumbnail,
		// ust_reader_bookmark_write and ust_reader_history_write take. A 0 from a failed parse
		// here would be forwarded to those calls as "0".
		String reply = ReaderServiceUtils.evalJSInternal("ust_stream_newWriteStream");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	/**
	 *  Create and open a writestream connected to a file.
	 * 
	 * @param path The full filepath.
	 * 
	 * @return Stream stream
	 */
	public static long ust_stream_newWriteFileStream(String path) {
		// Same parse rule as the other handle creators. The path is sent unchanged, and a
		// non-numeric reply yields 0.
		String reply = ReaderServiceUtils.evalJSInternal("ust_stream_newWriteFileStream", path);
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	/**
	 *  Copy bytes from one stream to another.
	 * 
	 * @param stream Source stream
	 * @param target Target stream
	 * 
	 * @return True on success
	 */
	public static boolean ust_stream_copyTo(long stream, long target) {
		// The source handle goes first and the target second; nothing here checks which is which.
		// With source 3 and target 8, the call sends "3" then "8".
		String reply = ReaderServiceUtils.evalJSInternal("ust_stream_copyTo", stream + "", target + "");
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Create and open a zip file.
	 * 
	 * @param source stream source
	 * 
	 * @return Zip handle
	 */
	public static long ust_zip_open(long source) {
		// Takes an open stream handle rather than a path, so a zip on disk is reached by first
		// getting a handle, for example from ust_stream_loadFileStream, and passing that here.
		String reply = ReaderServiceUtils.evalJSInternal("ust_zip_open", source + "");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	/**
	 *  Get the number of files inside the zip.
	 * 
	 * @param zip handle
	 * 
	 * @return count
	 */
	public static long ust_zip_fileCount(long zip) {
		// The count is parsed as a long. A reply that does not parse gives 0, which a loop over
		// ust_zip_fileName would read as an empty archive.
		String reply = ReaderServiceUtils.evalJSInternal("ust_zip_fileCount", zip + "");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	/**
	 *  Get a file name by its index.
	 * 
	 * @param zip handle
	 * @param index The index
	 * 
	 * @return The file name 
	 */
	public static String ust_zip_fileName(long zip, long index) {
		// The reply is returned unparsed, so whatever text or null evalJSInternal gives reaches
		// the caller unchanged. Both the zip handle and the index are sent as decimal text.
		String reply = ReaderServiceUtils.evalJSInternal("ust_zip_fileName", zip + "", index + "");
		return reply;
	}
	
	/**
	 *  Get a file stream by its name.
	 * 
	 * @param zip handle
	 * @param filename The file name
	 * 
	 * @return Read stream
	 */
	public static long ust_zip_getFile(long zip, String filename) {
		// The filename must match an entry name inside the archive, such as one returned by
		// ust_zip_fileName. The result is a read stream handle, or 0 when the reply does not
		// parse.
		String reply = ReaderServiceUtils.evalJSInternal("ust_zip_getFile", zip + "", filename);
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	/**
	 *  Get a seekable file stream by its name.
	 * 
	 * @param zip handle
	 * @param filename The file name
	 * 
	 * @return Seekable stream
	 */
	public static long ust_zip_getSeekableFile(long zip, String filename) {
		// Same arguments as ust_zip_getFile; only the function name differs. The handle it returns
		// is the seekable kind.
		String reply = ReaderServiceUtils.evalJSInternal("ust_zip_getSeekableFile", zip + "", filename);
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	/**
	 *  Load a book into the ust_reader.
	 * 
	 * @param path Path to a book.
	 * @param author Author name
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load(String path, String author) {
		// Unlike the format-named loaders below, this one also takes an author string. Path and
		// author are sent in that order after the function name.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load", path, author);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Check if a book can load from a path.
	 * 
	 * @param path Path to a text file
	 * @param author Author name
	 * 
	 * @return True if the book format is supported 
	 */
	public static boolean ust_reader_load_isSupported(String path, String author) {
		// Takes the same two strings as ust_reader_load, so it can be called first with identical
		// arguments. A false result can also mean the reply was some text other than "true".
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_isSupported", path, author);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Replace MP3 audiofiles with TTS.
	 * 
	 * @param replaceMp3 The setting for replacing mp3s with tts.
	 */
	public static void ust_reader_load_setReplaceMp3WithTTS(boolean replaceMp3) {
		// The ternary yields the same text as String.valueOf(replaceMp3). The reply is discarded,
		// so whether the setting took effect cannot be seen from here.
		ReaderServiceUtils.evalJSInternal("ust_reader_load_setReplaceMp3WithTTS", (replaceMp3)?("true"):("false"));
	}
	
	/**
	 *  Load a book from a UTF-8 encoded file.
	 * 
	 * @param filepath path of the text file
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_textUtf8(String filepath) {
		// Takes a path to a plain text file. The _zip and _stream variants below take a zip path
		// and a stream handle instead.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_textUtf8", filepath);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load a book from a zipped UTF-8 encoded file.
	 * 
	 * @param filepath path of the zip
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_textUtf8_zip(String filepath) {
		// Same as the plain text loader, but the path names a zip archive that holds the text.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_textUtf8_zip", filepath);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load a book from UTF-8 encoded streams.
	 * 
	 * @param streamid The streamid
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_textUtf8_stream(long streamid) {
		// streamid is a handle from the ust_stream_* calls, such as ust_stream_loadFileStream. A
		// handle of 0 left by a failed parse would be sent as "0".
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_textUtf8_stream", streamid + "");
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load a M3U book.
	 * 
	 * @param m3u path of the m3u
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_m3u(String m3u) {
		// The three M3U loaders differ only in the function name they send; each passes one path
		// string and parses a boolean reply.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_m3u", m3u);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load a Overdrive M3U book.
	 * 
	 * @param m3u path of the m3u
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_overdrive_m3u(String m3u) {
		// M3U variant selected by function name; the argument is the same single path as
		// ust_reader_load_m3u.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_overdrive_m3u", m3u);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load a Calibre M3U book.
	 * 
	 * @param m3u path of the m3u
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_calibre_m3u(String m3u) {
		// Third M3U variant; it also sends only the path.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_calibre_m3u", m3u);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load a book from an xhtml file.
	 * 
	 * @param xhtml path of the xhtml
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_xhtml(String xhtml) {
		// Loads from an xhtml file path. The in-memory variant below takes a stream handle
		// instead.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_xhtml", xhtml);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load a book from xhtml from memory.
	 * 
	 * @param streamid The streamid of the XHTML
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_xhtml_stream(long streamid) {
		// The XHTML must already be in a stream whose handle is passed here as decimal text.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_xhtml_stream", streamid + "");
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load a DAISY3 book from a zip file.
	 * 
	 * @param zip Path to a zip/bzip2 file
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_daisy3_zip(String zip) {
		// The parameter is a zip or bzip2 archive path. The directory form is
		// ust_reader_load_daisy3.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_daisy3_zip", zip);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load a Daisy202 book.
	 * 
	 * @param path path of Daisy directory
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_daisy202(String path) {
		// Expects a directory path, not a file. The zipped form is ust_reader_load_daisy202_zip.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_daisy202", path);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load a Daisy202 book from zip.
	 * 
	 * @param path path of Daisy Zip
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_daisy202_zip(String path) {
		// Archive counterpart of ust_reader_load_daisy202; a single path string is sent.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_daisy202_zip", path);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load a Daisy202 book over PDTB version 1.
	 * 
	 * @param url copy-protected URL of the literacy server
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_daisy202_PDTBv1(String url) {
		// Sends only the URL; any access credentials would have to be part of that URL.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_daisy202_PDTBv1", url);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load a Daisy202 book over HTTP zip.
	 * 
	 * @param url http URL of the zip book
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_daisy202_HTTP(String url) {
		// Loads the zipped book from an http URL given as one string.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_daisy202_HTTP", url);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load an authenticated Daisy202 book through Dodp.
	 * 
	 * @param url URL of the Dodp server
	 * @param account Account of the Dodp server
	 * @param password Password of the Dodp server
	 * @param titlename The name of the book to display
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_daisy202_DODPv1(String url, String account, String password, String titlename) {
		// Sends four strings in the order url, account, password, titlename. Reordering them here
		// changes which value the engine receives as the password.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_daisy202_DODPv1", url, account, password, titlename);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load a dsf document.
	 * 
	 * @param url Url to a dsf file
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_dsf(String url) {
		// One URL string is sent; the reply is parsed as a boolean.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_dsf", url);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load a Lkf book.
	 * 
	 * @param url copy-protected URL of the literacy server
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_lkf(String url) {
		// Single-URL loader. The credentialed variant is ust_reader_load_lkf_DODPv1.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_lkf", url);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load a Lkf book over DODPv1.
	 * 
	 * @param url copy-protected URL of the literacy server
	 * @param account Account of the Dodp server
	 * @param password Password of the Dodp server
	 * @param titlename The name of the book to display
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_lkf_DODPv1(String url, String account, String password, String titlename) {
		// Same four-string order as the other DODPv1 loaders: url, account, password, titlename.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_lkf_DODPv1", url, account, password, titlename);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load a Daisy3 book.
	 * 
	 * @param path path of Daisy directory
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_daisy3(String path) {
		// Expects a directory path. The archive form is ust_reader_load_daisy3_zip.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_daisy3", path);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load an Epub book.
	 * 
	 * @param filepath the path to the epub.
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_epub(String filepath) {
		// Loads a packaged epub from a file path. For an unpacked book use
		// ust_reader_load_epub_folder.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_epub", filepath);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load an Epub book contained in a folder.
	 * 
	 * @param folderpath the path to the folder root.
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_epub_folder(String folderpath) {
		// Takes the root folder of an unpacked epub rather than a single file.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_epub_folder", folderpath);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load an epub document using DODPv1.
	 * 
	 * @param url Url of the book
	 * @param account account to access book
	 * @param password password to access book
	 * @param titlename title to display
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_epub_DODPv1(String url, String account, String password, String titlename) {
		// Argument order matches the other DODPv1 loaders, with the password third.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_epub_DODPv1", url, account, password, titlename);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load an epub document using streaming.
	 * 
	 * @param stream Stream of epub document
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_epub_stream(long stream) {
		// The epub bytes come from a stream handle that was already opened, sent as decimal text.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_epub_stream", stream + "");
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load an epub document using the Dolphin DRM scheme.
	 * 
	 * @param filepath Path to the epub file
	 * @param kdfpath Path to the kdf file
	 * @param bookKey Book key for decryption
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_epub_dolphindrm(String filepath, String kdfpath, String bookKey) {
		// Sends three strings in order: the epub path, the kdf path and the book key. The key
		// crosses the bridge as plain text in the argument list.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_epub_dolphindrm", filepath, kdfpath, bookKey);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load a KDD book from a zip or bzip2 file.
	 * 
	 * @param zip Path to a zip or bzip2 file
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_kdd_zip(String zip) {
		// One archive path is sent, either zip or bzip2.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_kdd_zip", zip);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load a Uici book from a zip or bzip2 file.
	 * 
	 * @param zip Path to a zip or bzip2 file
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_uici_zip(String zip) {
		// Same shape as the kdd loader: one zip or bzip2 path, with a boolean reply.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_uici_zip", zip);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load a Mp3 book from a zip or bzip2 file.
	 * 
	 * @param zip Path to a zip or bzip2 file
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_mp3_zip(String zip) {
		// Loads an audio-only book packed in a zip or bzip2 archive.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_mp3_zip", zip);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Load a word docx book.
	 * 
	 * @param path path to docx file
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_load_docx(String path) {
		// Takes a docx path. To convert a docx to another format instead of loading it, use
		// ust_reader_docx_convert.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_docx", path);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 * Sends a directory path and discards the reply, so a wrong directory is not reported by this
	 * call.
	 */
	public static void ust_reader_load_setUakDir(String path) {
		ReaderServiceUtils.evalJSInternal("ust_reader_load_setUakDir", path);
	}
	
	/**
	 * Another directory setter with no reply. The path is passed exactly as given.
	 */
	public static void ust_reader_load_setAppDataDir(String path) {
		ReaderServiceUtils.evalJSInternal("ust_reader_load_setAppDataDir", path);
	}
	
	public static void ust_reader_load_setTempDir(String path) {
		// Sets the directory for temporary files; nothing is returned.
		ReaderServiceUtils.evalJSInternal("ust_reader_load_setTempDir", path);
	}
	
	/**
	 * The CA path feeds the licence check. LicenseStatus has LICENSE_MISSING_CAPATH and
	 * LICENSE_BAD_CA_CERTIFICATE, which ust_reader_license_get_status can report.
	 */
	public static void ust_reader_load_setCAPath(String path) {
		ReaderServiceUtils.evalJSInternal("ust_reader_load_setCAPath", path);
	}
	
	/**
	 * LoadError has five PDF-specific constants, read afterwards through
	 * ust_reader_load_errors_getLatest.
	 */
	public static boolean ust_reader_load_pdf(String path) {
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_pdf", path);
		return Boolean.parseBoolean(reply);
	}
	
	public static void ust_reader_load_set_pdf_settings(double scale, long dpi) {
		// scale goes through Double.toString, so 1.5 becomes "1.5", 2 becomes "2.0" and 0.0005
		// becomes "5.0E-4". dpi is sent as a plain integer such as "300".
		ReaderServiceUtils.evalJSInternal("ust_reader_load_set_pdf_settings", scale + "", dpi + "");
	}
	
	public static void ust_reader_load_set_pdf_password(String password) {
		// The password is sent as plain text with no reply. LoadError has a separate
		// Err_PDF_requires_password constant.
		ReaderServiceUtils.evalJSInternal("ust_reader_load_set_pdf_password", password);
	}
	
	public static LoadError ust_reader_load_errors_getLatest() {
		// Unlike the numeric readers, an unexpected reply has no fallback. Text outside the twenty
		// LoadError names is logged and thrown as IllegalStateException, and a null reply throws
		// NullPointerException in the parser's switch.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_errors_getLatest");
		return LoadError(reply);
	}
	
	public static long ust_reader_load_errors_getCount() {
		// The count parses as a long, and 0 is returned for unparsable text. That 0 is
		// indistinguishable from a real count of zero errors.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_errors_getCount");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static String ust_reader_load_errors_getText(long index) {
		// The index is sent as decimal text and the reply is returned unchanged.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_load_errors_getText", index + "");
		return reply;
	}
	
	/**
	 *  Set path of math rules.
	 * 
	 * @param rulesDir Rules directory
	 */
	public static void ust_reader_math_setRulesDir(String rulesDir) {
		// Passes a directory path and ignores the reply.
		ReaderServiceUtils.evalJSInternal("ust_reader_math_setRulesDir", rulesDir);
	}
	
	public static String ust_reader_math_getLanguages() {
		// Returns the raw reply; any list format inside it is defined by the engine and is not
		// split here.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_math_getLanguages");
		return reply;
	}
	
	public static boolean ust_reader_math_setLanguage(String lang) {
		// Sends the language string unchanged and parses the reply as a boolean.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_math_setLanguage", lang);
		return Boolean.parseBoolean(reply);
	}
	
	public static boolean ust_reader_math_setSpeechStyle(MathSpeechStyle style) {
		// The style is sent as its constant name, for example "MATH_SPEECH_STYLE_CLEAR_SPEAK". A
		// null style throws NullPointerException in MathSpeechStyleToString before anything is
		// sent.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_math_setSpeechStyle", MathSpeechStyleToString(style));
		return Boolean.parseBoolean(reply);
	}
	
	public static boolean ust_reader_math_setSpeechVerbosity(MathSpeechVerbosity verbosity) {
		// The verbosity goes out by name, for example "MATH_SPEECH_VERBOSITY_TERSE". The result is
		// true only for a "true" reply.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_math_setSpeechVerbosity", MathSpeechVerbosityToString(verbosity));
		return Boolean.parseBoolean(reply);
	}
	
	public static boolean ust_reader_math_setImpairment(MathReadingImpairment impairment) {
		// Sends the impairment constant's name; a null argument throws NullPointerException before
		// the call.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_math_setImpairment", MathReadingImpairmentToString(impairment));
		return Boolean.parseBoolean(reply);
	}
	
	public static boolean ust_reader_math_setChemistry(MathChemistry chemistry) {
		// Sends "MATH_CHEMISTRY_SPELL_OUT" or "MATH_CHEMISTRY_OFF".
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_math_setChemistry", MathChemistryToString(chemistry));
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Free the document
	 */
	public static void ust_reader_free_document() {
		// No argument and no reply; only the function name crosses the bridge.
		ReaderServiceUtils.evalJSInternal("ust_reader_free_document");
	}
	
	/**
	 *  Free the ust_reader object
	 */
	public static void ust_reader_free_library() {
		// Like ust_reader_free_document, it sends only the function name and returns nothing.
		ReaderServiceUtils.evalJSInternal("ust_reader_free_library");
	}
	
	/**
	 *  Write a book thumbnail to a stream.
	 * 
	 * @param stream Write stream to write image to.
	 * 
	 * @return True on success 
	 */
	public static boolean ust_meta_writeThumbnail(long stream) {
		// The stream handle is sent as decimal text. A write stream from ust_stream_newWriteStream
		// or ust_stream_newWriteFileStream fits the parameter.
		String reply = ReaderServiceUtils.evalJSInternal("ust_meta_writeThumbnail", stream + "");
		return Boolean.parseBoolean(reply);
	}
	
	public static String ust_meta_getDublinCoreMetaData(DublinCore key) {
		// The key goes out as its constant name, for example "DC_Title". The reply is returned as
		// raw text, so no value and an empty value look alike only if the engine answers with the
		// same text for both.
		String reply = ReaderServiceUtils.evalJSInternal("ust_meta_getDublinCoreMetaData", DublinCoreToString(key));
		return reply;
	}
	
	public static long ust_meta_getMetaCount() {
		// With count n, ust_meta_getMetaKey and ust_meta_getMetaValue are queried by index. A
		// non-numeric reply gives 0.
		String reply = ReaderServiceUtils.evalJSInternal("ust_meta_getMetaCount");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static String ust_meta_getMetaKey(long index) {
		// Returns the raw key text for the index, sent as decimal text.
		String reply = ReaderServiceUtils.evalJSInternal("ust_meta_getMetaKey", index + "");
		return reply;
	}
	
	public static String ust_meta_getMetaValue(long index) {
		// Takes the same index parameter as ust_meta_getMetaKey and returns the raw reply.
		String reply = ReaderServiceUtils.evalJSInternal("ust_meta_getMetaValue", index + "");
		return reply;
	}
	
	public static void ust_meta_free() {
		// Sends only the function name, with no reply.
		ReaderServiceUtils.evalJSInternal("ust_meta_free");
	}
	
	public static String ust_reader_meta_getDublinCoreMetaData(DublinCore key) {
		// Same key encoding as ust_meta_getDublinCoreMetaData; only the function name differs,
		// here ust_reader_meta_.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_meta_getDublinCoreMetaData", DublinCoreToString(key));
		return reply;
	}
	
	public static double ust_reader_meta_getAudioLength() {
		// Double.parseDouble trims surrounding whitespace and accepts "NaN" and "Infinity", so
		// those replies come back as non-finite values rather than 0.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_meta_getAudioLength");
		double value = 0;
		try {
			value = Double.parseDouble(reply);
		} catch(NumberFormatException e) {
			// Reached only for text that is not a number at all. The length then reads as 0.0.
			value = 0;
		}
		return value;
	}
	
	public static long ust_reader_meta_getNumChars() {
		// Parsed as a long, so " 42" with a leading space fails and gives 0, while "42" gives 42.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_meta_getNumChars");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static BookType ust_reader_meta_getBookType() {
		// Goes through BookType(String), which throws on any name it does not know rather than
		// returning bookType_unknown.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_meta_getBookType");
		return BookType(reply);
	}
	
	public static FormatType ust_reader_meta_getFormatType() {
		// Parsed through FormatType(String). An unexpected reply throws IllegalStateException
		// after being logged.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_meta_getFormatType");
		return FormatType(reply);
	}
	
	/**
	 *  Start audio playback if available.
	 * 
	 * @return True when playback was started
	 */
	public static boolean ust_reader_playback_play() {
		// The result is true only when the reply is the text "true".
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_playback_play");
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Stop audio playback if available.
	 * 
	 * @return True when playback was stopped.
	 */
	public static boolean ust_reader_playback_stop() {
		// The result is a parsed boolean; any other reply counts as false.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_playback_stop");
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Gets the playback status for audio.
	 * 
	 * @return True when audio is playing.
	 */
	public static boolean ust_reader_playback_isPlaying() {
		// Asks the engine each time; nothing is cached on this side.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_playback_isPlaying");
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Sets the playback speed for audio.
	 * 
	 * @param speed The speed to set.
	 * 
	 * @return True when setting was done correctly
	 */
	public static boolean ust_reader_playback_setAudioSpeed(double speed) {
		// The speed goes through Double.toString, so 1.25 is sent as "1.25" and 1 as "1.0".
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_playback_setAudioSpeed", speed + "");
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Gets the playback speed for audio.
	 * 
	 * @return the speed 
	 */
	public static double ust_reader_playback_getAudioSpeed() {
		// A reply that fails to parse gives 0.0, which cannot be told apart here from a real speed
		// of zero.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_playback_getAudioSpeed");
		double value = 0;
		try {
			value = Double.parseDouble(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	/**
	 *  Adjust elements under playback to better match with the playback.
	 * 
	 * @param advance in seconds (can be a negative or positive to adjust sync positions).
	 * 
	 * @return True when setting was performed.
	 */
	public static boolean ust_reader_playback_setTimeSyncAdvance(double advance) {
		// Negative values pass through unchanged; -0.3 is sent as "-0.3".
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_playback_setTimeSyncAdvance", advance + "");
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Get the current time sync advance
	 * 
	 * @return The amounts of seconds currently adjusted as the time advance. 
	 */
	public static double ust_reader_playback_getTimeSyncAdvance() {
		// Parsed as a double with 0 as the fallback. Whitespace around the number is accepted.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_playback_getTimeSyncAdvance");
		double value = 0;
		try {
			value = Double.parseDouble(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	/**
	 *  Set which content to skip under playback. Values set to true indicate content to skip.
	 * 
	 * @param item Item to skip
	 * @param skip Whether to skip or not
	 */
	public static void ust_reader_playback_setSkipItem(SkipItem item, boolean skip) {
		// One call covers one item. To skip page numbers and images, call it twice, once with
		// Skip_Pagenumber and once with Skip_Image, each with skip true.
		ReaderServiceUtils.evalJSInternal("ust_reader_playback_setSkipItem", SkipItemToString(item), (skip)?("true"):("false"));
	}
	
	/**
	 *  Get the current global audio position of the current parsed document in seconds.
	 * 
	 * @return Position of the current audio document in seconds. 
	 */
	public static double ust_reader_audioposition_get() {
		// Seconds come back as a double. A non-numeric reply reads as position 0.0.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_audioposition_get");
		double value = 0;
		try {
			value = Double.parseDouble(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	/**
	 *  Set the global audio position.
	 * 
	 * @param position in seconds
	 * 
	 * @return True as long as the position was set.
	 */
	public static boolean ust_reader_audioposition_navigateTo(double position) {
		// The position goes through Double.toString, so 90.5 is sent as "90.5".
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_audioposition_navigateTo", position + "");
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Get the current relative position.
	 * 
	 * @return position
	 */
	public static double ust_reader_relativeposition_get() {
		// Same parse and fallback as the audio position, but the value is a relative position.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_relativeposition_get");
		double value = 0;
		try {
			value = Double.parseDouble(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	/**
	 *  Get the current relative paragraph position.
	 * 
	 * @return position
	 */
	public static double ust_reader_relativeposition_paragraph_get() {
		// Relative position within the current paragraph; an unparsable reply gives 0.0.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_relativeposition_paragraph_get");
		double value = 0;
		try {
			value = Double.parseDouble(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	/**
	 *  Navigate the current document's relative position.
	 * 
	 * @param position
	 * 
	 * @return True when navigation was successful
	 */
	public static boolean ust_reader_relativeposition_navigateTo(double position) {
		// Sends the relative position as text, for example 0.5 as "0.5". Very small values go in
		// scientific form, such as "1.0E-4".
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_relativeposition_navigateTo", position + "");
		return Boolean.parseBoolean(reply);
	}
	
	public static long ust_reader_relativeposition_headingAt(double relPos) {
		// Returns the heading number at a relative position. A reply that does not parse gives 0,
		// which may also be a valid heading number.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_relativeposition_headingAt", relPos + "");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static double ust_reader_relativeposition_headingTranslate(double pos, long headingno, boolean exact) {
		// Sends three values: pos as double text, headingno as integer text, and exact as "true"
		// or "false". The reply is parsed as a double.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_relativeposition_headingTranslate", pos + "", headingno + "", (exact)?("true"):("false"));
		double value = 0;
		try {
			value = Double.parseDouble(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static long ust_reader_relativeposition_pageAt(double relPos) {
		// Page counterpart of ust_reader_relativeposition_headingAt; 0 is the fallback for an
		// unparsable reply.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_relativeposition_pageAt", relPos + "");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static double ust_reader_relativeposition_pageTranslate(double pos, long pageno, boolean exact) {
		// Same argument layout as the heading translation, with pageno in place of headingno.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_relativeposition_pageTranslate", pos + "", pageno + "", (exact)?("true"):("false"));
		double value = 0;
		try {
			value = Double.parseDouble(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static double ust_reader_relativeposition_secondsAt(double relPos) {
		// Converts a relative position to seconds on the engine side; the reply is parsed as a
		// double.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_relativeposition_secondsAt", relPos + "");
		double value = 0;
		try {
			value = Double.parseDouble(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static String ust_reader_currenttext_get() {
		// The text is returned exactly as the bridge gives it. There is no trimming or null
		// handling here.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_currenttext_get");
		return reply;
	}
	
	public static String ust_reader_currenttext_getParagraph() {
		// Returns the current paragraph as raw reply text.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_currenttext_getParagraph");
		return reply;
	}
	
	public static String ust_reader_currenttext_getSentence() {
		// Returns the current sentence. Together with
		// ust_reader_currenttext_getSentenceCharacterOffset it can place the sentence within
		// surrounding text.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_currenttext_getSentence");
		return reply;
	}
	
	public static String ust_reader_currenttext_getWord() {
		// Returns the current word. Its offset comes from
		// ust_reader_currenttext_getWordCharacterOffset.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_currenttext_getWord");
		return reply;
	}
	
	public static long ust_reader_currenttext_getSentenceCharacterOffset() {
		// Character offset parsed as a long. 0 means either offset zero or an unparsable reply.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_currenttext_getSentenceCharacterOffset");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static long ust_reader_currenttext_getWordCharacterOffset() {
		// Same parse rule as the sentence offset.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_currenttext_getWordCharacterOffset");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static String ust_reader_current_sectionFilename() {
		// Returns the reply text unchanged.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_current_sectionFilename");
		return reply;
	}
	
	public static String ust_reader_current_syncId() {
		// Returns the sync id as raw text; it is not parsed.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_current_syncId");
		return reply;
	}
	
	public static String ust_reader_current_syncAnchorId() {
		// Returns the anchor id exactly as received.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_current_syncAnchorId");
		return reply;
	}
	
	public static String ust_reader_current_syncSentenceId() {
		// Returns the sentence-level sync id unchanged.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_current_syncSentenceId");
		return reply;
	}
	
	public static String ust_reader_current_syncFragmentId() {
		// Returns the fragment id text unchanged.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_current_syncFragmentId");
		return reply;
	}
	
	public static String ust_reader_current_syncSrc() {
		// Returns the sync source reference as raw text.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_current_syncSrc");
		return reply;
	}
	
	public static long ust_reader_current_syncEventIndex() {
		// Unlike the other sync getters, this value is parsed as a long, with 0 on failure.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_current_syncEventIndex");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static boolean ust_reader_current_nodeIsText() {
		// Returns true only for a "true" reply.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_current_nodeIsText");
		return Boolean.parseBoolean(reply);
	}
	
	public static boolean ust_reader_navigation_setMode(NavMode navMode) {
		// The mode is sent as its constant name, for example nav_Sentence as "nav_Sentence".
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_navigation_setMode", NavModeToString(navMode));
		return Boolean.parseBoolean(reply);
	}
	
	public static NavMode ust_reader_navigation_getMode() {
		// Parsed through NavMode(String), so an unknown reply throws instead of returning a
		// default.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_navigation_getMode");
		return NavMode(reply);
	}
	
	public static NavMode ust_reader_navigation_nextMode() {
		// Also goes through the NavMode parser; the mode comes from the reply, not from the enum's
		// order here.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_navigation_nextMode");
		return NavMode(reply);
	}
	
	public static NavMode ust_reader_navigation_prevMode() {
		// Same parser and failure behaviour as ust_reader_navigation_nextMode.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_navigation_prevMode");
		return NavMode(reply);
	}
	
	/**
	 *  Check if a navigation mode is supported by the currently loaded document.
	 * 
	 * @param navMode
	 * 
	 * @return supported
	 */
	public static boolean ust_reader_navigation_modeSupported(NavMode navMode) {
		// Lets a caller test a mode before passing it to ust_reader_navigation_setMode or
		// nextOfMode.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_navigation_modeSupported", NavModeToString(navMode));
		return Boolean.parseBoolean(reply);
	}
	
	public static boolean ust_reader_navigation_nextOfMode(NavMode navMode) {
		// Moves by the given mode in one call, without first calling setMode.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_navigation_nextOfMode", NavModeToString(navMode));
		return Boolean.parseBoolean(reply);
	}
	
	public static boolean ust_reader_navigation_prevOfMode(NavMode navMode) {
		// Backward counterpart of ust_reader_navigation_nextOfMode, taking the same mode argument.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_navigation_prevOfMode", NavModeToString(navMode));
		return Boolean.parseBoolean(reply);
	}
	
	public static boolean ust_reader_navigation_next() {
		// Takes no mode argument. Any mode used comes from engine state, such as one set through
		// ust_reader_navigation_setMode.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_navigation_next");
		return Boolean.parseBoolean(reply);
	}
	
	public static boolean ust_reader_navigation_prev() {
		// Like ust_reader_navigation_next, it sends no argument.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_navigation_prev");
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Set a flag to block any listeners from having the onPositionChange called when the document position changes using NAVIGATE functions.
	 * 
	 * @param block Whether we should block calling on position change.
	 */
	public static void ust_reader_navigation_block_onPosChange(boolean block) {
		// Sends "true" or "false". Nothing is returned, so the current flag value cannot be read
		// back through this class.
		ReaderServiceUtils.evalJSInternal("ust_reader_navigation_block_onPosChange", (block)?("true"):("false"));
	}
	
	public static boolean ust_reader_navigation_paragraphStart() {
		// Returns true only for a "true" reply.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_navigation_paragraphStart");
		return Boolean.parseBoolean(reply);
	}
	
	public static long ust_reader_headings_getCount() {
		// The heading count is parsed as a long; an unparsable reply reads as 0 headings.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_headings_getCount");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static long ust_reader_headings_getCurrent() {
		// Returns the current heading number, with 0 as the fallback.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_headings_getCurrent");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static String ust_reader_headings_getText(long headingno) {
		// The heading number is sent as decimal text; the reply is returned raw.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_headings_getText", headingno + "");
		return reply;
	}
	
	public static long ust_reader_headings_getLevel(long headingno) {
		// Sends the heading number and parses the level from the reply.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_headings_getLevel", headingno + "");
		long value = 0;
		try {
			// Integer.parseInt is used here instead of Long.parseLong. A reply above 2147483647
			// therefore also lands in the catch and gives 0, while any int widens to long on
			// assignment.
			value = Integer.parseInt(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static long ust_reader_headings_getMetaCount(MetaCount type, long headingno) {
		// Sends the count kind name first, then the heading number. For example, cnt_word and
		// heading 3 go as "cnt_word" and "3".
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_headings_getMetaCount", MetaCountToString(type), headingno + "");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static double ust_reader_headings_getAudioLength(long headingno) {
		// The audio length of one heading is parsed as a double, with 0 as the fallback.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_headings_getAudioLength", headingno + "");
		double value = 0;
		try {
			value = Double.parseDouble(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static double ust_reader_headings_getRelativePosition(long headingno) {
		// Returns where the heading starts as a relative position. The result is usable with
		// ust_reader_relativeposition_navigateTo.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_headings_getRelativePosition", headingno + "");
		double value = 0;
		try {
			value = Double.parseDouble(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static boolean ust_reader_headings_navigateTo(long headingno) {
		// The heading number is sent as decimal text and the reply is parsed as a boolean.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_headings_navigateTo", headingno + "");
		return Boolean.parseBoolean(reply);
	}
	
	public static long ust_reader_pages_getCount() {
		// The page count is parsed as a long; an unparsable reply gives 0.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_pages_getCount");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static long ust_reader_pages_getCurrent() {
		// Returns the current page number, or 0 when the reply does not parse.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_pages_getCurrent");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static String ust_reader_pages_getText(long pageno) {
		// Returns the page label or text as raw reply text.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_pages_getText", pageno + "");
		return reply;
	}
	
	public static long ust_reader_pages_getMetaCount(MetaCount type, long pageno) {
		// Argument order is the count kind, then the page number, matching the heading version.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_pages_getMetaCount", MetaCountToString(type), pageno + "");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static double ust_reader_pages_getAudioLength(long pageno) {
		// Returns the per-page audio length as a double, or 0.0 on failure.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_pages_getAudioLength", pageno + "");
		double value = 0;
		try {
			value = Double.parseDouble(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static double ust_reader_pages_getRelativePosition(long pageno) {
		// Returns the page's relative position as a double.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_pages_getRelativePosition", pageno + "");
		double value = 0;
		try {
			value = Double.parseDouble(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static boolean ust_reader_pages_navigateTo(long pageno) {
		// Sends the page number as decimal text.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_pages_navigateTo", pageno + "");
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Add a voice to the Vocalizer engine.
	 * 
	 * @param voiceName Voicename
	 * @param volume Volume
	 * @param rate Rate
	 */
	public static void ust_reader_vocalizer_addVoice(String voiceName, long volume, long rate) {
		// volume and rate are longs sent as decimal text, for example 80 and 100 as "80" and
		// "100". The reply is discarded.
		ReaderServiceUtils.evalJSInternal("ust_reader_vocalizer_addVoice", voiceName, volume + "", rate + "");
	}
	
	/**
	 *  Initialize the license keys for the Vocalizer voices.
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_vocalizer_initialize() {
		// Returns true only for a "true" reply. Setters such as ust_reader_vocalizer_setVoice come
		// after it in this group.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_vocalizer_initialize");
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  De-Initialize the Vocalizer tts engine.
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_vocalizer_deinitialize() {
		// Counterpart of ust_reader_vocalizer_initialize; it parses a boolean reply.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_vocalizer_deinitialize");
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Set the volume of the Reader TTS module.
	 * 
	 * @param volume Volume
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_vocalizer_setVolume(long volume) {
		// Volume goes as integer text. No range check happens on this side.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_vocalizer_setVolume", volume + "");
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Set the rate (speed) of the TTS module.
	 * 
	 * @param rate Rate
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_vocalizer_setRate(long rate) {
		// Rate goes as decimal integer text with no clamping here.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_vocalizer_setRate", rate + "");
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Set the pitch of the TTS module.
	 * 
	 * @param pitch Pitch
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_vocalizer_setPitch(long pitch) {
		// Pitch goes as decimal integer text with no range check here.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_vocalizer_setPitch", pitch + "");
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Set the waitfactor in milliseconds.
	 * 
	 * @param waitfactor The wait factor in milliseconds.
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_vocalizer_setWaitFactor(long waitfactor) {
		// The wait factor in milliseconds goes as integer text; 250 is sent as "250".
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_vocalizer_setWaitFactor", waitfactor + "");
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Set voice to use.
	 * 
	 * @param voice Voicename
	 * @param language Voice language
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_vocalizer_setVoice(String voice, String language) {
		// Sends the voice name, then the language, both as plain strings.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_vocalizer_setVoice", voice, language);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Add or overwrite word replacement in the lexicon.
	 * 
	 * @param word The word in the text that needs to be replaced
	 * @param replacement The replaced word
	 */
	public static void ust_reader_vocalizer_addLexiconWord(String word, String replacement) {
		// Sends word then replacement. Nothing is returned, so a failed insert is not visible
		// here.
		ReaderServiceUtils.evalJSInternal("ust_reader_vocalizer_addLexiconWord", word, replacement);
	}
	
	/**
	 *  Clear the lexicon back to default state - built in word replacements.
	 */
	public static void ust_reader_vocalizer_clearLexicon() {
		// Sends only the function name, with no reply.
		ReaderServiceUtils.evalJSInternal("ust_reader_vocalizer_clearLexicon");
	}
	
	/**
	 *  Render a normal string to PCM.
	 * 
	 * @param text String to render.
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_vocalizer_renderString(String text) {
		// The text is sent unchanged and the reply is parsed as a boolean.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_vocalizer_renderString", text);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Set the write stream for the module.
	 * 
	 * @param pcmStream Stream to write data to
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_vocalizer_setPCMStream(long pcmStream) {
		// Takes a stream handle like those from ust_stream_newWriteStream, sent as decimal text.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_vocalizer_setPCMStream", pcmStream + "");
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Initialize the RensaVio engine
	 * 
	 * @return True on success
	 */
	public static boolean ust_reader_rensavio_initialize() {
		// Boolean reply; true only for the text "true".
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_rensavio_initialize");
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  De-Initialize the RensaVio engine
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_rensavio_deinitialize() {
		// Counterpart of ust_reader_rensavio_initialize.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_rensavio_deinitialize");
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Set the rate(speed) for the RensaVio module.
	 * 
	 * @param rate Rate
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_rensavio_setRate(long rate) {
		// The rate is sent as integer text.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_rensavio_setRate", rate + "");
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Add a voice to RensaVio.
	 * 
	 * @param voiceLabel Voice label
	 * @param reference Voice reference
	 * @param filePath Voice filepath
	 */
	public static void ust_reader_rensavio_addVoice(String voiceLabel, String reference, String filePath) {
		// Three strings are sent in order: label, reference, file path. The reply is discarded.
		ReaderServiceUtils.evalJSInternal("ust_reader_rensavio_addVoice", voiceLabel, reference, filePath);
	}
	
	/**
	 *  Set which voice to use.
	 * 
	 * @param voiceLabel Name of the voice
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_rensavio_setVoice(String voiceLabel) {
		// The label should match one given to ust_reader_rensavio_addVoice. It is sent as is.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_rensavio_setVoice", voiceLabel);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Render a normal string to PCM.
	 * 
	 * @param text String to render.
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_rensavio_renderString(String text) {
		// Sends the text unchanged and parses the reply as a boolean.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_rensavio_renderString", text);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Set the write stream for the module.
	 * 
	 * @param pcmStream Stream to write data to
	 * 
	 * @return True on success 
	 */
	public static boolean ust_reader_rensavio_setPCMStream(long pcmStream) {
		// The handle is sent as decimal text, the same form as the
		// ust_reader_vocalizer_setPCMStream argument.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_rensavio_setPCMStream", pcmStream + "");
		return Boolean.parseBoolean(reply);
	}
	
	public static void ust_reader_rensavio_onStopped() {
		// Sends only the function name. There is no argument and no reply.
		ReaderServiceUtils.evalJSInternal("ust_reader_rensavio_onStopped");
	}
	
	/**
	 *  The type of the ReaderTTS instance to use. 
	 * 
	 * @param type Type to set.
	 */
	public static void ust_reader_tts_setType(EngineType type) {
		// Sends the engine's constant name, for example "ust_reader_tts_typeExternal". A null type
		// throws in EngineTypeToString before anything is sent.
		ReaderServiceUtils.evalJSInternal("ust_reader_tts_setType", EngineTypeToString(type));
	}
	
	public static void ust_reader_tts_external_onStopped() {
		// Sends only the function name, with no reply. It belongs to the ust_reader_tts_external_*
		// group.
		ReaderServiceUtils.evalJSInternal("ust_reader_tts_external_onStopped");
	}
	
	public static void ust_reader_tts_external_onMarker(long markerid) {
		// The marker id is forwarded as decimal text, for example 12 as "12".
		ReaderServiceUtils.evalJSInternal("ust_reader_tts_external_onMarker", markerid + "");
	}
	
	public static void ust_reader_tts_external_addLexiconWord(String word, String replacement) {
		// Same argument order as the vocalizer version: word, then replacement.
		ReaderServiceUtils.evalJSInternal("ust_reader_tts_external_addLexiconWord", word, replacement);
	}
	
	public static void ust_reader_tts_external_clearLexicon() {
		// Sends only the function name.
		ReaderServiceUtils.evalJSInternal("ust_reader_tts_external_clearLexicon");
	}
	
	/**
	 *  Adds a GUID to the xhtml at the specified position.
	 * 
	 * @param documentPath The path to the file relative to the book root e.g. "text/chapter2.xhtml"
	 * @param startPos The starting position of the GUID relative to the raw xhtml.
	 * @param guid The GUID.
	 * 
	 * @return Whether the GUID was successfully written
	 */
	public static boolean ust_reader_renderer_writeGUID(String documentPath, long startPos, String guid) {
		// startPos is sent as integer text between the document path and the GUID.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_renderer_writeGUID", documentPath, startPos + "", guid);
		return Boolean.parseBoolean(reply);
	}
	
	public static String ust_reader_renderer_getUri(String guid) {
		// Returns the reply for a GUID as raw text.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_renderer_getUri", guid);
		return reply;
	}
	
	public static boolean ust_reader_renderer_get_text(double from, double to, RangeType type, long level) {
		// Sends four values. For example, from 0.25, to 0.5, textRange_paragraph and level 2 go as
		// "0.25", "0.5", "textRange_paragraph" and "2". Only a boolean comes back.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_renderer_get_text", from + "", to + "", RangeTypeToString(type), level + "");
		return Boolean.parseBoolean(reply);
	}
	
	public static boolean ust_reader_renderer_scrollintoview() {
		// Returns true only when the reply reads "true".
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_renderer_scrollintoview");
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Sets the current layout.
	 * 
	 *  This function is used to change the current text layout.
	 * 
	 * @param layout One of the already installed layouts.
	 * @param bSetTemporarily Whether the layout should be set temporarily, or permanently.
	 * @param libName Name of the Layout Library.
	 * 
	 * @return Whether the layout was successfully set or not.
	 */
	public static boolean ust_reader_textSettings_setLayout(Layout layout, boolean bSetTemporarily, String libName) {
		// The layout name, the temporary flag as "true" or "false", and libName are sent in that
		// order.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_textSettings_setLayout", LayoutToString(layout), (bSetTemporarily)?("true"):("false"), libName);
		return Boolean.parseBoolean(reply);
	}
	
	public static boolean ust_reader_textSettings_setLayoutOption(LayoutOption layoutOption, String optionValue) {
		// The key goes by constant name and the value as a caller-formatted String. For example, a
		// size of 18 would be sent as whatever text the caller built, such as "18".
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_textSettings_setLayoutOption", LayoutOptionToString(layoutOption), optionValue);
		return Boolean.parseBoolean(reply);
	}
	
	/**
	 *  Search for text in the current document text.
	 * 
	 * @param search Text to search for.
	 * 
	 * @return True on success
	 */
	public static boolean ust_reader_search_exactIgnoreCase(String search) {
		// The search text is sent unchanged.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_search_exactIgnoreCase", search);
		return Boolean.parseBoolean(reply);
	}
	
	public static long ust_reader_search_getCount() {
		// The number of matches is parsed as a long, with 0 for an unparsable reply.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_search_getCount");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static String ust_reader_search_getText(long searchno) {
		// Match text for one search number, returned raw.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_search_getText", searchno + "");
		return reply;
	}
	
	public static double ust_reader_search_getRelativePosition(long searchno) {
		// Returns the match's relative position as a double, or 0.0 when the reply does not parse.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_search_getRelativePosition", searchno + "");
		double value = 0;
		try {
			value = Double.parseDouble(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static double ust_reader_search_getAudioPosition(long searchno) {
		// Returns the audio position of the match in the same double form.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_search_getAudioPosition", searchno + "");
		double value = 0;
		try {
			value = Double.parseDouble(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static long ust_reader_search_getMatchStartByte(long searchno) {
		// Byte offset of the match start. It differs from the character offset whenever an earlier
		// character takes more than one byte; in UTF-8, for example, é takes two bytes.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_search_getMatchStartByte", searchno + "");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static long ust_reader_search_getMatchEndByte(long searchno) {
		// Byte offset of the match end, parsed as a long.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_search_getMatchEndByte", searchno + "");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static long ust_reader_search_getMatchStartCharacter(long searchno) {
		// Character offset of the match start. Compare it with ust_reader_search_getMatchStartByte
		// for multi-byte text.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_search_getMatchStartCharacter", searchno + "");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static long ust_reader_search_getMatchEndCharacter(long searchno) {
		// Character offset of the match end, with 0 as the fallback.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_search_getMatchEndCharacter", searchno + "");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static long ust_reader_search_getHeading(long searchno) {
		// Returns the heading number that holds the match, as a long.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_search_getHeading", searchno + "");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static long ust_reader_search_getPage(long searchno) {
		// Returns the page number that holds the match, with 0 as the fallback.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_search_getPage", searchno + "");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static boolean ust_reader_search_navigateTo(long searchno) {
		// The search number is sent as decimal text; the reply is parsed as a boolean.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_search_navigateTo", searchno + "");
		return Boolean.parseBoolean(reply);
	}
	
	public static boolean ust_reader_bookmark_add(long relPos, long audioPos, String label) {
		// Both positions are longs here and go as integer text before the label. For example, 3
		// and 120 with label "ch" are sent as "3", "120" and "ch".
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_bookmark_add", relPos + "", audioPos + "", label);
		return Boolean.parseBoolean(reply);
	}
	
	public static boolean ust_reader_bookmark_update(long i, String label) {
		// The bookmark index and the new label are sent in that order.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_bookmark_update", i + "", label);
		return Boolean.parseBoolean(reply);
	}
	
	public static boolean ust_reader_bookmark_remove(long bookmarkno) {
		// The bookmark number is sent as decimal text.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_bookmark_remove", bookmarkno + "");
		return Boolean.parseBoolean(reply);
	}
	
	public static long ust_reader_bookmark_get(long bookmarkno) {
		// The reply is parsed as a long, with 0 on failure.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_bookmark_get", bookmarkno + "");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static String ust_reader_bookmark_getText(long bookmarkno) {
		// Returns the bookmark's text as raw reply text.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_bookmark_getText", bookmarkno + "");
		return reply;
	}
	
	public static String ust_reader_bookmark_getPageText(long bookmarkno) {
		// Returns the page text for a bookmark, unparsed.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_bookmark_getPageText", bookmarkno + "");
		return reply;
	}
	
	public static double ust_reader_bookmark_getRelativePosition(long bookmarkno) {
		// Returns the relative position as a double, even though ust_reader_bookmark_add takes a
		// long.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_bookmark_getRelativePosition", bookmarkno + "");
		double value = 0;
		try {
			value = Double.parseDouble(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static double ust_reader_bookmark_getAudioPosition(long bookmarkno) {
		// Returns the audio position as a double, or 0.0 when the reply does not parse.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_bookmark_getAudioPosition", bookmarkno + "");
		double value = 0;
		try {
			value = Double.parseDouble(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static long ust_reader_bookmark_getCount() {
		// The bookmark count is parsed as a long; an unparsable reply gives 0.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_bookmark_getCount");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static long ust_reader_bookmark_getType(long bookmarkno) {
		// The type comes back as a long; there is no enum for it in this class.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_bookmark_getType", bookmarkno + "");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static long ust_reader_bookmark_getUid(long bookmarkno) {
		// The uid is parsed as a long and can be passed to ust_reader_bookmark_compareUId.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_bookmark_getUid", bookmarkno + "");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static boolean ust_reader_bookmark_compareUId(long uid1, long uid2) {
		// Both uids go as decimal text; the comparison happens on the engine side.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_bookmark_compareUId", uid1 + "", uid2 + "");
		return Boolean.parseBoolean(reply);
	}
	
	public static boolean ust_reader_bookmark_navigateTo(long bookmarkno) {
		// Sends the bookmark number; the reply is parsed as a boolean.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_bookmark_navigateTo", bookmarkno + "");
		return Boolean.parseBoolean(reply);
	}
	
	public static boolean ust_reader_bookmark_write(long stream) {
		// The handle should be a write stream; it is sent as decimal text.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_bookmark_write", stream + "");
		return Boolean.parseBoolean(reply);
	}
	
	public static boolean ust_reader_bookmark_read(long stream) {
		// Reads bookmarks from a stream handle, which mirrors ust_reader_bookmark_write.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_bookmark_read", stream + "");
		return Boolean.parseBoolean(reply);
	}
	
	public static boolean ust_reader_history_navigateToLastPosition() {
		// Takes no argument; the result is a parsed boolean.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_history_navigateToLastPosition");
		return Boolean.parseBoolean(reply);
	}
	
	public static boolean ust_reader_history_updateLastPosition() {
		// Records the last position without sending any argument.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_history_updateLastPosition");
		return Boolean.parseBoolean(reply);
	}
	
	public static boolean ust_reader_history_write(long stream) {
		// Writes history to a stream handle, the same way ust_reader_bookmark_write does.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_history_write", stream + "");
		return Boolean.parseBoolean(reply);
	}
	
	public static boolean ust_reader_history_read(long stream) {
		// Reads history back from a stream handle.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_history_read", stream + "");
		return Boolean.parseBoolean(reply);
	}
	
	public static long ust_reader_css_getCount() {
		// The style count is parsed as a long, with 0 as the fallback.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_css_getCount");
		long value = 0;
		try {
			value = Long.parseLong(reply);
		} catch(NumberFormatException e) {
			value = 0;
		}
		return value;
	}
	
	public static String ust_reader_css_getName(long cssIndex) {
		// Returns the style name for an index as raw text.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_css_getName", cssIndex + "");
		return reply;
	}
	
	public static String ust_reader_css_getGUID(long cssIndex) {
		// Returns the GUID text for a style index.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_css_getGUID", cssIndex + "");
		return reply;
	}
	
	public static void ust_reader_license_set_account(String email_username, String password) {
		// Sends the username and the password as plain strings, with no reply. Status comes from
		// ust_reader_license_get_status.
		ReaderServiceUtils.evalJSInternal("ust_reader_license_set_account", email_username, password);
	}
	
	public static LicenseStatus ust_reader_license_get_status() {
		// Parsed through LicenseStatus(String), so an unknown status throws rather than mapping to
		// LICENSE_INVALID.
		String score = ReaderServiceUtils.evalJSInternal("ust_reader_license_get_status");
		return LicenseStatus(score);
	}
	
	public static long ust_reader_license_get_time() {
		// Parsed as a long, with 0 when the reply is not numeric. The unit is not stated here.
		String score = ReaderServiceUtils.evalJSInternal("ust_reader_license_get_time");
		long score_ = 0;
		try {
			score_ = Long.parseLong(score);
		} catch(NumberFormatException e) {
			score_ = 0;
		}
		return score_;
	}
	
	public static boolean ust_reader_docx_convert(String docxpath, String tmppath, FormatType formatType) {
		// Sends the docx path, a temporary path and the output format name. For example,
		// formatType_html is sent as "formatType_html".
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_docx_convert", docxpath, tmppath, FormatTypeToString(formatType));
		return Boolean.parseBoolean(reply);
	}
	
	public static boolean ust_reader_docx_convert_stream(String docxpath, long output_stream, FormatType formatType) {
		// Writes the conversion into an output stream handle instead of a path. The handle is sent
		// as decimal text between the path and the format name.
		String reply = ReaderServiceUtils.evalJSInternal("ust_reader_docx_convert_stream", docxpath, output_stream + "", FormatTypeToString(formatType));
		return Boolean.parseBoolean(reply);
	}
	}
