/*
 * Supplies a fixed set of language names in alphabetical order, both as lowercase codes and as
 * title-cased display strings. Each array is built on first request and cached in a static field,
 * without synchronization. getLanguages derives from getLanguageCodes, so index i refers to the
 * same language in both arrays. Callers receive the cached arrays themselves, so writing into one
 * changes later results.
 */
package com.galreria.util;

import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class LanguageUtils {

    /**
     * Listed in no particular order; getLanguageCodes sorts a copy, so the order here has no
     * effect on output.
     */
    private static String[] languageCodes = new String[]{
                "afrikaans",
                "arabic",
                "danish",
                "german",
                "belorussian",
                "dutch",
                "greek",
                "japanese",
                "portuguese",
                "italian",
                "polish",
                "spanish",
                "swedish",
                "bulgarian",
                "english",
                "hebrew",
                "korean",
                "romanian",
                "thai",
                "catalan",
                "estonian",
                "hindi",
                "latvian",
                "russian",
                "turkish",
                "chinese",
                "filipino",
                "hungarian",
                "lithuanian",
                "serbian",
                "ukrainian",
                "croatian",
                "finnish",
                "icelandic",
                "norwegian",
                "slovak",
                "urdu",
                "czech",
                "french",
                "indonesian",
                "persian",
                "slovenian",
                "vietnamese",

                "nepali",
                "armenian",
                "kurdish",
                "bengali",
                "bosnian",
                "georgian",
                "punjabi",
                "luxembourgish"
    };

    private static String[] sortedLanguageCodes;
    private static String[] titleCasedLanguages;

    public static String[] getLanguages() {
        if (titleCasedLanguages == null) {
            List<String> languages = Lists.newArrayList(getLanguageCodes());
            // Collections2.transform returns a lazy view, so toTitleCase actually runs once per
            // element when the view is copied into the ArrayList.
            Collection<String> titleCased = Collections2.transform(languages, Utils::toTitleCase);
            titleCasedLanguages = new ArrayList<>(titleCased).toArray(new String[0]);
        }
        return titleCasedLanguages;
    }

    public static String[] getLanguageCodes() {
        if (sortedLanguageCodes == null) {
            // Lists.newArrayList copies the array, so sorting leaves languageCodes itself
            // untouched.
            List<String> languages = Lists.newArrayList(languageCodes);
            // Natural String order; since every entry is lowercase, this is plain alphabetical
            // order.
            Collections.sort(languages);
            sortedLanguageCodes = languages.toArray(new String[0]);
        }
        return sortedLanguageCodes;
    }


}
