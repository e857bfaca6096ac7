/*
 * Three authentication outcomes, named in lowercase exactly as declared.
 */
package com.galreria.api;

public enum AuthenticationStatus {
	logged, registered, restored
}
