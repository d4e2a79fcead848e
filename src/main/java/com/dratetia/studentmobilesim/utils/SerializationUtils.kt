package com.dratetia.studentmobilesim.utils

import kotlinx.serialization.json.Json

/** The app's JSON settings for data that does not come through the Retrofit services. */
object SerializationUtils {
    /** Unknown keys are skipped, and nulls and bad values fall back to the fields' defaults. */
    val json: Json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        explicitNulls = false
    }
}
