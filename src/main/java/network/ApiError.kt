package network

/**
 * What an error callback receives: the HTTP status (0 when no reply arrived), the server's
 * "error" text or else the failure's own message, and the reply's JSON when there was one.
 */
class ApiError(val code: Int, val message: String?, val response: org.json.JSONObject?)
