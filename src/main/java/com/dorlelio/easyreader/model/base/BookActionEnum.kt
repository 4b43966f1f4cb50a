/*
 * Lists book actions; each code except None is a distinct power of two.
 */
package com.dorlelio.easyreader.model.base

enum class BookActionEnum(val index : Int) {
    None(0),
    BorrowBook(1),
    ReturnBook(2),
    AddToWishList(4),
    RemoveFromWishList(8),
    Assign(16),
    Unassign(32),
    DownloadConfirmOK(64)
}
