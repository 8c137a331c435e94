/*
 * Deletes the stored files of a batch of submitted reports, but only when the response has no
 * error and its JSON holds success true. A JSON parse failure is swallowed, so the files stay in
 * place.
 */
package app.reports

import anr.AnrReport
import anr.AnrUtils
import app.network.HttpClient
import app.network.HttpResponse
import org.json.JSONException

class ValidReportsListener(private val validReports: List<AnrReport>) : HttpClient.Callback {

    override fun onResponse(response: HttpResponse) {
        try {
            if (response.error == null) {
                val json = response.json
                if (json?.getBoolean("success") == true) {
                    validReports.forEach { report ->
                        AnrUtils.delete(report.path)
                    }
                }
            }
        } catch (expected: JSONException) {
        }
    }
}
