/*
 * An immutable record of one search response: the result count, the page it belongs to, whether
 * more results can be requested, and a Book. Values are set once through a constructor and then
 * only read back through the getters.
 */
package com.mimeren.bookshelfCore;

/**
 * The search result provides access to information about a particular book search result.
 */
public class SearchResult
{
  private final int numResults;
  private final int page;
  private final boolean canSearchForMore;
  private final Book book;
  private final long search_result_impl_ptr;

  /**
   * Shares the Book reference with the source and keeps its search_result_impl_ptr.
   */
  public SearchResult(SearchResult searchResult)
  {
    this.numResults = searchResult.numResults;
    this.page = searchResult.page;
    this.canSearchForMore = searchResult.canSearchForMore;
    this.book = searchResult.book;
    this.search_result_impl_ptr = searchResult.search_result_impl_ptr;
  }

  public SearchResult( )
  {
    this.numResults = 0;
    this.page = 0;
    this.canSearchForMore = false;
    this.book = null;
    this.search_result_impl_ptr = 0;
  }

  /**
   * search_result_impl_ptr is set to 0 here, as in the empty constructor.
   */
  public SearchResult( int numResults, int page, boolean canSearchForMore, Book book)
  {
    this.numResults = numResults;
    this.page = page;
    this.canSearchForMore = canSearchForMore;
    this.book = book;
    this.search_result_impl_ptr = 0;
  }

  public int GetNumResults()
  {
    return this.numResults;
  }
  
  public int GetPage()
  {
    return this.page;
  }
  
  public boolean GetCanSearchForMore()
  {
    return this.canSearchForMore;
  }
  
  public Book GetBook()
  {
    return this.book;
  }
}
