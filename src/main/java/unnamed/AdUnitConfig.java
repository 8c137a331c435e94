/*
 * Supplies AdMob ad unit ids for each ad format. The Gson-bound instance fields hold
 * comma-separated ids, which splitIds prefixes with publisherId. When a field is null or empty,
 * each getter falls back to the static adUnitMap read from the as.txt asset, and then to one
 * hard-coded id. Every getter calls loadConfig first, which fills adUnitMap and publisherId, so
 * splitIds sees the loaded publisher id there; called before that, it would use the empty default
 * and give "/id".
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Класс описывает конфигурацию рекламных блоков
 */
public final class AdUnitConfig {
    /**
     * Empty until loadConfig finds an "i" entry; then it holds the text before the first '/' of
     * that entry's first id, so "pub/123" gives "pub".
     */
    public static String publisherId = "";
    /**
     * Stays null until a parse succeeds. Once it is set, loadConfig returns at once; a failed
     * parse leaves it null, so the next call tries again.
     */
    public static HashMap<String, String[]> adUnitMap;
    @Expose
    @SerializedName("banners")
    public String bannerIds;
    @Expose
    @SerializedName("collapsible")
    private String collapsibleIds;
    @Expose
    @SerializedName("interstitials")
    private String interstitialIds;
    @Expose
    @SerializedName("rewardeds")
    private String rewardedIds;
    @Expose
    @SerializedName("native")
    private String nativeIds;
    @Expose
    @SerializedName("bannersBig")
    private String bannerBigIds;
    @Expose
    @SerializedName("appOpen")
    public String appOpenIds;
    
    public AdUnitConfig() {
    }
    
    /**
     * For publisherId "pub", "a,b" gives ["pub/a", "pub/b"]. Spaces are kept, "" gives ["pub/"],
     * and null throws NullPointerException.
     */
    @NonNull
    public static String[] splitIds(String unitIds) {
        String[] ids = unitIds.split(",");
        String[] prefixIds = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            prefixIds[i] = publisherId.concat("/").concat(ids[i]);
        }

        return prefixIds;
    }
    
    public static void loadConfig(Context context) {
        if (adUnitMap != null) {
            return;
        }
        final String ASSET_FILE_NAME = "as.txt";
        String jsonString = null;
        try {
            InputStream stream = context.getAssets().open(ASSET_FILE_NAME);
            // available() is taken as the asset size for a single read. An IOException is only
            // printed and leaves jsonString null, which is still passed to the decryptor.
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            jsonString = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        AdParamsDecryptor adParamsDecryptor = new AdParamsDecryptor("StringUtils.decodeHtml");
        jsonString = adParamsDecryptor.decrypt(jsonString);
        Gson gson = new Gson();
        Type listType = new TypeToken<HashMap<String, String[]>>() {}.getType();
        try {
            adUnitMap = gson.fromJson(jsonString, listType);
        } catch (JsonSyntaxException e) {
            Log.d("TR@CK_Settings", "Ad params parse exception: " + e.getMessage());
        }
        // Without an "i" key, publisherId stays empty; an empty "i" array would throw
        // ArrayIndexOutOfBoundsException.
        if (adUnitMap != null && adUnitMap.containsKey("i")) {
            publisherId = adUnitMap.get("i")[0].split("/")[0];
        } else {
            Log.d("TR@CK_Settings", "Can not init pub id");
        }
    }

    /**
     * Only the first interstitial id is checked for '|', so "x|y" splits into two parts and gives
     * true. The backslashes escape '|', which split treats as regex alternation.
     */
    public boolean hasMultipleInterstitialIds(Context context) {
        String[] unitIds = getInterstitialUnitIds(context);
        String unitId = unitIds[0];
        return unitId.split("\\|").length > 1;
    }
    
    /**
     * Reads bannerBigIds, then the "bb" asset entry, then a fixed id. The getters below follow the
     * same order with their own field and the keys "i", "r" and "n".
     */
    @NonNull
    public String[] getBannerUnitIds(Context context) {
        AdUnitConfig.loadConfig(context);
        if (bannerBigIds == null || bannerBigIds.length() == 0) {
            // fall back to the asset config when no ids are set
            String bannerBigTypeName = "bb";
            String[] unitIds = null;
            if (adUnitMap != null) unitIds = adUnitMap.get(bannerBigTypeName);
            if (unitIds != null && unitIds.length > 0) return unitIds;
            return new String[] {"ca-app-pub-3940256099942544/6300978111"};
        }
        return splitIds(bannerBigIds);
    }
    
    @NonNull
    public String[] getInterstitialUnitIds(Context context) {
        AdUnitConfig.loadConfig(context);
        if (interstitialIds == null || interstitialIds.length() == 0) {
            // fall back to the asset config when no ids are set
            String interstitialUnitTypeName = "i";
            String[] unitIds = null;
            if (adUnitMap != null) unitIds = adUnitMap.get(interstitialUnitTypeName);
            if (unitIds != null && unitIds.length > 0) return unitIds;
            return new String[] {"ca-app-pub-3940256099942544/1033173712"};
        }
        return splitIds(interstitialIds);
    }
    
    @NonNull
    public String[] getRewardedUnitIds(Context context) {
        AdUnitConfig.loadConfig(context);
        if (rewardedIds == null || rewardedIds.length() == 0) {
            // fall back to the asset config when no ids are set
            String rewardedUnitTypeName = "r";
            String[] unitIds = null;
            if (adUnitMap != null) unitIds = adUnitMap.get(rewardedUnitTypeName);
            if (unitIds != null && unitIds.length > 0) return unitIds;
            return new String[] {"ca-app-pub-3940256099942544/5224354917"};
        }
        return splitIds(rewardedIds);
    }
    
    @NonNull
    public String[] getNativeUnitIds(Context context) {
        AdUnitConfig.loadConfig(context);
        if (nativeIds == null || nativeIds.length() == 0) {
            // fall back to the asset config when no ids are set
            String nativeUnitTypeName = "n";
            String[] unitIds = null;
            if (adUnitMap != null) unitIds = adUnitMap.get(nativeUnitTypeName);
            if (unitIds != null && unitIds.length > 0) return unitIds;
            return new String[] {"ca-app-pub-3940256099942544/2247696110"};
        }
        return splitIds(nativeIds);
    }
}
