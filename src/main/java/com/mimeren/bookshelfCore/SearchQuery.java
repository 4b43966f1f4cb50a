/*
 * Holds the inputs of one content-provider search: the provider, a category filter, the search
 * text, an advanced filter, a page number and a sort value. The String-based constructor converts
 * each text through Util.StringToByteArray, and sort starts at 0 in both non-copy constructors.
 */
package com.mimeren.bookshelfCore;

/**
 * The search query provides access to information about a particular content provider search.
 */
public class SearchQuery
{
  private ContentProvider contentProvider;
  private byte[] categoryFilter;
  private byte[] searchString;
  private byte[] advSearchFilter;
  private int pageNum;
  private int sort;

  /**
   * Shares the provider and all byte arrays with the source rather than duplicating them.
   */
  public SearchQuery(SearchQuery searchQuery)
  {
    this.contentProvider = searchQuery.contentProvider;
    this.categoryFilter = searchQuery.categoryFilter;
    this.searchString = searchQuery.searchString;
    this.advSearchFilter = searchQuery.advSearchFilter;
    this.pageNum = searchQuery.pageNum;
    this.sort = searchQuery.sort;
  }

  /**
   * An empty query with no provider and page 0.
   */
  public SearchQuery( )
  {
    this.contentProvider = null;
    this.categoryFilter = Util.StringToByteArray( "" );
    this.searchString = Util.StringToByteArray( "" );
    this.advSearchFilter = Util.StringToByteArray( "" );
    this.pageNum = 0;
    this.sort = 0;    
  }

  public SearchQuery( ContentProvider cp, String categoryFilter, String searchStr, String advSearchFilter, int pageNum)
  {
    this.contentProvider = cp;
    this.categoryFilter = Util.StringToByteArray( categoryFilter );
    this.searchString = Util.StringToByteArray( searchStr );
    this.advSearchFilter = Util.StringToByteArray( advSearchFilter );
    this.pageNum = pageNum;
    this.sort = 0;
  }
}
