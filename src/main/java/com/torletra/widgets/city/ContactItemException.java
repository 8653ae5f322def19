/*
 * Checked exception for contact item errors, with or without a message.
 */
package com.torletra.widgets.city;

public class ContactItemException extends Exception {
	public ContactItemException() {

	}

	public ContactItemException(String message) {
		super(message);
	}
}
