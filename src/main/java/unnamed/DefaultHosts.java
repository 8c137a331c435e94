/*
 * Holds a fixed list of default domains, plus a domainWhiteList array bound by Gson to the JSON
 * key of the same name.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Класс описывает белый список доменов и домены по умолчанию
 */
public final class DefaultHosts {
    /**
     * The array is static and shared; final protects only the reference, not its elements.
     */
    public static final String[] defaultDomains = new String[] {
            "alpha.example",
            "bravo.example",
            "charlie.example",
            "delta.example",
            "echo.example",
            "foxtrot.example",
            "golf.example",
            "hotel.example",
            "india.example",
            "juliet.example"
    };
    @SerializedName("domainWhiteList")
    public String[] domainWhiteList;
}
