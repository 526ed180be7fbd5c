package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm's RealmResults: a fixed list of query results. Realm's native engine does not
 * load on the JVM here, so results are copies, not live objects.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Class<E> clazz;
    private final List<E> items;

    RealmResults(Class<E> clazz, List<E> items) {
        this.clazz = clazz;
        this.items = new ArrayList<>(items);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** A query over these results. */
    public RealmQuery<E> where() {
        return new RealmQuery<>(clazz, items);
    }

    /** Removes these objects, by primary key, from the store. */
    public void deleteAllFromRealm() {
        for (E o : items) {
            Realm.delete(o);
        }
    }
}
