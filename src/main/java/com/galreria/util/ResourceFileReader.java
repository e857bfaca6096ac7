/*
 * Wraps a Resources instance and reads a raw resource fully into one String per call.
 */
package com.galreria.util;

import android.content.res.Resources;

import androidx.annotation.RawRes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads raw resource files as UTF-8 text.
 */
public class ResourceFileReader {

    private final Resources resources;

    public ResourceFileReader(Resources resources) {
        this.resources = resources;
    }

    public String readTextFile(@RawRes int resId) throws IOException {
        final StringBuilder text = new StringBuilder();
        // Both streams are closed on return or on failure, and an IOException while reading is
        // passed to the caller.
        try (InputStream inputStream = resources.openRawResource(resId);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            final char[] buffer = new char[8192];
            int read;
            // Only the chars actually read are appended; for example, 10,000 chars arrive as 8,192
            // and then 1,808.
            while ((read = reader.read(buffer)) != -1) {
                text.append(buffer, 0, read);
            }
        }
        return text.toString();
    }
}
