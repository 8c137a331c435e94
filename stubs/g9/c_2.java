// Stand-in for ZXing's R8-renamed Aztec HighLevelEncoder (g9.c_2): a = the text's bytes; d = the code of each byte
// in each mode (0 = none), e = the shift codes between modes (-1 = none), a(states) drops states another one beats.
// ZXing stays off the classpath.
package g9;

import java.util.Arrays;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * ZXing's class also encodes the whole text into bits; this one has only its tables and the
 * pruning of states.
 */
public final class c_2 {
  static final int UPPER = 0;
  static final int LOWER = 1;
  static final int DIGIT = 2;
  static final int MIXED = 3;
  static final int PUNCT = 4;

  /** Latch codes between modes: low 16 bits the code, high 16 bits its length. */
  static final int[][] LATCH = {
    {0, (5 << 16) + 28, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + (29 << 5) + 30},
    {(9 << 16) + (30 << 4) + 14, 0, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + (29 << 5) + 30},
    {(4 << 16) + 14, (9 << 16) + (14 << 5) + 28, 0, (9 << 16) + (14 << 5) + 29,
        (14 << 16) + (14 << 10) + (29 << 5) + 30},
    {(5 << 16) + 29, (5 << 16) + 28, (10 << 16) + (29 << 5) + 30, 0, (5 << 16) + 30},
    {(5 << 16) + 31, (10 << 16) + (31 << 5) + 28, (10 << 16) + (31 << 5) + 30, (10 << 16) + (31 << 5) + 29, 0},
  };

  public static final int[][] d = new int[5][256];
  public static final int[][] e = new int[6][6];

  static {
    d[UPPER][' '] = 1;
    for (int ch = 'A'; ch <= 'Z'; ch++) {
      d[UPPER][ch] = ch - 'A' + 2;
    }
    d[LOWER][' '] = 1;
    for (int ch = 'a'; ch <= 'z'; ch++) {
      d[LOWER][ch] = ch - 'a' + 2;
    }
    d[DIGIT][' '] = 1;
    for (int ch = '0'; ch <= '9'; ch++) {
      d[DIGIT][ch] = ch - '0' + 2;
    }
    d[DIGIT][','] = 12;
    d[DIGIT]['.'] = 13;
    int[] mixed = {'\0', ' ', 1, 2, 3, 4, 5, 6, 7, '\b', '\t', '\n', 11, '\f', '\r', 27, 28, 29, 30, 31, '@', '\\',
        '^', '_', '`', '|', '~', 127};
    for (int i = 0; i < mixed.length; i++) {
      d[MIXED][mixed[i]] = i;
    }
    int[] punct = {'\0', '\r', '\0', '\0', '\0', '\0', '!', '"', '#', '$', '%', '&', '\'', '(', ')', '*', '+', ',',
        '-', '.', '/', ':', ';', '<', '=', '>', '?', '[', ']', '{', '}'};
    for (int i = 0; i < punct.length; i++) {
      if (punct[i] > 0) {
        d[PUNCT][punct[i]] = i;
      }
    }
    for (int[] row : e) {
      Arrays.fill(row, -1);
    }
    e[UPPER][PUNCT] = 0;
    e[LOWER][PUNCT] = 0;
    e[LOWER][UPPER] = 28;
    e[MIXED][PUNCT] = 0;
    e[DIGIT][PUNCT] = 0;
    e[DIGIT][UPPER] = 15;
  }

  public final byte[] a;

  public c_2(byte[] text) {
    this.a = text;
  }

  public static Collection<e_2> a(Iterable<e_2> states) {
    Deque<e_2> result = new LinkedList<>();
    for (e_2 newState : states) {
      boolean add = true;
      for (Iterator<e_2> iterator = result.iterator(); iterator.hasNext(); ) {
        e_2 oldState = iterator.next();
        if (oldState.isBetterThanOrEqualTo(newState)) {
          add = false;
          break;
        }
        if (newState.isBetterThanOrEqualTo(oldState)) {
          iterator.remove();
        }
      }
      if (add) {
        result.addFirst(newState);
      }
    }
    return result;
  }
}
