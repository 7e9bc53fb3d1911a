/*
 * A generic store contract: queries, updates and removals all take a Specification, except remove,
 * which takes a key of type K.
 */
package org.lorvaria.mediation.am.db;

/**
 * A store of items of type T, read and changed through {@link Specification}s; K identifies what
 * {@link #remove(Object)} deletes.
 */
public interface Repository<T, K> {

    T query(Specification specification);

    long add(T items);

    long update(Specification specification);

    long remove(Specification specification);

    long remove(K key);
}
