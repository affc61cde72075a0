package com.renlanix.sdk;

public class RenlanixException extends RuntimeException {
	public RenlanixException(String message) {
		super(message);
	}
}
