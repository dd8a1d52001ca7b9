// Stand-in for the Realm database (its native library and bytecode transform cannot load under the JVM):
// an in-memory store per configuration, keeping each class's objects by their @PrimaryKey field.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {
    private static final Map<String, Map<Class<?>, Map<Object, Object>>> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, Map<Object, Object>> store;
    private boolean inTransaction;

    private Realm(Map<Class<?>, Map<Object, Object>> store) {
        this.store = store;
    }

    public static void init(Context context) {
        if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        synchronized (STORES) {
            return new Realm(STORES.computeIfAbsent(defaultConfiguration.name, name -> new HashMap<>()));
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(this, type);
    }

    /**
     * Only flags this instance: unlike Realm, it takes no write lock across instances or threads.
     */
    public void beginTransaction() {
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction");
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        inTransaction = false;
    }

    /**
     * Stores and returns the object itself, not a managed copy as Realm does, so later changes to
     * it reach the store without a transaction.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        Object key = primaryKey(object);
        synchronized (store) {
            Map<Object, Object> objects = table(object.getClass());
            if (objects.containsKey(key)) {
                throw new IllegalStateException("Primary key value already exists: " + key);
            }
            objects.put(key, object);
        }
        return object;
    }

    public void insertOrUpdate(RealmModel object) {
        checkInTransaction();
        synchronized (store) {
            table(object.getClass()).put(primaryKey(object), object);
        }
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) insertOrUpdate(object);
    }

    /**
     * Does nothing here, while Realm releases its native instance; the store stays in memory for
     * the process.
     */
    @Override
    public void close() {
    }

    @SuppressWarnings("unchecked")
    <E> List<E> objects(Class<E> type) {
        synchronized (store) {
            return new ArrayList<>((Collection<E>) table(type).values());
        }
    }

    void delete(Class<?> type, Collection<?> objects) {
        checkInTransaction();
        synchronized (store) {
            table(type).values().removeAll(objects);
        }
    }

    private void checkInTransaction() {
        if (!inTransaction) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
    }

    private Map<Object, Object> table(Class<?> type) {
        return store.computeIfAbsent(type, t -> new LinkedHashMap<>());
    }

    private static Object primaryKey(Object object) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return RealmQuery.read(object, field.getName());
                }
            }
        }
        return object;
    }
}
