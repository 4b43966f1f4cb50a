/*
 * Adds helpers to the bookshelf Category, a tree where GetFirstChild leads to a node's first child
 * and GetNext to its next sibling. Most helpers walk the sibling chain from the receiver forward,
 * so earlier siblings are never seen. Along the way they collect nodes, count them, or ask
 * RenderInfo a yes/no question per node and stop at the first match. Native byte strings become
 * Kotlin strings through StringUtils.toS, and keys go the other way through toA. The
 * advanced-filter helpers read a count and indexed entries from render info and parse them into
 * pairs.
 */
package com.dorlelio.easyreader.extensions

import android.util.Log
import com.mimeren.bookshelfCore.Category
import com.mimeren.bookshelfCore.RenderInfo
import com.dorlelio.easyreader.utils.StringUtils

val Category.name: String
    get() = StringUtils.toS(GetName())

val Category.filter: String
    get() = StringUtils.toS(GetFilter())

/**
 * Writes a debug summary to logcat under the tag "Category"; several lines walk the sibling chain
 * again from this node, so the cost grows with the number of later siblings.
 */
fun Category.logCategoryInfo() {
    Log.i("Category", "name: $name")

    Log.i("Category", "category RenderInfos: ${GetRenderInfo()?.getNamesOfAllData()}")

    Log.i("Category", "hasDynamicMenuLabel $isDynamicMenuLabel")

    Log.i(
        "Category",
        "isDefaultSearch:$isItOrItsSiblingsDefaultSearch, ${defaultSearchCategory?.name}"
    )

    Log.i(
        "Category",
        "isBrowseResult:$isItOrItsSiblingsBrowseResult, ${browseResultCategoryFromSiblings?.name}"
    )

    Log.i("Category", "isSearchResult:${RenderInfo.isSearchResult(this)}")

    Log.i(
        "Category",
        "isDynamicCategory: first child children: ${RenderInfo.isDynamic(this)}     some of the child categories:   $isItOrItsSiblingsDynamic"
    )

    Log.i("Category", "categoryFilter: $filter")
}

/**
 * Builds one string naming this category and each later sibling with its render-info data names,
 * joined by a comma and spaces; a missing render info appears as "null" in the text.
 */
fun Category.getNamesOfAllCategories(): String {
    var s = "$name renderInfos:${GetRenderInfo()?.getNamesOfAllData()}"
    var cat: Category? = GetNext()
    while (cat != null) {
        s += ",     ${cat.name} renderInfos:${cat.GetRenderInfo()?.getNamesOfAllData()}"
        cat = cat.GetNext()
    }
    return s
}

/**
 * Counts this category plus every sibling after it, so the result is at least 1; a node with two
 * later siblings gives 3.
 */
fun Category.nrCategorySiblings(): Int {
    var number = 1
    var cat: Category? = GetNext()
    while (cat != null) {
        number++
        cat = cat.GetNext()
    }
    return number
}

/**
 * Builds a fresh list of the direct children on each access, in chain order; it is empty when
 * there is no first child.
 */
val Category.categoryChildren: ArrayList<Category>
    get() {
        val children = arrayListOf<Category>()
        var child: Category? = GetFirstChild()
        while (child != null) {
            children.add(child)
            child = child.GetNext()
        }
        return children
    }

fun Category.hasAnyChild(): Boolean = GetFirstChild() != null

/**
 * Keeps chain order and leaves out each node RenderInfo marks as the default search.
 */
val Category.categoryAndItsSiblingsWithoutDefaultSearch: ArrayList<Category>
    get() {
        val categories = arrayListOf<Category>()
        var category: Category? = this
        while (category != null) {
            if (!RenderInfo.isDefaultSearchCategory(category)) {
                categories.add(category)
            }
            category = category.GetNext()
        }
        return categories
    }

val Category.categoryAndItsSiblings: ArrayList<Category>
    get() {
        val categories = arrayListOf<Category>()
        var category: Category? = this
        while (category != null) {
            categories.add(category)
            category = category.GetNext()
        }
        return categories
    }

val Category.isDynamicMenuLabel: Boolean
    get() = RenderInfo.isDynamicLabel(this)


val Category.isItOrItsSiblingsDefaultSearch: Boolean
    get() {
        var category: Category? = this
        while (category != null) {
            if (RenderInfo.isDefaultSearchCategory(category)) return true
            category = category.GetNext()
        }
        return false
    }

val Category.isItOrItsSiblingsBrowseResult: Boolean
    get() {
        var category: Category? = this
        while (category != null) {
            if (RenderInfo.isBrowseResult(category)) return true
            category = category.GetNext()
        }
        return false
    }

val Category.isItOrItsSiblingsDynamic: Boolean
    get() {
        var category: Category? = this
        while (category != null) {
            if(category.isDynamic) return true
            category = category.GetNext()
        }
        return false
    }


val Category.isDynamic: Boolean
    get() = RenderInfo.isDynamic(this)

/**
 * Returns the first default-search node from this one along the chain, or null when there is none.
 */
val Category.defaultSearchCategory: Category?
    get() {
        var category: Category? = this
        while (category != null) {
            if (RenderInfo.isDefaultSearchCategory(category)) return category
            category = category.GetNext()
        }
        return null
    }

val Category.browseResultCategoryFromSiblings: Category?
    get() {
        var category: Category? = this
        while (category != null) {
            if (RenderInfo.isBrowseResult(category)) return category
            category = category.GetNext()
        }
        return null
    }

val Category.isDynamicBrowse: Boolean
    get() = RenderInfo.isDynamicBrowse(this)

val Category.dynamicBackId: String
    get() = StringUtils.toS(RenderInfo.getDynamicBackId(this))

val Category.dynamicMenuId: String
    get() = StringUtils.toS(RenderInfo.getDynamicMenuId(this))

/**
 * True only when the chain from this node holds exactly two categories and one is the default
 * search; a chain of three is false whatever its kinds.
 */
val Category.isSearchBrowseMerge: Boolean
    get() = (nrCategorySiblings() == 2) &&
            (isItOrItsSiblingsDefaultSearch)

/**
 * Falls back to an empty string when the category has no render info.
 */
val Category.audioUri: String
    get() {
        if (GetRenderInfo() != null) {
            return GetRenderInfo().getValue("audioUri")
        }
        return ""
    }

val Category.advFilter: String
    get() {
        if (GetRenderInfo() != null) {
            return GetRenderInfo().getValue("advfilter")
        }
        return ""
    }

val Category.isBrowseResult: Boolean
    get() = RenderInfo.isBrowseResult(this)

val Category.isDefaultSearchCategory: Boolean
    get() = RenderInfo.isDefaultSearchCategory(this)

val Category.isDynamicLabel: Boolean
    get() = RenderInfo.isDynamicLabel(this)

fun Category.hasSubCategories(): Boolean = RenderInfo.hasSubCategories(this)

val Category.isUserBookshelf: Boolean
    get() = RenderInfo.isUserBookshelf(this)

val Category.isLibraryBookshelf: Boolean
    get() = RenderInfo.isLibraryBookshelf(this)

val Category.isWishlist: Boolean
    get() = RenderInfo.isWishlist(this)

fun Category.hasAdvancedFilter(): Boolean = RenderInfo.hasAdvancedFilter(this)

/**
 * Reads "advFilterCount", then "advFilterName0" up to "advFilterName<count>" inclusive, so a count
 * of 2 checks indices 0, 1 and 2. Empty names are skipped, and a missing count checks only index
 * 0. A count that is not a number makes toInt throw.
 */
val Category.advancedFilterNames: List<Pair<String, String>>
    get() {
        val advancedFilterNames = mutableListOf<Pair<String, String>>()
        val valueString = StringUtils.toS(RenderInfo.getRenderInfoValue(this, StringUtils.toA("advFilterCount")))
        val numFilters = if (valueString == "") 0 else valueString.toInt()
        for (i in 0..numFilters) {
            val value = StringUtils.toS(RenderInfo.getRenderInfoValue(this, StringUtils.toA("advFilterName$i")))
            if (value.isNotEmpty()) advancedFilterNames.add(value.namePair)
        }

        return advancedFilterNames.toList()
    }

/**
 * Keeps the first two "|" parts: "genre|Genre|x" gives ("genre","Genre"), and text without "|"
 * gives (text, "").
 */
private val String.namePair: Pair<String, String>
    get() {
        val str = this.split("|")
        if (str.size >= 2) return Pair(str[0], str[1])
        return Pair(this, "")
    }

/**
 * Adds one item list per non-empty advFilterName<i>, using the same range and skip rule as
 * advancedFilterNames, so the two lists line up by position.
 */
val Category.advancedFilterValues: List<List<Pair<String, String>>>
    get() {
        val advancedFilterValues = mutableListOf<List<Pair<String, String>>>()
        val valueString = StringUtils.toS(RenderInfo.getRenderInfoValue(this, StringUtils.toA("advFilterCount")))
        val numFilters = if (valueString == "") 0 else valueString.toInt()
        for (i in 0..numFilters) {
            val name = StringUtils.toS(RenderInfo.getRenderInfoValue(this, StringUtils.toA("advFilterName$i")))
            if (name.isNotEmpty()) {
                val values = StringUtils.toS(RenderInfo.getRenderInfoValue(this, StringUtils.toA("advFilterItems$i")))
                advancedFilterValues.add(values.valuePairs)
            }
        }
        return advancedFilterValues.toList()
    }

/**
 * Parses "a|A;b|B" into [(a,A),(b,B)]. Empty segments and segments without "|" are dropped, and
 * parts after the second are ignored.
 */
private val String.valuePairs: List<Pair<String, String>>
    get() {
        val advancedFilterValues = mutableListOf<Pair<String, String>>()
        val values = this.split(";")
        for (value in values) {
            if (value.isNotEmpty()) {
                val pair = value.split("|")
                if (pair.size >= 2) advancedFilterValues.add(Pair(pair[0], pair[1]))
            }
        }
        return advancedFilterValues.toList()
    }
