/*
 * Adds helpers to ContentProvider that read render-info values from its root category and find
 * categories among the root's direct children. Name and id come from a Java helper, and the cached
 * username is read from a private field by reflection. Lookups pass keys to native code as bytes
 * and turn results back into strings through StringUtils.
 */
package com.dorlelio.easyreader.extensions

import android.util.Log
import com.mimeren.bookshelfCore.Category
import com.mimeren.bookshelfCore.ContentProvider
import com.mimeren.bookshelfCore.RenderInfo
import com.dorlelio.easyreader.utils.StringUtils

val TAG_CONTENT_PROVIDER = "ContentProvider"

val ContentProvider.name: String
    get() = ContentProviderExtJava.getName(this)

val ContentProvider.id: String
    get() = ContentProviderExtJava.getId(this)

val ContentProvider.cachedUsername: String
    get() {
        // If the field is renamed or removed, getDeclaredField throws NoSuchFieldException; a null
        // field value gives an empty string.
        val field = ContentProvider::class.java.getDeclaredField("cachedUsername")
        field.isAccessible = true
        val value = field.get(this) ?: return ""
        return StringUtils.toS(value as ByteArray)
    }

/**
 * Looks the key up on the root category only.
 */
fun ContentProvider.getRenderInfoValue(name: String): String =
    getRenderInfoValue(GetRootCategory(), name)

fun ContentProvider.getRenderInfoValue(category: Category, name: String): String =
    StringUtils.toS(RenderInfo.getRenderInfoValue(category, StringUtils.toA(name)))

val ContentProvider.categoryBannerUrl
    get() = getRenderInfoValue("category_banner_image")

val ContentProvider.guideBannerUrl
    get() = getRenderInfoValue("guide_banner_image")

/**
 * Only the exact lowercase string "true" turns this on; "True" or an empty value gives false.
 */
fun ContentProvider.shouldDoCachedLogin(): Boolean = getRenderInfoValue("logincached") == "true"

/**
 * Returns the root when it is the default search itself; otherwise returns the first
 * default-search node among the root's children.
 */
val ContentProvider.defaultSearchCategory: Category?
    get() {
    if (RenderInfo.isDefaultSearchCategory(GetRootCategory())) return GetRootCategory()
    val children = GetRootCategory().GetFirstChild()
    return children.defaultSearchCategory
}

/**
 * Matches the first child's categoryAndItsSiblingsWithoutDefaultSearch, but it is empty when the
 * root has no children.
 */
val ContentProvider.listOfCategoriesWithoutDefaultSearch: List<Category>
    get() {
        val categories = arrayListOf<Category>()
        var category = GetRootCategory().GetFirstChild()
        while (category != null) {
            if (!RenderInfo.isDefaultSearchCategory(category)) {
                categories.add(category)
            }
            category = category.GetNext()
        }
        return categories
    }

fun ContentProvider.showInfoDebug() {

    val child = GetRootCategory().GetFirstChild()
    if (child == null) {
        Log.i(TAG_CONTENT_PROVIDER, "no first child")
        Log.i(TAG_CONTENT_PROVIDER, "isRootDefaultSearch:${GetRootCategory()}, ${GetRootCategory()?.defaultSearchCategory?.name}")
        Log.i(TAG_CONTENT_PROVIDER, "isDynamicCategory:   root: ${RenderInfo.isDynamic(GetRootCategory())}")
    } else {
        Log.i(TAG_CONTENT_PROVIDER, "isDefaultSearch:${child.isItOrItsSiblingsDefaultSearch}, ${child.defaultSearchCategory?.name}")
        Log.i(TAG_CONTENT_PROVIDER, "isDynamicCategory: first child children: ${RenderInfo.isDynamic(child)}         root: ${RenderInfo.isDynamic(GetRootCategory())}     some of the child categories:   ${child.isItOrItsSiblingsDynamic}")
    }
}
