/*
 * Lists the book and document formats the app tells apart, keeping streamed Daisy and Lgk variants
 * as separate constants and ending with FormatNotFound.
 */
package com.dorlelio.easyreader.model.base;

public enum FormatType {
	FormatDaisy,
	FormatDaisyStream,
	FormatDaisyAudioText,
	FormatDaisyAudioTextStream,
	FormatDaisyText,
	FormatDaisyTextStream,
	FormatDaisyAudio,
	FormatDaisyAudioStream,
	FormatDaisyProtected,
	FormatAudio,
	FormatLgkStream,
	FormatLgk,
	FormatEpub,
	FormatEpubAudio,
	FormatHTML,
	FormatHyperLink,
	FormatText,
	FormatDocX,
	FormatExcel,
	FormatPowerPoint,
	FormatPdf,
	FormatDoc,
	FormatBraille,
	FormatGoogleSpreadsheet,
	FormatGooglePresentation,
	FormatNotFound
}
