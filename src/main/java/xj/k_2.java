/*
 * Single-result observer: success or error, plus a disposable handle passed through a.
 */
package xj;

public interface k_2<T> {
    void onError(Throwable error);

    void onSuccess(T value);

    void a(ak.b_2 disposable);
}
