/*
 * Contract for handing out and taking back reusable instances.
 */
package app.pool;

/*
 * 这是一个简单的对象池定义
 */
public interface ObjectPool<T> {

    T acquire();

    boolean release(T instance);

}
