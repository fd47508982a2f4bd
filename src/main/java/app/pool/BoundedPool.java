/*
 * Keeps up to a fixed number of reusable objects in an array used as a stack. release pushes an
 * instance on top and acquire pops the one most recently released. Nothing here locks, so a pool
 * shared across threads needs outside locking, which SynchronizedPool adds.
 */
package app.pool;

/*
 * 定义一个对象池的实现
 * 本身是非线程安全的
 */

public class BoundedPool<T> implements ObjectPool<T> {
    /** 当前对象池中的数量的指示 */
    private int size;

    /**
     * Slots 0 to size-1 hold pooled instances, and every slot from size upward is null.
     */
    private final Object[] items;

    /**
     * 对象池最多只能存在 maxPoolSize 个对象
     */
    public BoundedPool(int maxPoolSize) {
        if (maxPoolSize <= 0)
            throw new IllegalArgumentException("The max pool size must be > 0");
        items = new Object[maxPoolSize];
    }

    /**
     * 对象池中是否包含了 地址要求一样
     */
    @SuppressWarnings("unchecked")
    private boolean contains(T instance) {
        for (int i = 0; i < size; i++) {
            // Compares by identity, so an equal but distinct object counts as absent.
            if (items[i] == instance)
                return true;
        }
        return false;
    }

    /**
     * 获取对象池中的空闲对象
     */
    @Override
    @SuppressWarnings("unchecked")
    public T acquire() {
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            Object instance = items[lastPooledIndex];
            // Clearing the slot keeps the invariant that slots at size and above are null.
            items[lastPooledIndex] = null;
            size--;

            return (T) instance;
        }

        return null;
    }

    @Override
    public boolean release(T instance) {
        if (contains(instance)) {
            throw new IllegalStateException("Already in the pool!");
        }

        boolean added = false;

        if (size < items.length) {
            items[size] = instance;
            size++;
            added = true;
        }

        return added;
    }
}
