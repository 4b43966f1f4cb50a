/*
 * Converts numeric book action status codes into named outcomes.
 */
package com.dorlelio.easyreader.model.base

enum class BookActionStatusEnum(val index: Int) {
    Unknown(-1),
    Invalid(0),
    Ok(1),
    Failed(2),
    NoMoreLoans(3);

    companion object {
        fun getStatus(status : Int): BookActionStatusEnum {
            // getStatus(3) gives NoMoreLoans; an unmatched code such as 7 gives Unknown.
            return values().firstOrNull { i -> i.index == status } ?: Unknown
        }
    }
}
