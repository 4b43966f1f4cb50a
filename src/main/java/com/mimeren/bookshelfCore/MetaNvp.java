package com.mimeren.bookshelfCore;

import java.util.Arrays;

/**
 * MetaNvp provides access to information about a particular metadata nvp.
 */
public class MetaNvp
{
  private final byte[] name;
  private final byte[] value;
  private final MetaNvp next;
  private final long mnvp_impl_ptr;

  public MetaNvp( MetaNvp other )
  {
    this.name = other.name;
    this.value = other.value;
    this.next = other.next;
    this.mnvp_impl_ptr = other.mnvp_impl_ptr;
  }

  public MetaNvp()
  {
    this.name = Util.StringToByteArray( "" );
    this.value = Util.StringToByteArray( "" );
    this.next = null;
    this.mnvp_impl_ptr = 0;
  }

  public MetaNvp( byte[] name, byte[] value, MetaNvp next )
  {
    this.name = name;
    this.value = value;
    this.next = next;
    this.mnvp_impl_ptr = 0;
  }

  /**
   * Returns the name string.
   *
   * @return the name of the meta data name-value-pair
   */
  public byte[] GetName()
  {
    return this.name;
  }

  /**
   * Returns the value string.
   *
   * @return the value of the meta data name-value-pair
   */
  public byte[] GetValue()
  {
    return this.value;
  }

  /**
   * Returns the next meta name-value-pair in the list
   *
   * @return the next meta name-value-pair in the list
   */
  public MetaNvp GetNext()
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
   * This method is used to loop through the name-value-pairs of a book
   * given a specific name we seek.
   *
   * @return the specific value for this name, or null if not found
   */
  public static byte[] GetNvp(Book book, byte[] name)
  {
    // A null book or a book with no metadata gives null, the same as a missing name.
    if(book == null)
      return null;

    if(book.GetMetaNvp() == null)
      return null;

    MetaNvp currentMetaNvp = book.GetMetaNvp();

    // The first pair whose name matches wins, so later duplicates are never returned.
    while(currentMetaNvp != null)
    {
      if(Arrays.equals(currentMetaNvp.name, name))
        return currentMetaNvp.value;

      currentMetaNvp = currentMetaNvp.next;
    }

    return null;
  }
  
  /*
   * Returns the first name-value-pair after the given one whose name
   * starts with "X-", or null if there is none.
   */
  public static MetaNvp getNextGuiNvp(MetaNvp nvp)
  {
	if(nvp == null)
		return null;
	
  	// The search starts after the given pair, so the pair itself is never returned.
  	MetaNvp currentNvp = nvp.GetNext();
  	
	while (currentNvp != null)
	{
		// copyOfRange pads short names with zero bytes, so a one-byte name like "X" cannot match.
		// A null name throws NullPointerException.
		if(Arrays.equals(Util.StringToByteArray("X-"), Arrays.copyOfRange(currentNvp.GetName(), 0 , 2)))
			return currentNvp;
		
		currentNvp = currentNvp.GetNext();
	}
	
	return null;
  }
}
