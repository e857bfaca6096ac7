/*
 * Holds a verified flag and an optional phone number split into country code and number. The outer
 * getPhoneNumberValue delegates to the nested one, and both return null whenever a part is
 * missing.
 */
package com.galreria.api.entity;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class PhoneSettings {

    boolean verified;

    /**
     * Read from the JSON key "value" and may be null.
     */
    @SerializedName("value")
    @Nullable
    PhoneFields phoneFields;

    @Data
    @AllArgsConstructor
    public static class PhoneFields {
        String code;
        String number;

        public String getPhoneNumberValue() {
            if (code == null || number == null) {
                return null;
            }
            // Concatenates with no separator, so code "44" with number "7700" gives "+447700".
            return "+" + code + number;
        }
    }

    @Nullable
    public String getPhoneNumberValue() {
        if (phoneFields == null) {
            return null;
        }
        return phoneFields.getPhoneNumberValue();
    }
}
