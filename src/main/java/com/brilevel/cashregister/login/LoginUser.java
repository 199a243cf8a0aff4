/*
 * An immutable value for one login entry. Equality and hash use only the user name, so equal
 * entries may differ in real name and thumbnail.
 */
package com.brilevel.cashregister.login;

import javax.swing.ImageIcon;

/**
 * A user offered on the login screen. Two entries for the same user name are the same user, so a
 * user picked from one list can be selected in another.
 */
public class LoginUser
{
	private final String realName;
	private final String userName;
	private final ImageIcon userImageThumbnail;

	public LoginUser(String realName, String userName, ImageIcon userImageThumbnail)
	{
		this.realName = realName;
		this.userName = userName;
		this.userImageThumbnail = userImageThumbnail;
	}

	public String getRealName()
	{
		return realName;
	}

	public String getUserName()
	{
		return userName;
	}

	public ImageIcon getUserImageThumbnail()
	{
		return userImageThumbnail;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof LoginUser && userName.equals(((LoginUser) obj).userName);
	}

	@Override
	public int hashCode()
	{
		// Agrees with equals, so a hash-based set keeps one entry per user name.
		return userName.hashCode();
	}

	@Override
	public String toString()
	{
		// For example, realName Ann and userName ann give Ann (ann).
		return realName + " (" + userName + ")";
	}
}
