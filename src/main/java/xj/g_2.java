/*
 * Observer callbacks: values, an error or completion, plus a disposable handle passed through a.
 */
package xj;

public interface g_2<T> {
    void onComplete();

    void onError(Throwable error);

    void onNext(T value);

    void a(ak.b_2 disposable);
}
