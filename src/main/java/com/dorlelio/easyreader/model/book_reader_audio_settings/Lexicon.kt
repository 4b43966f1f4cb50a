/*
 * Holds a named, mutable list of word pairs; update and remove find their pair by matching
 * wordOne.
 */
package com.dorlelio.easyreader.model.book_reader_audio_settings

class Lexicon(
    var name: String,
    var pairs: ArrayList<LexiconPair>
) {

    fun updateWordPair(wordOne: String, wordTwo: String) {
        // Only the first matching pair is replaced, and wordOne must already be present, since a
        // -1 index makes the assignment throw.
        val updateIndex = pairs.indexOfFirst { wordPair -> wordPair.wordOne == wordOne }
        pairs[updateIndex] = LexiconPair(wordOne, wordTwo)
    }

    fun addNewWordPair(wordOne: String, wordTwo: String) {
        pairs.add(LexiconPair(wordOne, wordTwo))
    }

    fun removeWordPair(wordOne: String) {
        // Likewise removes just the first match and throws when wordOne is absent.
        val removeIndex = pairs.indexOfFirst { wordPair -> wordPair.wordOne == wordOne }
        pairs.removeAt(removeIndex)
    }

}
