// Stand-in for the closed SDK's integer helper (arith.IntMath). Not served.
package arith;

public final class IntMath {
  private IntMath() {}

  /** a * b / c + d in integer arithmetic. */
  public static int mulDivAdd(int a, int b, int c, int d) {
    return a * b / c + d;
  }
}
