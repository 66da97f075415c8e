/*
 * Holds one friend or contact entry as public fields, together with string constants that name the
 * keys used for those fields when data is read or written. Most constants match a field name in
 * lower case. MESSAGE and FRIEND_LIST have no matching field here.
 */
package com.dorrodor.chat.types;

public class FriendInfo {

	/**
	 * The type here is the enum STATUS, while the STATUS declared further down is a String key.
	 * Java keeps type names and variable names apart, so both can exist in this class.
	 */
	public STATUS status;
	public String sts_busy;

	public String pesan;
	
	public String infokonsul; 
	public String dokterjabatan; 
	public String dokterstatusmessage ;
	public String photodokter;
	public String dibaca; 
	public String datemessages;
  public String  idmessage; 
  
	public String userName;
	public String userKey;
	public String dokter;
	public String iddokter;
	public String idpasien;
	
	public String ip;
	public String port;
	public String expire;
	
	//register
	public static final String STATUS = "status";
	public static final String STS_BUSY = "sts_busy";
	
	public static final String IP = "IP";
	public static final String PORT = "port";
	public static final String IDMESSAGE = "idmessage";
	
	public static final String USERNAME = "username";
	public static final String USER_KEY = "userKey";
	
	public static final String IDPASIEN = "idpasien";

	//list
	public static final String PESAN = "pesan";
	public static final String DOKTER = "dokter";
	public static final String IDDOKTER = "iddokter";
	public static final String INFOKONSUL = "infokonsul"; 
	public static final String DOKTERJABATAN= "dokterjabatan";
	public static final String DOKTERSTATUSMESSAGE= "dokterstatusmessage";
	public static final String PHOTODOKTER= "photodokter";
	public static final String DIBACA= "dibaca";
	
	public static final String DATEMESSAGES= "datemessages";

	public static final String MESSAGE = "message";
	public static final String FRIEND_LIST = "friendList";
}
