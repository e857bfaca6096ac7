/*
 * Mutable holder for a phone number change; dial code and number are filled from phone settings,
 * while the verification code is set separately.
 */
package com.galreria.mvp.model;

import androidx.annotation.Nullable;

import com.galreria.api.entity.PhoneSettings;

import lombok.Data;

@Data
public class UpdatePhoneNumberViewModel {

    @Nullable
    private String dialCode;
    @Nullable
    private String phoneNumber;
    private String verificationCode;

    /**
     * Null settings or missing phone fields clear both values rather than keeping the old ones.
     */
    public void setPhoneFields(@Nullable PhoneSettings settings) {
        if (settings != null && settings.getPhoneFields() != null) {
            PhoneSettings.PhoneFields fields = settings.getPhoneFields();
            this.dialCode = fields.getCode();
            this.phoneNumber = fields.getNumber();
        } else {
            this.dialCode = null;
            this.phoneNumber = null;
        }
    }
}
