/*
 * Data holder pairing a page's text with its integer id.
 */
package com.dorlelio.easyreader.model.book_reader_navigation

class Page(
        var text: String,
        var idPage: Int
)
