/*
 * Mutable Lombok bean; each verified flag starts false and belongs to the contact value declared
 * just before it.
 */
package com.galreria.widget.model;

import lombok.Data;

/**
 * The e-mail address and phone number shown on the contact information screen, each with its
 * verification state.
 */
@Data
public class ContactInformationModel {
    String email;
    boolean emailVerified;
    String phoneNumber;
    boolean phoneVerified;
}
