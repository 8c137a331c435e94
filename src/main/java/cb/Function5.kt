/*
 * Marker type for five-argument functions; it declares no invoke member.
 */
package cb

interface Function5<in P1, in P2, in P3, in P4, in P5, out R> : Function<R>
