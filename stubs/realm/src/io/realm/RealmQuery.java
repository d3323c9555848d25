// Stand-in for Realm Java's io.realm.RealmQuery (Realm Java only loads on a device): filters a stored class by field values read by reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final List<E> matches;

    RealmQuery(List<E> table) {
        this.matches = new ArrayList<>(table);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return filter(fieldName, value);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this.matches);
    }

    public E findFirst() {
        return this.matches.isEmpty() ? null : this.matches.get(0);
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        for (Iterator<E> iterator = this.matches.iterator(); iterator.hasNext(); ) {
            if (!Objects.equals(read(iterator.next(), fieldName), value)) {
                iterator.remove();
            }
        }
        return this;
    }

    private static Object read(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass(), e);
        }
    }
}
