/*
 * Wraps each BoundedPool acquire and release in a lock on one private object. Only one thread at a
 * time then reads or changes the pool's array and count.
 */
package app.pool;

/*
 * 和 BoundedPool 的定义差不多，就是在它的基础上加上了线程安全机制
 * 核心是使用了 synchronized（锁） 通过锁机制保证每次只有一个进行操作工作。避免对象池的混乱
 */
public class SynchronizedPool<T> extends BoundedPool<T> {
    private final Object lock;

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
        lock = new Object();
    }

    @Override
    public T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

    @Override
    public boolean release(T instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }
}
