package app.staging

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.facebook.GraphRequest
import java.io.File
import java.io.FileNotFoundException
import m4.a_2
import m4.l
import m4.t_2
import m4.z_2

@Throws(FileNotFoundException::class)
fun createStagingRequest(
        accessToken: a_2,
        imageUri: Uri,
        callback: GraphRequest.Callback
): t_2 {

    val uriPath = imageUri.path

    // A file URI without a path falls through to the error below.
    if ("file" == imageUri.scheme && uriPath != null) {
        val file = File(uriPath)
        // Throws FileNotFoundException when the file is missing, hence the @Throws.
        val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        val attachment = t_2.f(descriptor)
        val parameters = Bundle(1)
        parameters.putParcelable("file", attachment)
        return t_2(accessToken, "me/staging_resources", parameters, z_2.POST, callback)
    } else if ("content" == imageUri.scheme) {
        // Content URIs are passed on as the Uri itself.
        val attachment = t_2.f(imageUri)
        val parameters = Bundle(1)
        parameters.putParcelable("file", attachment)
        return t_2(accessToken, "me/staging_resources", parameters, z_2.POST, callback)
    } else {
        // Any other scheme, including none, is rejected.
        throw l("The image Uri must be either a file:// or content:// Uri")
    }
}
