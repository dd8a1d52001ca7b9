// Stand-in for Realm's io.realm.RealmModel (the native Realm database cannot load under the JVM): a marker for stored classes.
package io.realm;

public interface RealmModel {
}
