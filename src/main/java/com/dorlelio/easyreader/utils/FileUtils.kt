package com.dorlelio.easyreader.utils

/**
 * Intent extra key for a file import result.
 */
const val INTENT_EXTRA_IMPORTFILERESULT = "file_import_result"
/**
 * Subdirectory for downloaded voice files.
 */
const val VOICES_DIR = "voices"
