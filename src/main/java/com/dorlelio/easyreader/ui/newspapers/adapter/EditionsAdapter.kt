/*
 * Builds a list adapter with one IssuesItemAdapter row per issue, all sharing the same nullable
 * magazine.
 */
package com.dorlelio.easyreader.ui.newspapers.adapter

import com.mimeren.bookshelfCore.Issue
import com.mimeren.bookshelfCore.Magazine
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter

class EditionsAdapter(issues: List<Issue>, magazine: Magazine?) : BaseRecyclerViewAdapter(
        issues.map { IssuesItemAdapter(it, magazine) }.toMutableList())
