/*
 * Source contract whose single method receives a g_2 observer of T or a supertype.
 */
package xj;

public interface f_2<T> {
    void b(g_2<? super T> observer);
}
