package com.mimeren.bookshelfCore;

/**
 * The search query sort provides access to information about a particular sort to be applied to the results of a search query.
 */
public final class SearchQuerySort
{
  /**
   * This keeps no state. The argument is ignored.
   */
  public SearchQuerySort( SearchQuerySort searchQuerySort)
  {
  }
}
