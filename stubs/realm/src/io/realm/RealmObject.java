// Stand-in for Realm Java's io.realm.RealmObject (Realm itself loads only on a device).
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
    public boolean isValid() {
        return true;
    }
}
