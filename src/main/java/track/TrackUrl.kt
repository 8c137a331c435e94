package track

/** A tracking URL waiting to be sent: its id, the URL, whether it has placeholders to fill, and the retries left. */
class TrackUrl(val id: String, val url: String, val replaceHolder: Boolean, val retry: Int)
