// Stand-in for the ERP framework's resource locker: the callback a lock holder implements.
package com.zirius.db;

public class ResourceLockerUtil {
	public interface LockMaintainer {
		boolean isDocumentActive();
		void lockLostUnexpectedly();
		void lockLostGracefully();
	}
}
