/*
 * Holds one search hit's text, heading, term, id and relative position.
 */
package com.dorlelio.easyreader.model.book_reader_search

class SearchBookResult(
    val text: String,
    val headingText: String,
    val searchTerm: String,
    val searchResultId: Int,
    val relativePosition: Double
)
