package app.pool;

/**
 * The pooled state of a {@link FactoryPools.Poolable} object; {@link PoolState} is the one kind.
 */
public abstract class PoolStateHolder {

    public static final class PoolState extends PoolStateHolder {
        /** True while the object sits in the pool, false once it has been acquired. */
        public volatile boolean isPooled;
    }
}
