/*
 * Reads the device's Android ID and passes it to startChat on the repository's chatObdaRelService.
 */
package app.user.repository

import android.provider.Settings

internal class DeviceIdRegistration(
    private val repository: UserRepository
) {

    suspend fun register() {
        // Any failure in either step is caught and dropped, so register never throws.
        runCatching {
            val deviceId = Settings.Secure.getString(
                repository.context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            val service = repository.chatObdaRelService
            service.startChat(deviceId)
        }
    }
}
