// Stand-in for the ERP framework's login/logoff event: who, when and against which server.
package com.zirius.systemevents.login;

import com.zirius.dataObjects.selgerObject;
import java.util.Date;

public class LogEvent {
	private Date eventTime;
	private selgerObject user;
	private String server;

	public Date getEventTime() { return eventTime; }
	public void setEventTime(Date eventTime) { this.eventTime = eventTime; }
	public selgerObject getUser() { return user; }
	public void setUser(selgerObject user) { this.user = user; }
	public String getServer() { return server; }
	public void setServer(String server) { this.server = server; }

	@Override
	public String toString() {
		return (user == null ? "" : user.getNavn()) + " " + eventTime + " " + server;
	}
}
