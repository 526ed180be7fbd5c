package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for Realm's RealmQuery: filters a list of objects by field values read through
 * reflection. Realm's native engine does not load on the JVM here.
 */
public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<E> matches;

    RealmQuery(Class<E> clazz, List<E> objects) {
        this.clazz = clazz;
        this.matches = new ArrayList<>(objects);
    }

    public RealmQuery<E> equalTo(String field, String value) {
        matches.removeIf(o -> !Objects.equals(Realm.read(o, field), value));
        return this;
    }

    /** Keeps objects whose float field lies in [from, to]. */
    public RealmQuery<E> between(String field, float from, float to) {
        matches.removeIf(o -> {
            float v = (Float) Realm.read(o, field);
            return v < from || v > to;
        });
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(clazz, matches);
    }

    public E findFirst() {
        return matches.isEmpty() ? null : matches.get(0);
    }
}
