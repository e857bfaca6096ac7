/*
 * Carries the text of one support message, set by its only constructor.
 */
package com.galreria.api.entity;

public class CreateSupportMessageParams {
	String content;

	public CreateSupportMessageParams(String content) {
		this.content = content;
	}
}
