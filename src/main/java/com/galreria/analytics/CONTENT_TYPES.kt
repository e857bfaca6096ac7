/*
 * Groups string constants that name content categories for the analytics package.
 */
package com.galreria.analytics

object CONTENT_TYPES {
    const val TRIPS = "TRIPS"
    const val OTHER = "OTHER"
    const val MESSAGING = "MESSAGING"
    const val LOCALS = "LOCALS"
    const val PROFILE = "PROFILE"
}
