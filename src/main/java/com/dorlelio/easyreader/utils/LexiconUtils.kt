/*
 * Maps the pronunciation lexicons held by DataSyncService onto list positions for the UI, and
 * moves lexicons from ReaderSettingsStorage into DataSyncService. Position 0 in every list is a
 * "no lexicon" placeholder, so UI position p refers to dictionary p-1 in DataSyncService.
 * getLexiconNames builds this shifted list, and most other methods index into it. Names go to
 * DataSyncService through toA and come back through toS.
 */
package com.dorlelio.easyreader.utils

import android.app.Activity
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.toA
import com.dorlelio.easyreader.extensions.toS
import com.dorlelio.easyreader.model.book_reader_audio_settings.Lexicon
import com.dorlelio.easyreader.model.book_reader_audio_settings.LexiconPair
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.service.DataSyncService

class LexiconUtils {

    /**
     * Copies each stored lexicon under a free name, renaming clashes to "Name (1)", "Name (2)" and
     * so on. It selects the copy whose source name matches the current lexicon, then empties the
     * old storage.
     */
    fun migrateLocalStorage(readerSettingsStorage: ReaderSettingsStorage) {
        if (!readerSettingsStorage.areLexiconsAvailable()) return
        for (lexicon: Lexicon in readerSettingsStorage.lexicons) {
            var i = 0
            var lexiconName = lexicon.name
            // Each pass calls lexiconExists, which rebuilds the full name list. For example, when
            // "Notes" and "Notes (1)" both exist, the loop ends at i = 2 with "Notes (2)".
            while (true) {
                if (i != 0) {
                    lexiconName = "${lexicon.name} ($i)"
                }

                if (!lexiconExists(lexiconName)) {
                    DataSyncService.lexiconsSetDictionary(lexiconName.toA())
                    if (readerSettingsStorage.currentLexicon.name == lexicon.name) {
                        DataSyncService.lexiconsSetSelectedDictionary(lexiconName.toA())
                    }
                    for (pair: LexiconPair in lexicon.pairs) {
                        DataSyncService.lexiconsSetPronunciation(
                            lexiconName.toA(),
                            pair.wordOne.toA(),
                            pair.wordTwo.toA())
                    }
                    break
                }
                i++
            }
        }
        // The size is read once before removing, because each removal at index 0 shrinks the list.
        val size: Int = readerSettingsStorage.lexicons.size
        (0 until size).forEach { _ ->
            readerSettingsStorage.removeLexicon(0)
        }
    }

    private fun lexiconExists(lexiconName: String): Boolean {
        for (item: String in getLexiconNames()) {
            if (item == lexiconName) return true
        }
        return false
    }

    /**
     * Position 0 clears the selection with an empty name. Any other position indexes the shifted
     * name list, so pos must be at most lexiconsSize().
     */
    fun setSelectedLexiconIndex(pos: Int) {
        if (pos == 0) {
            DataSyncService.lexiconsSetSelectedDictionary("".toA())
            return
        }
        DataSyncService.lexiconsSetSelectedDictionary(getLexiconNames()[pos].toA())
    }

    /**
     * indexOf on the shifted list already yields the UI position. An unknown name maps to 0, and
     * an empty selected name matches the placeholder at 0.
     */
    fun getSelectedLexiconIndex(): Int {
        val name = DataSyncService.lexiconsGetSelectedDictionary()
        val index = getLexiconNames().indexOf(name.toS())
        //Not selected
        return if (index < 0) {
            0
        } else {
            index
        }
    }

    /**
     * The same list, with the placeholder replaced by the localised "no lexicon" label for
     * display.
     */
    fun getFullLexiconNames(activity: Activity) : ArrayList<String> {
        return getLexiconNames().apply { set(0, activity.getString(R.string.audioSettings_no_lexicon)) }
    }

    fun getLexiconNames(): ArrayList<String> {
        return ArrayList<String>().apply {
            add("")
            (0 until DataSyncService.lexiconsSize())
                .forEach{
                add(DataSyncService.lexiconsGetDictionary(it).toS())
            }
        }
    }

    /**
     * Builds every lexicon with its pairs, preceded by an empty placeholder, so list index equals
     * UI position.
     */
    fun getLexicons() : ArrayList<Lexicon> {
        return ArrayList<Lexicon>().apply {
            DataSyncService.lexiconsGetSelectedDictionary()
            add(Lexicon("", ArrayList<LexiconPair>()))
            (0 until DataSyncService.lexiconsSize())
                .forEach {
                    val lexicon = DataSyncService.lexiconsGetDictionary(it)
                    val pairs = ArrayList<LexiconPair>()
                    (0 until DataSyncService.lexiconsGetPronunciationSize(lexicon)).forEach { i ->
                        val original = DataSyncService.lexiconsGetPronunciationOriginal(lexicon, i)
                        val replacement = DataSyncService.lexiconsGetPronunciationReplacement(lexicon, i)
                        pairs.add(LexiconPair(original.toS(), replacement.toS()))
                    }
                    add(Lexicon(lexicon.toS(), pairs))
                }
        }
    }

    fun getLexicon(pos: Int) : Lexicon {
        var item = Lexicon("", ArrayList())
        if (pos == 0) {
            return item
        }
        // UI position maps to dictionary pos-1. A dictionary with an empty name comes back as the
        // empty placeholder.
        val lexicon = DataSyncService.lexiconsGetDictionary(pos-1)
        if (lexicon.toS() == "") {
            return item
        }
        val pairs = ArrayList<LexiconPair>()
        (0 until DataSyncService.lexiconsGetPronunciationSize(lexicon)).forEach { i ->
            val original = DataSyncService.lexiconsGetPronunciationOriginal(lexicon, i)
            val replacement = DataSyncService.lexiconsGetPronunciationReplacement(lexicon, i)
            pairs.add(LexiconPair(original.toS(), replacement.toS()))
        }
        item = Lexicon(lexicon.toS(), pairs)

        return item
    }

    fun getCurrentLexicon() : Lexicon  {
        val lexiconIndex = getSelectedLexiconIndex()
        var lexicon: Lexicon = Lexicon("", ArrayList())

        if (lexiconIndex >= 0) {
            lexicon = getLexicon(lexiconIndex) ?: lexicon
        }
        return lexicon
    }

    /**
     * Compares only the original word (wordOne), as an exact match.
     */
    fun wordExistsInLexicon(pos: Int, originalWord: String) : Boolean {
        getLexicon(pos)?.pairs?.forEach {
            if (it.wordOne == originalWord) {
                return true
            }
        }
        return false
    }

    /**
     * Calls the same setter as addNewPairToLexicon, keyed by dictionary name and original word.
     */
    fun updatePairInLexicon(pos: Int, originalWord: String, replacementWord: String) {
        DataSyncService.lexiconsSetPronunciation(getLexiconNames()[pos].toA(), originalWord.toA(), replacementWord.toA())
    }

    fun addNewPairToLexicon(pos: Int, originalWord: String, replacementWord: String) {
        DataSyncService.lexiconsSetPronunciation(getLexiconNames()[pos].toA(), originalWord.toA(), replacementWord.toA())
    }

    // By word
    fun removePairFromLexicon(pos: Int, originalWord: String) {
        val lexiconName = getLexiconNames()[pos].toA()
        for (i in 0 until DataSyncService.lexiconsGetPronunciationSize(lexiconName)) {
            if (DataSyncService.lexiconsGetPronunciationOriginal(lexiconName, i).toS() == originalWord) {
                DataSyncService.lexiconsDeletePronunciation(lexiconName, i)
            }
        }
    }

    // By position
    fun removePairFromLexicon(lexiconPosition: Int, wordPosition: Int) {
        // Word positions at or past the pronunciation count are ignored.
        val lexiconName = getLexiconNames()[lexiconPosition].toA()
        if (wordPosition < DataSyncService.lexiconsGetPronunciationSize(lexiconName)) {
            DataSyncService.lexiconsDeletePronunciation(lexiconName, wordPosition)
        }
    }

    /**
     * The new dictionary becomes the selected one straight away.
     */
    fun addNewLexicon(dictionaryName: String) {
        DataSyncService.lexiconsSetDictionary(dictionaryName.toA())
        DataSyncService.lexiconsSetSelectedDictionary(dictionaryName.toA())
    }

    /**
     * Deletes only the first dictionary whose name matches. No match does nothing.
     */
    fun removeLexicon(dictionaryName: String) {
        for (i in 0 until DataSyncService.lexiconsSize()) {
            val lexicon = DataSyncService.lexiconsGetDictionary(i)
            if (dictionaryName == lexicon.toS()) {
                DataSyncService.lexiconsDeleteDictionary(lexicon)
                return
            }
        }
    }

    fun movePronunciation(dictionaryName: String, oldPosition: Int, newPosition: Int): Boolean {
        return DataSyncService.lexiconsMovePronunciation(dictionaryName.toA(), oldPosition, newPosition)
    }

    fun areLexiconsAvailable(): Boolean {
        return true
    }
}
