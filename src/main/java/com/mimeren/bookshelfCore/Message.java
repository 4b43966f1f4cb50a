package com.mimeren.bookshelfCore;

/**
 * Message provides access to information regarding a user interface action that should be performed.
 */
public class Message
{
  private byte[] title;
  private byte[] message;
  private int type;
  private MessageParam firstParam;
  private long result;
  private long message_impl_ptr;

  public Message()
  {
    this.title = Util.StringToByteArray( "" );
    this.message = Util.StringToByteArray( "" );
    // -1 matches no MessageType, so GetType returns null until the type is set elsewhere.
    this.type = -1;
    this.firstParam = null;
    this.result = -1;
    this.message_impl_ptr = 0;
  }

  /**
   * This is a shallow copy. UpdateParams on the copy does not affect the source, but SetValue on a
   * shared parameter affects both.
   */
  public Message(Message message)
  {
    this.title = message.title;
    this.message = message.message;
    this.type = message.type;
    this.firstParam = message.firstParam;
    this.result = message.result;
    this.message_impl_ptr = message.message_impl_ptr;
  }

  /**
   * Returns the message title.
   *
   * @return the title of the message
   */
  public byte[] GetTitle()
  {
    return this.title;
  }

  /**
   * Returns the message string.
   *
   * @return the message of the message
   */
  public byte[] GetMessage()
  {
    return this.message;
  }

  /**
   * Returns the message type.
   *
   * @return the type of the message, or null if the stored type is unknown
   */
  public MessageType  GetType()
  {
    // Any stored code outside 0 to 5 yields null.
    return MessageType.GetValue( this.type );
  }

  /**
   * Returns the message's first (if more that one) input parameter
   *
   * @return the first input parameter
   */
  public MessageParam GetFirstParam()
  {
    return this.firstParam;
  }

  /**
   * Replaces the first parameter of the message.
   *
   * @param firstParam - MessageParam
   */
  public void UpdateParams(MessageParam firstParam){
	  this.firstParam = firstParam;
  }
    
  /**
   * Returns the result set for this Message.
   *
   * @return result set for the Message
   */
  public long GetResult()
  {
    return this.result;
  }

  /**
   * Sets the result 
   *
   * @param result the result for the Message
   */
  public void SetResult(long result)
  {
      this.result = result;
  }
  
  public enum MessageType
  {
    Message_Ok,
    Message_YesNo,
    Message_FailedLogin,
    Message_L2LConfirmDownload,
    Message_DynamicInput,
    Message_ComboBoxSelection;
    
    /**
     * The numbers map through this switch, not through ordinal(), so a new constant needs its own
     * case here.
     */
    public static MessageType GetValue( int val )
    {
      switch( val )
      {
        case 0:
        return Message_Ok;

        case 1:
        return Message_YesNo;

        case 2:
        return Message_FailedLogin;

        case 3:
        return Message_L2LConfirmDownload;

        case 4:
        return Message_DynamicInput;

        case 5:
        return Message_ComboBoxSelection;

        default:
        return null;
      }
    }
  };
}
