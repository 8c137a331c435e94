package com.obdarel.testing;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Host part (robolectric.properties): Android's resource lookup by name (AssetManager2::GetResourceId) reads a
 * reference such as "@drawable/spain" with its leading '@', taking the type from it; Robolectric's port of the name
 * parser does not skip the '@' and finds nothing. This shadow drops the '@' before the same lookup
 * (TranslationRepository resolves the language flags of language_list.json this way).
 */
@Implements(value = AssetManager.class, isInAndroidSdk = false)
public class ShadowResourceNameAssetManager extends ShadowArscAssetManager14 {
    @Implementation
    protected static int nativeGetResourceIdentifier(long ptr, String name, String defType, String defPackage) {
        // For example, "@drawable/spain" becomes "drawable/spain". Null and names without '@' pass
        // through unchanged.
        String reference = name != null && name.startsWith("@") ? name.substring(1) : name;
        // The lookup itself is unchanged; only the name it is given differs.
        return ShadowArscAssetManager10.nativeGetResourceIdentifier(ptr, reference, defType, defPackage);
    }
}
