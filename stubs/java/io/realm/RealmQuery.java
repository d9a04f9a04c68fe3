/*
 * Stand-in for Realm's RealmQuery (see Realm). Conditions read the named fields by reflection.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(object -> Objects.equals(Realm.read(object, fieldName), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        conditions.add(object -> Objects.equals(Realm.read(object, fieldName), value));
        return this;
    }

    /** Both ends are included. */
    public RealmQuery<E> between(String fieldName, Date from, Date to) {
        conditions.add(object -> {
            Date date = (Date) Realm.read(object, fieldName);
            return date != null && !date.before(from) && !date.after(to);
        });
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        Comparator<E> comparator = Comparator.comparing(
                object -> (Comparable<Object>) Realm.read(object, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        return new RealmResults<>(this, sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
    }

    public E findFirst() {
        List<E> matches = evaluate(null);
        return matches.isEmpty() ? null : matches.get(0);
    }

    List<E> evaluate(Comparator<E> comparator) {
        List<E> matches = new ArrayList<>();
        for (RealmObject object : new ArrayList<>(realm.table(clazz))) {
            if (conditions.stream().allMatch(condition -> condition.test(object))) {
                matches.add(clazz.cast(object));
            }
        }
        if (comparator != null) {
            matches.sort(comparator);
        }
        return matches;
    }
}
