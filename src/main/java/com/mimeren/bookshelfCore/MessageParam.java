package com.mimeren.bookshelfCore;

/**
 * MessageParam provides access to information about a particular parameter in a message.
 */
public class MessageParam
{
  private byte[] name;
  private byte[] value;
  private boolean selected;
  private MessageParam next;
  private long messageparam_impl_ptr;
  /**
   * This is a shallow copy. Name, value and the rest of the parameter chain are shared with the
   * source.
   */
  public MessageParam(MessageParam messageParam)
  {
    this.name = messageParam.name;
    this.value = messageParam.value;
    this.selected = messageParam.selected;
    this.next = messageParam.next;
  }
  /**
   * Name and value start as empty arrays rather than null.
   */
  public MessageParam()
  {
    this.name = Util.StringToByteArray( "" );
    this.value = Util.StringToByteArray( "" );
    this.selected = false;
    this.next = null;
  }

  /**
   * Returns the name.
   *
   * @return the name of the param
   */
  public byte[] GetName()
  {
    return this.name;
  }
  
  /**
   * Returns the value.
   *
   * @return the value of the param
   */
  public byte[] GetValue()
  {
    return this.value;
  }

  /**
   * Sets the value of the param.
   *
   * @param value byte[]
   */
  public void SetValue(byte[] value)
  {
	// The array is stored without copying, so later writes by the caller show through.
	this.value = value;
  }
  
  /**
   * Returns the "selected" boolean value.
   *
   * @return true if the param is "selected" in a list
   */
  public boolean GetSelected()
  {
    return this.selected;
  }

  /**
   * Sets the "selected" boolean value for this parameter.
   *
   * @param selected
   */
  public void SetSelected(boolean selected)
  {
	this.selected = selected;
  }

  /**
   * Returns a MessageParam which is the next parameter in a list of parameters.
   *
   * @return a MessageParam which is next in the list of parameters.
   */
  public MessageParam GetNext()
  {
    // Null marks the last parameter.
    return this.next;
  }
}
