package com.galreria.api.entity;

import lombok.Data;

/**
 * Verification entry of the profile settings. The app reads none of its fields, so none are
 * declared; Gson skips whatever the server sends inside it.
 */
@Data
public class Verification {
}
