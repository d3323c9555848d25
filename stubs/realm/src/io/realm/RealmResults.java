// Stand-in for Realm Java's io.realm.RealmResults (Realm Java only loads on a device): the objects a query found.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    RealmResults(List<E> objects) {
        super(objects);
    }

    public void deleteAllFromRealm() {
        for (E object : this) {
            object.deleteFromRealm();
        }
    }
}
