/*
 * Single-result callbacks: one success value or one error.
 */
package xj;

public interface j_2<T> {
    void onError(Throwable error);

    void onSuccess(T value);
}
