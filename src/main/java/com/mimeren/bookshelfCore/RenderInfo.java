/*
 * RenderInfo is an immutable singly linked list of name/value byte-array pairs that a Category
 * exposes through GetRenderInfo(). getRenderInfoValue walks that list and returns the value of the
 * first node whose name matches exactly. containsRenderInfo checks that value against an expected
 * one. Most predicates below are one-line calls to containsRenderInfo with a fixed key and
 * expected value, so each answers a single yes/no question about the category. Nodes link through
 * next, so a list is built tail-first by passing the existing head as next.
 */
package com.mimeren.bookshelfCore;

import java.util.Arrays;

/**
 * RenderInfo provides access to information about a particular RenderInfo
 */
public class RenderInfo
{
  private final byte[] name;
  private final byte[] value;
  private final RenderInfo next;
  /**
   * Only the copy constructor carries over a nonzero render_info_ptr; the other two constructors
   * set it to 0.
   */
  private final long render_info_ptr;

  /**
   * Copies references only, so the new node shares the name and value arrays and the whole tail of
   * the list with the original.
   */
  public RenderInfo( RenderInfo other )
  {
    this.name = other.name;
    this.value = other.value;
    this.next = other.next;
    this.render_info_ptr = other.render_info_ptr;
  }

  public RenderInfo()
  {
    this.name = Util.StringToByteArray( "" );
    this.value = Util.StringToByteArray( "" );
    this.next = null;
    this.render_info_ptr = 0;
  }

  /**
   * next becomes the rest of the list; passing null makes this node the last one.
   */
  public RenderInfo( byte[] name, byte[] value, RenderInfo next )
  {
    this.name = name;
    this.value = value;
    this.next = next;
    this.render_info_ptr = 0;
  }

  /**
   * Returns the name string.
   *
   * @return the name of the render info name-value-pair
   */
  public byte[] GetName()
  {
    return this.name;
  }

  /**
   * Returns the value string.
   *
   * @return the value of the render info name-value-pair
   */
  public byte[] GetValue()
  {
    return this.value;
  }

  /**
   * Returns the next render info name-value-pair in the list
   *
   * @return the next render info name-value-pair in the list
   */
  public RenderInfo GetNext()
  {
    return this.next;
  }

  //----------------------------
  //----------------------------
  //----------------------------
  //---  Static Operations ----
  //----------------------------
  //----------------------------
  //----------------------------

  /**
   * This method is used to loop through the render info name-value-pairs
   * of a category given a specific name we seek.
   *
   * @return the specific value for this name, or null if not found
   */
  public static byte[] getRenderInfoValue(Category category, byte[] name)
  {
    // With no category or no render info the lookup yields null, so the containsRenderInfo-based
    // predicates answer false.
    if(category == null)
      return null;

    RenderInfo currentRenderInfo = category.GetRenderInfo();

    if (currentRenderInfo == null)
      return null;

    while(currentRenderInfo != null)
    {
      // Arrays.equals compares length and every byte, so the first matching node wins and later
      // duplicates are never reached; for [type=search_result, type=browse_search_result] a lookup
      // of "type" returns "search_result".
      if(Arrays.equals(currentRenderInfo.GetName(), name))
        return currentRenderInfo.GetValue();

      currentRenderInfo = currentRenderInfo.GetNext();
    }

    return null;
  }

  public static byte[] getDynamicMenuId(Category category)
  {
    return getRenderInfoValue( category, Util.StringToByteArray( "dynamic_menu_id" ) );
  }
  public static byte[] getDynamicBackId(Category category)
  {
    return getRenderInfoValue( category, Util.StringToByteArray( "dynamic_menu_back" ) );
  }

  public static boolean containsRenderInfo(Category category, byte[] name, byte[] value)
  {
    // A missing key gives false before any comparison; stored "1" against expected "1" is true,
    // stored "01" is false.
    byte[] val = RenderInfo.getRenderInfoValue( category, name );
    if(val == null)
      return false;

    return Arrays.equals( val, value );
  }

  public static boolean isBookResult(Category category)
  {
    // The same key selects book or magazine results through the values "B" and "M", so a category
    // can satisfy at most one of isBookResult and isMagazineResult.
    return containsRenderInfo( category, Util.StringToByteArray( "search_result_type" ), Util.StringToByteArray("B"));
  }
  public static boolean isMagazineResult(Category category)
  {
    return containsRenderInfo( category, Util.StringToByteArray( "search_result_type" ), Util.StringToByteArray("M"));
  }
  public static boolean isMagazineAutoSubscribe(Category category)
  {
    return containsRenderInfo( category, Util.StringToByteArray( "magazine_auto_subscribe" ), Util.StringToByteArray("1"));
  }
  public static boolean isSearchResult(Category category)
  {
    // The match is exact, so a category typed browse_search_result does not count as a search
    // result here.
    return containsRenderInfo( category, Util.StringToByteArray( "type" ), Util.StringToByteArray( "search_result" ) );
  }
  public static boolean isBrowseResult(Category category)
  {
    return containsRenderInfo( category, Util.StringToByteArray( "type" ), Util.StringToByteArray( "browse_search_result" ) );
  }

  public static boolean isDefaultSearchCategory(Category category)
  {
    return containsRenderInfo( category, Util.StringToByteArray( "default_search" ), Util.StringToByteArray( "1" ) );
  }
  public static boolean isDynamic(Category category)
  {
    return containsRenderInfo( category, Util.StringToByteArray( "dynamic_menu" ), Util.StringToByteArray("1"));
  }
  public static boolean isDynamicBrowse(Category category)
  {
    return containsRenderInfo( category, Util.StringToByteArray( "dynamic_menu_browse" ), Util.StringToByteArray("1"));
  }
  public static boolean isDynamicLabel(Category category)
  {
    return containsRenderInfo( category, Util.StringToByteArray( "dynamic_menu_label" ), Util.StringToByteArray("1"));
  }
  /**
   * Looks at the category's first child rather than its render info.
   */
  public static boolean hasSubCategories(Category category)
  {
    return category.GetFirstChild() != null;
  }
  public static boolean isUserBookshelf(Category category)
  {
    return containsRenderInfo( category, Util.StringToByteArray( "Bookshelf" ), Util.StringToByteArray("1"));
  }
  public static boolean isLibraryBookshelf(Category category)
  {
    return containsRenderInfo( category, Util.StringToByteArray( "library_bookshelf" ), Util.StringToByteArray("1"));
  }
  public static boolean isWishlist(Category category)
  {
    return containsRenderInfo( category, Util.StringToByteArray( "library_wishlist" ), Util.StringToByteArray("1"));
  }

  /**
   * Only the key's presence matters; any stored value, even an empty one, makes this true.
   */
  public static boolean hasAdvancedFilter(Category category)
  {
    return RenderInfo.getRenderInfoValue( category, Util.StringToByteArray("advFilterCount") ) != null;
  }
}
