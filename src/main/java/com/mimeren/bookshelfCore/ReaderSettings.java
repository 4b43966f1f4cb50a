package com.mimeren.bookshelfCore;

/**
 * Settings used to configure the reader.
 */
public class ReaderSettings
{
  /**
   * Every setter stores the given reference as is, and null is accepted.
   */
  private Book book;
  private Location location;
  private byte[] readerConfig;
  private byte[] readerConfigPath;
  private LoadResourceCallback rlcb;
  private EvalJSCallback jscb;
  private JSResultCallback jsrcb;

  /**
   * Specifies the book and location to display.
   *
   * @param book the book to display
   * @param location the location within the book
   */
  public void SetBook( Book book, Location location )
  {
    // Book and location are always replaced together. A caller that changes only the book must
    // pass the location again.
    this.location = location;
    this.book = book;
  }

  /**
   * The array is kept without copying, so later edits by the caller show through.
   */
  public void SetReaderConfig(byte[] newReaderConfig)
  {
    this.readerConfig = newReaderConfig;
  }

  public void SetPathToReaderConfig(byte[] newPathToReaderConfig)
  {
    this.readerConfigPath = newPathToReaderConfig;
  }

  /**
   * Sets the load resource callback.
   *
   * @param rlcb specifies the load resource callback
   */
  public void SetLoadResourceCallback( LoadResourceCallback rlcb )
  {
    this.rlcb = rlcb;
  }

  /**
   *  Sets the evaluate javascript callback.
   *
   * @param jscb specifies the evaluate javascript callback
   */
  public void SetEvalJSCallback( EvalJSCallback jscb )
  {
    this.jscb = jscb;
  }
}
