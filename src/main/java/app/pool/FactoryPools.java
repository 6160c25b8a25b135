package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

/**
 * Static helpers for building object pools that fall back to a factory when the backing pool
 * yields nothing.
 */
public final class FactoryPools {
    private static final String TAG = "FactoryPools";

    /**
     * One shared no-op listener, handed out for every element type by emptyListener().
     */
    public static final ResetListener<Object> EMPTY_LISTENER = new ResetListener<Object>() {
        @Override
        public void onReset(Object object) {
            // Do nothing.
        }
    };

    /**
     * A factory interface for creating new objects for a pool.
     *
     * @param <T> The type of object the factory can create.
     */
    public interface PoolFactory<T> {
        T createItem();
    }

    /**
     * Implemented by objects whose pooled state is tracked by the pool: the state is marked
     * as pooled when the object is released and as not pooled when it is acquired.
     */
    public interface Poolable {
        PoolStateHolder getPoolState();
    }

    /**
     * Called with every object that is released to the pool.
     *
     * @param <T> The type of object that will be reset.
     */
    public interface ResetListener<T> {
        void onReset(T object);
    }

    /**
     * Returns a new {@link Pools.Pool} bounded to the given size
     * and using the provided factory to produce new objects when needed.
     *
     * @param maxPoolSize The maximum size of the pool.
     * @param factory The factory to use to create new objects when needed.
     */
    public static <T extends Poolable> Pools.Pool<T> create(int maxPoolSize,
            PoolFactory<T> factory) {
        // maxPoolSize is passed straight through; this method does not check it.
        Pools.Pool<T> pool = new Pools.SynchronizedPool<>(maxPoolSize);
        return new BoundedPool<T>(pool, factory, FactoryPools.<T>emptyListener());
    }

    /**
     * The cast is unchecked, but it holds for any T because onReset never touches its argument.
     */
    @SuppressWarnings("unchecked")
    private static <T> ResetListener<T> emptyListener() {
        return (ResetListener<T>) EMPTY_LISTENER;
    }

    /**
     * Wraps a pool with a factory fallback, pooled-state tracking and a reset hook on release.
     */
    public static final class BoundedPool<T> implements Pools.Pool<T> {
        public final Pools.Pool<T> delegate;
        public final PoolFactory<T> factory;
        public final ResetListener<T> resetListener;

        public BoundedPool(
                Pools.Pool<T> pool,
                PoolFactory<T> factory,
                ResetListener<T> resetListener) {
            delegate = pool;
            this.factory = factory;
            this.resetListener = resetListener;
        }

        @Override
        public T acquire() {
            T result = delegate.acquire();
            // Null from the delegate means nothing could be reused, so a fresh item is built
            // instead.
            if (result == null) {
                result = factory.createItem();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            // The holder must be a PoolStateHolder.PoolState, otherwise this cast throws
            // ClassCastException.
            if (result instanceof Poolable) {
                ((PoolStateHolder.PoolState) ((Poolable) result).getPoolState()).isPooled = false;
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            // The state is flagged and the listener runs before the delegate sees the instance,
            // even if the delegate then returns false.
            if (instance instanceof Poolable) {
                ((PoolStateHolder.PoolState) ((Poolable) instance).getPoolState()).isPooled = true;
            }
            resetListener.onReset(instance);
            return delegate.release(instance);
        }
    }
}
