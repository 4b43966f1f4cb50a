/*
 * Holds three counters, active, passive and closed, each paired with an optional date. All six
 * fields are mutable and set together by the only constructor, with dates allowed to be null.
 */
package com.dorlelio.easyreader.model.base

import java.util.Date

class ReadingTime {
    var activeTime = 0L
    var activeDate: Date? = null
    var passiveTime = 0L
    var passiveDate: Date? = null
    var closedTime = 0L
    var closedDate: Date? = null

    constructor(
        activeTime: Long,
        activeDate: Date?,
        passiveTime: Long,
        passiveDate: Date?,
        closedTime: Long,
        closedDate: Date?
    ) {
        this.activeTime = activeTime
        this.activeDate = activeDate
        this.passiveTime = passiveTime
        this.passiveDate = passiveDate
        this.closedTime = closedTime
        this.closedDate = closedDate
    }

}
