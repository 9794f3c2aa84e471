/*
 * Backend API environments, each with an integer code and host, looked up by code.
 */
package com.torraria.service.network

enum class NapiV3Environment(val code: Int, val baseUrl: String) {
    Development(1, "napi.dev.torraria.com"),
    Staging(2, "napi.stg.torraria.com"),
    Production(3, "api.torraria.com"),
    ;

    companion object {
        const val PREFS_PATH = "napiv3_environment"

        private val defaultEnv = Production
        val default: NapiV3Environment get() = defaultEnv
        /**
         * An unknown code, such as 0 or 4, falls back to Production.
         */
        fun findByCode(code: Int) = entries.firstOrNull { it.code == code } ?: default
        @JvmStatic
        fun fromCode(code: Int) = findByCode(code)
    }
}
