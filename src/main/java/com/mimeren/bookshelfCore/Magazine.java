package com.mimeren.bookshelfCore;

/**
 * Magazine provides access to the information about a particular magazine.
 */
public class Magazine
{
  /**
   * The constructors shown never copy arrays. Callers and this object share the same byte arrays.
   */
  private final byte[] id;
  private final byte[] name;
  private final byte[] language;
  private final byte[] contentProviderId;
  private final byte[] userId;
  private final boolean isSubscribed;
  private final boolean canUnsubscribe;
  private final Handle handle;
  private final MetaNvp metaNvp;
  private final Issue firstIssue;
  /**
   * Magazines form a singly linked list through this field, and null marks the last one.
   */
  private final Magazine next;
  /**
   * Only the copy constructor carries this value over. The other constructors set it to 0.
   */
  private final long magazine_impl_ptr;

  /**
   * This is a shallow copy. The arrays, handle, metadata, issue chain and next link are all shared
   * with the source, and the pointer value is copied as is.
   */
  public Magazine( Magazine mag )
  {
    this.id = mag.id;
    this.name = mag.name;
    this.language = mag.language;
    this.contentProviderId = mag.contentProviderId;
    this.userId = mag.userId;
    this.isSubscribed = mag.isSubscribed;
    this.canUnsubscribe = mag.canUnsubscribe;
    this.handle = mag.handle;
    this.metaNvp = mag.metaNvp;
    this.firstIssue = mag.firstIssue;
    this.next = mag.next;
    this.magazine_impl_ptr = mag.magazine_impl_ptr;
  }

  /**
   * Text fields start as empty arrays rather than null. Handle, metadata, first issue and next
   * start as null.
   */
  public Magazine()
  {
    this.id = Util.StringToByteArray( "" );
    this.name = Util.StringToByteArray( "" );
    this.language = Util.StringToByteArray( "" );
    this.contentProviderId = Util.StringToByteArray( "" );
    this.userId = Util.StringToByteArray( "" );
    this.isSubscribed = false;
    this.canUnsubscribe = false;
    this.handle = null;
    this.firstIssue = null;
    this.metaNvp = null;
    this.next = null;
    this.magazine_impl_ptr = 0;
  }

  /**
   * Each argument is stored as given, so null arrays or links stay null.
   */
  public Magazine( byte [] id, byte[] name, byte[] language,
                   byte[] contentProviderId, byte[] userId,
                   boolean isSubscribed, boolean canUnsubscribe,
                   Handle handle, MetaNvp metaNvp, Issue firstIssue,
                   Magazine next )
  {
    this.id = id;
    this.name = name;
    this.language = language;
    this.contentProviderId = contentProviderId;
    this.userId = userId;
    this.isSubscribed = isSubscribed;
    this.canUnsubscribe = canUnsubscribe;
    this.handle = handle;
    this.metaNvp = metaNvp;
    this.firstIssue = firstIssue;
    this.next = next;
    this.magazine_impl_ptr = 0;
  }

  /**
   * Returns the id of the magazine.
   *
   * @return the id of the magazine
   */
  public byte[] GetId()
  {
    // This returns the stored array itself, so writing into it changes this magazine and any copy
    // that shares it.
    return this.id;
  }

  /**
   * Returns the name string.
   *
   * @return the name of the magazine
   */
  public byte[] GetName()
  {
    return this.name;
  }

  /**
   * Returns the language.
   *
   * @return the language of the magazine
   */
  public byte[] GetLanguage()
  {
    return this.language;
  }

  /**
   * Returns the content provider id.
   *
   * @return the content provider id of the magazine
   */
  public byte[] GetContentProviderId()
  {
    return this.contentProviderId;
  }

  /**
   * Returns the user id.
   *
   * @return the id of the user
   */
  public byte[] GetUserId()
  {
    return this.userId;
  }
  
  /**
   * Returns the subscription status.
   *
   * @return true if user is subscribed to this magazine.
   */
  public boolean GetIsSubscribed()
  {
    return this.isSubscribed;
  }
  
  /**
   * Returns the unsubscribe permission.
   *
   * @return true if it is appropriate to offer and unsubscribe option.
   */
  public boolean GetCanUnsubscribe()
  {
    return this.canUnsubscribe;
  }
  
  /**
   * Returns the handle for this magazine.
   *
   * @return handle to the magazine
   */
  public Handle GetHandle()
  {
    return this.handle;
  }

  /**
   * Returns the list of meta name-value pairs or null if there are none.
   *
   * @return the list of meta name-value pairs or null
   */
  public MetaNvp GetMetaNvp()
  {
    return this.metaNvp;
  }

  /**
   * Returns the first Issue object in this magazine or null if there is none.
   * 
   * @return  the first Issue object in this magazine or null if none.
   */
  public Issue GetFirstIssue()
  {
    return this.firstIssue;
  }

  /**
   * Returns a Magazine object which is the next magazine in this list
   * 
   * @return  the next magazine in the sequence of magazines in this list
   */
  public Magazine GetNext()
  {
    return this.next;
  }
}
