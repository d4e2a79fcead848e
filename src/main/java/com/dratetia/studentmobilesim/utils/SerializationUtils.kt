package com.dratetia.studentmobilesim.utils

import kotlinx.serialization.json.Json

/**
 * The app's kotlinx Json. Unknown keys are skipped, since answers carry more fields than the beans
 * (TokenBean maps are decoded as StudentInfoBean).
 */
object SerializationUtils {
    val json: Json = Json { ignoreUnknownKeys = true; coerceInputValues = true }
}
