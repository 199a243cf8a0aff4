// Stand-in for the ERP framework's data object of table ziriuslog: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import java.sql.Timestamp;
import com.zirius.dataObjects.utils.ObjectDataKey;

public class ziriuslogObject extends ObjectDataKey {
	private String logid;
	private String type;
	private String code;
	private String targettable;
	private String targetid;
	private String message;
	private String userid;
	private String username;
	private Timestamp datetime;
	private String refid;
	public String getLogid() { return logid; }
	public void setLogid(String v) { firePropertyChange("logid", logid, logid = v); }
	public String getType() { return type; }
	public void setType(String v) { firePropertyChange("type", type, type = v); }
	public String getCode() { return code; }
	public void setCode(String v) { firePropertyChange("code", code, code = v); }
	public String getTargettable() { return targettable; }
	public void setTargettable(String v) { firePropertyChange("targettable", targettable, targettable = v); }
	public String getTargetid() { return targetid; }
	public void setTargetid(String v) { firePropertyChange("targetid", targetid, targetid = v); }
	public String getMessage() { return message; }
	public void setMessage(String v) { firePropertyChange("message", message, message = v); }
	public String getUserid() { return userid; }
	public void setUserid(String v) { firePropertyChange("userid", userid, userid = v); }
	public String getUsername() { return username; }
	public void setUsername(String v) { firePropertyChange("username", username, username = v); }
	public Timestamp getDatetime() { return datetime; }
	public void setDatetime(Timestamp v) { firePropertyChange("datetime", datetime, datetime = v); }
	public String getRefid() { return refid; }
	public void setRefid(String v) { firePropertyChange("refid", refid, refid = v); }
}
