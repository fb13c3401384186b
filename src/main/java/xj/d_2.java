/*
 * Empty abstract generic class with no members.
 */
package xj;

public abstract class d_2<T> {
}
