/*
 * Maps the values 0 to 15 to lower-case hex digit characters.
 */
package unnamed;

/**
 * Lower-case hexadecimal digits.
 */
public final class Hex {
    public static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private Hex() {}
}
