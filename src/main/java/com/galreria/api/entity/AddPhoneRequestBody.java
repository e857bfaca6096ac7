/*
 * Request body that wraps a country code and number in a nested phone object.
 */
package com.galreria.api.entity;

import lombok.Data;

@Data
public class AddPhoneRequestBody {
    PhoneSettings.PhoneFields phone;

    public AddPhoneRequestBody(String ccode, String number) {
        phone = new PhoneSettings.PhoneFields(ccode, number);
    }

}
