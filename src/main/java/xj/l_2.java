/*
 * Callback that receives a j_2 emitter and may throw any Exception.
 */
package xj;

public interface l_2<T> {
    void a(j_2<T> emitter) throws Exception;
}
