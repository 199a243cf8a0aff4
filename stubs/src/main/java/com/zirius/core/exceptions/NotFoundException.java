// Stand-in for the ERP framework's checked "not found" exception.
package com.zirius.core.exceptions;

public class NotFoundException extends Exception {
	public NotFoundException(String message) {
		super(message);
	}
}
