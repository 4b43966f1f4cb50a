/*
 * Holds one row's text, position, ids, selection and bookmark state.
 */
package com.dorlelio.easyreader.ui.book_reader.controller.linear_view

class LinearRowView constructor(val text: String, val pos: Double, val id: String, val idx: Int, var selected: Boolean, var hasBookmark: Boolean)
