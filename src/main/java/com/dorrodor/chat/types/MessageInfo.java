/*
 * Holds one chat message as public fields, plus the string keys those fields are stored under.
 * Some keys differ from their field names: userid is stored as "from" and messagetext as "text".
 */
package com.dorrodor.chat.types;

public class MessageInfo {

  

    public String userid;
    public String messagetext;
    public String sendt;
    public String readstatus;
    public String statusread; 
    public String tomsg;
    
    public String dateread;
    public String realdate;
    
    public String idmessage;

    public static final String IDMESSAGE = "idmessage";
    public static final String USERID = "from";
    public static final String MESSAGETEXT = "text";
    public static final String SENDT = "sendt";
    public static final String READSTATUS = "readstatus";
    public static final String STATUSREAD = "statusread";
    public static final String TOMSG = "tomsg";
    
    public static final String DATEREAD = "dateread";
    public static final String REALDATE = "realdate";
    

    /**
     * Names a list of messages rather than a single field, so no field matches it.
     */
    public static final String MESSAGE_LIST = "messageList";
}
