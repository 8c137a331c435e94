package app.network

import org.json.JSONObject

/** The outcome of an HTTP call: an error text when it failed, else the JSON body (null when there was none). */
class HttpResponse(val error: String?, val json: JSONObject?)
