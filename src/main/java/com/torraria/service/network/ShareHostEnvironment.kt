/*
 * Share host environments, each with an integer code and host, looked up by code.
 */
package com.torraria.service.network

enum class ShareHostEnvironment(val code: Int, val baseUrl: String) {
    Development(1, "play.dev.torraria.com"),
    Staging(2, "play.stg.torraria.com"),
    Production(3, "play.torraria.com")
    ;

    companion object {
        const val PREFS_PATH = "share_host_environment"

        private val defaultEnv = Production
        val default: ShareHostEnvironment get() = defaultEnv
        /**
         * An unknown code, such as 0 or 4, falls back to Production instead of failing.
         */
        fun findByCode(code: Int) = entries.firstOrNull { it.code == code } ?: default
        @JvmStatic
        fun fromCode(code: Int) = findByCode(code)
    }
}
