/*
 * Stand-in for Realm's RealmResults (see Realm). Like the real one it is live: size and get run
 * the query again, so deleted objects drop out. An iterator walks a snapshot, so objects may be
 * deleted while iterating.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final Comparator<E> comparator;

    RealmResults(RealmQuery<E> query, Comparator<E> comparator) {
        this.query = query;
        this.comparator = comparator;
    }

    @Override
    public E get(int index) {
        return query.evaluate(comparator).get(index);
    }

    @Override
    public int size() {
        return query.evaluate(comparator).size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(query.evaluate(comparator)).iterator();
    }
}
