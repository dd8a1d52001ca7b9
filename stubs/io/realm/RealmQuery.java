// Stand-in for Realm's RealmQuery: filters, sorts and limits the stored objects of one class by field name.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> type;
    private final List<Predicate<E>> conditions = new ArrayList<>();
    private String sortField;
    private long limit = -1;

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    static Object read(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(object);
                return value instanceof java.util.Date ? ((java.util.Date) value).getTime() : value;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: " + fieldName);
    }

    private static long number(Object value) {
        return ((Number) value).longValue();
    }

    /**
     * The field name is checked only when findAll runs, while Realm rejects an unknown field as
     * soon as the condition is added.
     */
    private RealmQuery<E> where(String fieldName, Predicate<Object> test) {
        conditions.add(object -> test.test(read(object, fieldName)));
        return this;
    }

    private static boolean same(Object stored, Object asked) {
        if (stored instanceof Number && asked instanceof Number) return number(stored) == number(asked);
        return Objects.equals(stored, asked);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, stored -> same(stored, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return where(fieldName, stored -> same(stored, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return where(fieldName, stored -> same(stored, value));
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return where(fieldName, stored -> number(stored) <= value);
    }

    public RealmQuery<E> between(String fieldName, long from, long to) {
        return where(fieldName, stored -> number(stored) >= from && number(stored) <= to);
    }

    public RealmQuery<E> sort(String fieldName) {
        sortField = fieldName;
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        this.limit = limit;
        return this;
    }

    /**
     * Returns a snapshot list that does not change with the store, unlike Realm's live results.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E object : realm.objects(type)) {
            if (conditions.stream().allMatch(c -> c.test(object))) found.add(object);
        }
        if (sortField != null) {
            found.sort(Comparator.comparing(object -> (Comparable) read(object, sortField),
                    Comparator.nullsFirst(Comparator.naturalOrder())));
        }
        if (limit >= 0 && found.size() > limit) found = new ArrayList<>(found.subList(0, (int) limit));
        return new RealmResults<>(realm, type, found);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }
}
