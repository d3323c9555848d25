// Stand-in for Realm Java's io.realm.RealmObject (Realm Java only loads on a device).
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
    transient Realm realm;
    private transient boolean deleted;

    /** True for an object not (yet) stored; false once deleted or once its Realm is closed. */
    public boolean isValid() {
        return !this.deleted && (this.realm == null || !this.realm.isClosed());
    }

    public void deleteFromRealm() {
        this.realm.remove(this);
        this.deleted = true;
    }
}
