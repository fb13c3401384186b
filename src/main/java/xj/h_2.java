/*
 * Abstract scheduler base class. Subclasses supply a worker from b(). d, e and c obtain a new
 * worker on each call and schedule a Runnable on it. One-shot tasks are wrapped in a_2, which
 * calls the worker's c() when the task ends. Periodic tasks are wrapped in b_2, which can be
 * stopped by its own c(). The nested worker class c_2 builds periodic repetition on its single d()
 * method: a task reschedules itself after each run and rebases its timing when the clock jumps
 * beyond a tolerance read from a system property.
 */
package xj;

import java.util.concurrent.TimeUnit;

public abstract class h_2 {
    /**
     * Drift tolerance in nanoseconds, taken from the long property rx2.scheduler.drift-tolerance
     * read as minutes; the default of 15 gives 900,000,000,000 ns.
     */
    static final long b = TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15).longValue());
    /**
     * When the boolean property rx2.scheduler.use-nanotime is set, a(TimeUnit) reads
     * System.nanoTime instead of the wall clock.
     */
    static boolean a = Boolean.getBoolean("rx2.scheduler.use-nanotime");

    /**
     * Periodic task wrapper returned by e(): once c() sets the volatile flag e, later runs skip
     * the wrapped Runnable, and c() also forwards to the worker.
     */
    static final class b_2 implements ak.b_2, Runnable {
        volatile boolean e;
        final Runnable c;
        final c_2 d;

        b_2(Runnable runnable, c_2 worker) {
            this.c = runnable;
            this.d = worker;
        }

        @Override
        public void c() {
            this.e = true;
            this.d.c();
        }

        @Override
        public void run() {
            // Checked on every run, so a c() call from another thread suppresses all later
            // executions; volatile makes that write visible to the running thread.
            if (!this.e) {
                try {
                    this.c.run();
                } catch (Throwable throwable) {
                    // On failure, hands the throwable to bk.a_2.b, calls the worker's c(), then
                    // rethrows whatever hk.b_2.c returns for it.
                    bk.a_2.b(throwable);
                    this.d.c();
                    throw hk.b_2.c(throwable);
                }
            }
        }
    }

    /**
     * One-shot task wrapper returned by d(): it records the running thread in e so that c() can
     * tell whether it is being called from inside the task.
     */
    static final class a_2 implements ak.b_2, Runnable {
        Thread e;
        final Runnable c;
        final c_2 d;

        a_2(Runnable runnable, c_2 worker) {
            this.c = runnable;
            this.d = worker;
        }

        @Override
        public void c() {
            // When called on the thread that is running the task and the worker is the schedulers
            // f_2 type, that worker's i() is called instead of c().
            if (this.e == Thread.currentThread()) {
                c_2 worker = this.d;
                if (worker instanceof io.reactivex.internal.schedulers.f_2) {
                    ((io.reactivex.internal.schedulers.f_2) worker).i();
                    return;
                }
            }
            this.d.c();
        }

        @Override
        public void run() {
            this.e = Thread.currentThread();
            try {
                this.c.run();
            } finally {
                // Runs whether the task returns or throws, and before e is cleared, so this call
                // always takes the same-thread branch above.
                c();
                this.e = null;
            }
        }
    }

    /**
     * Current time in the requested unit; convert truncates, so with the wall clock and
     * TimeUnit.SECONDS a reading of 1,500 ms becomes 1.
     */
    static long a(TimeUnit unit) {
        if (a) {
            return unit.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
        }
        return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    public abstract c_2 b();

    /**
     * Each call gets its own worker; the returned wrapper is the handle whose c() reaches that
     * worker.
     */
    public ak.b_2 d(Runnable runnable, long delay, TimeUnit unit) {
        c_2 worker = b();
        a_2 task = new a_2(ik.a_2.r(runnable), worker);
        worker.d(task, delay, unit);
        return task;
    }

    public ak.b_2 e(Runnable runnable, long initialDelay, long period, TimeUnit unit) {
        c_2 worker = b();
        b_2 task = new b_2(ik.a_2.r(runnable), worker);
        ak.b_2 scheduled = worker.e(task, initialDelay, period, unit);
        // If the worker returns dk.c_2.INSTANCE, that value is passed back unchanged; otherwise
        // the caller gets the b_2 wrapper.
        return scheduled == dk.c_2.INSTANCE ? scheduled : task;
    }

    /**
     * Immediate scheduling: delegates to d with a zero delay.
     */
    public ak.b_2 c(Runnable runnable) {
        return d(runnable, 0, TimeUnit.NANOSECONDS);
    }

    /**
     * Worker base class: subclasses provide d(), while b() and the periodic e() are built on it
     * and a() reads the shared clock.
     */
    public static abstract class c_2 implements ak.b_2 {
        /**
         * Self-rescheduling periodic task: f counts completed periods, g holds the clock reading
         * at the last run, k is the start the schedule is measured from, and e is the period, all
         * in nanoseconds.
         */
        final class a_2 implements Runnable {
            long f;
            final Runnable c;
            final dk.e_2 d;
            final long e;
            long g;
            long k;

            a_2(long start, Runnable runnable, long now, dk.e_2 sequential, long period) {
                this.c = runnable;
                this.d = sequential;
                this.e = period;
                this.g = now;
                this.k = start;
            }

            @Override
            public void run() {
                long next;
                this.c.run();
                // Reschedules only while d.a() returns false.
                if (!this.d.a()) {
                    long now = c_2.this.a(TimeUnit.NANOSECONDS);
                    long drift = h_2.b;
                    long last = this.g;
                    // Rebase the schedule when the clock moved beyond the drift tolerance
                    if (now + drift < last || now >= last + this.e + drift) {
                        // Example with a 1 s period and a 15 min tolerance: after a 20 min forward
                        // jump, next becomes now plus 1 s and k is reset to next minus the period
                        // times the new count, so later runs continue from the new time.
                        next = this.e + now;
                        long period = this.e;
                        long count = this.f + 1;
                        this.f = count;
                        this.k = next - (period * count);
                    } else {
                        // In the normal case next is measured from the fixed start, so a late run
                        // does not push later ones back; for example, k 0, period 100 ms and f
                        // becoming 3 give next = 300 ms.
                        long start = this.k;
                        long count = this.f + 1;
                        this.f = count;
                        next = start + (count * this.e);
                    }
                    this.g = now;
                    // The delay next - now is negative when the run ended after next; the new
                    // handle is passed to d.b.
                    this.d.b(c_2.this.d(this, next - now, TimeUnit.NANOSECONDS));
                }
            }
        }

        public abstract ak.b_2 d(Runnable runnable, long delay, TimeUnit unit);

        public long a(TimeUnit unit) {
            return h_2.a(unit);
        }

        public ak.b_2 b(Runnable runnable) {
            return d(runnable, 0, TimeUnit.NANOSECONDS);
        }

        /**
         * The handle from the first schedule goes into first through b(), later handles go into
         * sequential from the task's run, and sequential is what the caller receives.
         */
        public ak.b_2 e(Runnable runnable, long initialDelay, long period, TimeUnit unit) {
            dk.e_2 first = new dk.e_2();
            dk.e_2 sequential = new dk.e_2(first);
            Runnable wrapped = ik.a_2.r(runnable);
            long periodNanos = unit.toNanos(period);
            long now = a(TimeUnit.NANOSECONDS);
            // The start is now plus the initial delay; for example, now 1,000 ns, an initial delay
            // of 500 ns and a period of 200 ns give runs at 1,500, 1,700 and 1,900 when no drift
            // occurs.
            a_2 task = new a_2(now + unit.toNanos(initialDelay), wrapped, now, sequential, periodNanos);
            ak.b_2 scheduled = d(task, initialDelay, unit);
            // When d() returns dk.c_2.INSTANCE, that value goes straight back and neither holder
            // is used.
            if (scheduled == dk.c_2.INSTANCE) {
                return scheduled;
            }
            first.b(scheduled);
            return sequential;
        }
    }
}
