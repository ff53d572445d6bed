/*
 * Turns the profile into JSON and back so it can be kept as a string; both directions use the same
 * four keys, so a round trip gives an equal Account.
 */
package model

import org.json.JSONObject

/**
 * The signed-in user's profile as getProfile returns it. It is saved across recreation as the JSON
 * text of toJson, under the same keys as the API reply.
 */
data class Account(val avatarUrl: String?, val username: String?, val firstName: String?, val lastName: String?) {
    /**
     * JSONObject.put with a null value leaves the key out, which fromJson reads back as null.
     */
    fun toJson(): JSONObject = JSONObject().put("avatar", avatarUrl).put("username", username)
        .put("firstName", firstName).put("lastName", lastName)

    companion object {
        /** Reads the text of toJson back; null text gives null. */
        fun fromJson(json: String?): Account? {
            if (json == null) return null
            val o = JSONObject(json)
            // isNull covers both a missing key and an explicit JSON null, so either gives a null
            // field instead of optString's default.
            fun field(key: String) = if (o.isNull(key)) null else o.optString(key)
            return Account(field("avatar"), field("username"), field("firstName"), field("lastName"))
        }
    }
}
