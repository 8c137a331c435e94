/*
 * Builds a Graph API POST to me/staging_resources that uploads an image as a PNG-typed attachment
 * under the "file" parameter. The image is read from a local path for file URIs or through the URI
 * itself for content URIs; any other scheme is rejected with FacebookException.
 */
package app.staging

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.facebook.GraphRequest
import java.io.File
import java.io.FileNotFoundException
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.HttpMethod

@Throws(FileNotFoundException::class)
fun createStagingRequest(
        accessToken: AccessToken,
        imageUri: Uri,
        callback: GraphRequest.Callback
): GraphRequest {

    val uriPath = imageUri.path

    // A file URI with a null path fails this test, does not match the content check, and so ends
    // in the exception branch.
    if ("file" == imageUri.scheme && uriPath != null) {
        val file = File(uriPath)
        // Opening a missing file throws FileNotFoundException, which is why the function declares
        // it.
        val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        val attachment = GraphRequest.ParcelableResourceWithMimeType(descriptor, "image/png")
        val parameters = Bundle(1)
        parameters.putParcelable("file", attachment)
        return GraphRequest(accessToken, "me/staging_resources", parameters, HttpMethod.POST, callback)
    } else if ("content" == imageUri.scheme) {
        val attachment = GraphRequest.ParcelableResourceWithMimeType(imageUri, "image/png")
        val parameters = Bundle(1)
        parameters.putParcelable("file", attachment)
        return GraphRequest(accessToken, "me/staging_resources", parameters, HttpMethod.POST, callback)
    } else {
        throw FacebookException("The image Uri must be either a file:// or content:// Uri")
    }
}
