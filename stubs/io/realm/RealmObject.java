package io.realm;

/**
 * Stand-in for Realm's RealmObject: the base class of model classes. Realm's native engine does
 * not load on the JVM here.
 */
public abstract class RealmObject {
}
