/*
 * An empty type whose copy constructor ignores its argument and keeps no state.
 */
package com.mimeren.bookshelfCore;

public class Version
{
  public Version( Version version )
  {
  }
}
