// Stand-in for the ERP framework's marker of data objects whose changes are tracked.
package com.zirius.dataObjects.interfaces;

public interface ZiriusModifiedTrackedObject {
}
