package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm: Realm's native engine does not load on the JVM here. Objects live in one
 * in-memory store for the process, per model class, keyed by the @PrimaryKey field and kept in
 * insertion order. The store holds copies; queries hand out copies.
 */
public class Realm {
    private static final Map<Class<?>, LinkedHashMap<Object, RealmObject>> STORE = new HashMap<>();
    private static final Realm INSTANCE = new Realm();

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Nothing to set up: the store is in memory. */
    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        return INSTANCE;
    }

    public void close() {
    }

    /** Runs the transaction; if it throws, the store is put back as it was and the error rethrown. */
    public void executeTransaction(Transaction transaction) {
        synchronized (STORE) {
            Map<Class<?>, LinkedHashMap<Object, RealmObject>> snapshot = new HashMap<>();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> e : STORE.entrySet()) {
                snapshot.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
            }
            try {
                transaction.execute(this);
            } catch (RuntimeException e) {
                STORE.clear();
                STORE.putAll(snapshot);
                throw e;
            }
        }
    }

    /** Stores a copy of o, replacing the stored object with the same primary key. */
    public void insertOrUpdate(RealmObject o) {
        synchronized (STORE) {
            RealmObject copy = copy(o);
            table(o.getClass()).put(readField(keyField(o.getClass()), copy), copy);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, stored(clazz));
    }

    /** Copies of the stored objects of clazz, in insertion order. */
    static <E extends RealmObject> List<E> stored(Class<E> clazz) {
        synchronized (STORE) {
            List<E> list = new ArrayList<>();
            for (RealmObject o : table(clazz).values()) {
                list.add(clazz.cast(copy(o)));
            }
            return list;
        }
    }

    static void delete(RealmObject o) {
        synchronized (STORE) {
            table(o.getClass()).remove(readField(keyField(o.getClass()), o));
        }
    }

    private static LinkedHashMap<Object, RealmObject> table(Class<?> clazz) {
        return STORE.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
    }

    private static Field keyField(Class<?> clazz) {
        for (Field f : clazz.getDeclaredFields()) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no @PrimaryKey field");
    }

    /** The value of the field named name, from o's class or its superclasses. */
    static Object read(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                return readField(c.getDeclaredField(name), o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(o.getClass().getName() + " has no field " + name);
    }

    private static Object readField(Field f, Object o) {
        try {
            f.setAccessible(true);
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new object of o's class with o's instance fields copied one by one. */
    private static RealmObject copy(RealmObject o) {
        try {
            RealmObject copy = o.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> c = o.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(copy, f.get(o));
                    }
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
