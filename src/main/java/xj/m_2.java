/*
 * Single-value source contract: a receives a k_2 observer of T or a supertype.
 */
package xj;

public interface m_2<T> {
    void a(k_2<? super T> observer);
}
