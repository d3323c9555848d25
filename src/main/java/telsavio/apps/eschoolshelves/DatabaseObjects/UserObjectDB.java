/*
 * Persists the identifiers and auth token of a user named in a shared payload, one Realm record
 * per generatedUserKey.
 */
package telsavio.apps.eschoolshelves.DatabaseObjects;

import io.realm.RealmObject;

/**
 * The user a shared payload names, one record per generatedUserKey.
 */
public class UserObjectDB extends RealmObject {
    /**
     * Lookup key for insertOrUpdateUser; set only when the record is created.
     */
    private String generatedUserKey;
    private String userHashId;
    private String studentHashId;
    /**
     * Overwritten by each share under the same key, like both hash ids.
     */
    private String authToken;


    public String realmGet$generatedUserKey() {
        return generatedUserKey;
    }

    public void realmSet$generatedUserKey(String generatedUserKey) {
        this.generatedUserKey = generatedUserKey;
    }

    public String realmGet$userHashId() {
        return userHashId;
    }

    public void realmSet$userHashId(String userHashId) {
        this.userHashId = userHashId;
    }

    public String realmGet$studentHashId() {
        return studentHashId;
    }

    public void realmSet$studentHashId(String studentHashId) {
        this.studentHashId = studentHashId;
    }

    public String realmGet$authToken() {
        return authToken;
    }

    public void realmSet$authToken(String authToken) {
        this.authToken = authToken;
    }
}
