/*
 * Immutable email and password pair from a login form, with checks for blank fields and for email
 * format.
 */
package com.galreria.mvp.model;

import android.text.TextUtils;
import android.util.Patterns;

import lombok.Data;

@Data
public final class EmailLoginFormModel {
	private final String email;

	private final String password;

	public boolean isEmptyFields() {
		return TextUtils.isEmpty(email)
			|| TextUtils.isEmpty(password);
	}

	public boolean isEmailValid() {
		// Call only after isEmptyFields is false, since matching a null email throws.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
