/*
 * Builds an AppConfig from an app link URI's query parameters and returns null if any step throws.
 * The onboarding id is required. The boolean flags fall back to defaults when absent, and login
 * types and featured local ids come from repeated parameters. Both list helpers catch their own
 * errors and return empty lists, so a bad value empties that list instead of failing the whole
 * parse.
 */
package com.galreria.util

import android.net.Uri

import com.google.common.collect.Collections2
import com.google.common.collect.Lists
import com.galreria.api.entity.AppConfig
import com.galreria.api.entity.LoginType

import timber.log.Timber

class AppLinkDataParser {

    val KEY_SHOW_ONBOARDING = "showOnboarding"
    val KEY_ONBOARDING_ID = "onboardingId"
    val KEY_LOGIN = "login"
    val KEY_FEATURED_LOCALS = "featuredLocals"

    fun parse(uriString: String): AppConfig? {
        try {
            val uri = Uri.parse(uriString)
            return with(AppConfig.builder()) {

                // Android treats "false" and "0" (in any case) as false and any other present
                // value as true. An absent key gives true here but false for the update flags
                // below.
                showOnboarding(uri.getBooleanQueryParameter(KEY_SHOW_ONBOARDING, true))

                // A missing or non-numeric onboardingId makes Integer.valueOf throw
                // NumberFormatException, so parse returns null.
                onboardingId(Integer.valueOf(uri.getQueryParameter(KEY_ONBOARDING_ID))!!)

                val loginStrings = uri.getQueryParameters(KEY_LOGIN)
                login(parseLogins(loginStrings))

                val featuredLocalsStrings = uri.getQueryParameters(KEY_FEATURED_LOCALS)
                featuredLocals(parseFeaturedLocals(featuredLocalsStrings))

                appUpdateRequired(uri.getBooleanQueryParameter("appUpdateRequired", false))
                appUpdateSuggested(uri.getBooleanQueryParameter("appUpdateSuggested", false))

                build()
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to parse AppConfig from such uri: %s", uriString)
        }
        return null
    }

    private fun parseFeaturedLocals(idStrings: List<String>): List<Long> {
        try {
            // Each parameter value may hold several comma-separated ids
            val features = ArrayList<String>()
            for (idString in idStrings) {
                features.addAll(idString.split(","))
            }

            // Collections2.transform is lazy, so toLong errors surface while newArrayList copies
            // the list, inside this try. For example, "1,2" and "3" give [1, 2, 3], but an empty
            // piece such as in "1,,2" empties the whole list.
            return Lists.newArrayList(Collections2.transform(features, { input -> input.toLong() }))
        } catch (e: Exception) {
            Timber.e(e, "Failed to parse featured locals ids")
            return Lists.newArrayList()
        }

    }

    private fun parseLogins(loginStrings: List<String>): List<LoginType> {
        try {
            // Any exception from PARSE_LOGIN_TYPE, raised during the copy, turns the whole result
            // into an empty list rather than skipping one entry.
            return Lists.newArrayList(Collections2.transform(loginStrings,
                    LoginType.PARSE_LOGIN_TYPE))
        } catch (e: Exception) {
            Timber.e(e, "Failed to parse logins")
            return Lists.newArrayList<LoginType>()
        }

    }
}
