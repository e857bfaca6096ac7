/*
 * Holds the name, email and password typed into an email sign-up form and checks them: one test
 * for any empty field, one for the email against Android's EMAIL_ADDRESS pattern, and one for the
 * name's length, digits, word count and forbidden punctuation.
 */
package com.galreria.mvp.model;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Pattern;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public final class EmailSignupFormModel {

    private final String name;
    private final String email;
    private final String password;

    public boolean isEmptyFields() {
        return TextUtils.isEmpty(name) || TextUtils.isEmpty(email) || TextUtils.isEmpty(password);
    }

    public boolean isEmailValid() {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public boolean isNameValid() {
        return checkName(name);
    }

    private boolean checkName(String name) {
        // characters that are not allowed anywhere in a name
        String forbiddenCharsPattern =
                "[\\^<,\\-\\_\\\"@\\/\\{\\}\\(\\)\\*\\$%\\?=>:\\|;.!%±~§#]";
        String digitPattern = "[0-9]";
        if (name.length() < 2 || name.length() > 25) {
            return false;
        }
        if (Pattern.matches(".*" + digitPattern + ".*", name))
            return false;

        // Splitting on single spaces, "Ann Marie Lee" gives three words and is rejected, while a 2
        // to 25 character name with one space passes this step.
        String[] words = name.split(" ");

        if (words.length > 2) return false;

        if (Pattern.matches(".*" + forbiddenCharsPattern + ".*", name)) return false;


        return true;
    }
}
