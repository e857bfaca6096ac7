/*
 * Request body pairing a social access token with its social id.
 */
package com.galreria.api;

import lombok.Data;

@Data
public class AuthBody {

	String accessToken;
	String socialId;

	public AuthBody(String accessToken, String socialId) {
		this.accessToken = accessToken;
		this.socialId = socialId;
	}
}
