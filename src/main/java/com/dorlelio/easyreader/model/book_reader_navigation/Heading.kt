/*
 * Data holder for a heading: text, indent level, id, audio length, relative position, audio flag,
 * accumulated length.
 */
package com.dorlelio.easyreader.model.book_reader_navigation

class Heading(
        var text: String,
        var indLevel: Int,
        var headingId: Long,
        val audioLengthInSecs:Double,
        val relativePosition: Double,
        val audioBook: Boolean,
        var accumulatedHeadingLength: Double = 0.0
        )
