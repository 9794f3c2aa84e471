/*
 * Token reply envelope; the secondary constructor fills in the token type tag itself.
 */
package com.zentevio.playlist.gpt

import androidx.annotation.Keep

@Keep
data class GPTMessageToken(
    val type: String,
    val data: GPTMessage.Data.Token
)  {

    constructor(token: String):
            this(GPTMessageType.Token.value, GPTMessage.Data.Token(token))
}
