/*
 * Empty final class named R$array; it declares no members.
 */
package org.fentavik;

public final class R$array {}
