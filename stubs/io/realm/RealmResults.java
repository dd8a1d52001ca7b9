// Stand-in for Realm's RealmResults: the objects a query found, a list that can delete them from the store.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends ArrayList<E> {
    private final Realm realm;
    private final Class<E> type;

    RealmResults(Realm realm, Class<E> type, List<E> found) {
        super(found);
        this.realm = realm;
        this.type = type;
    }

    public boolean deleteAllFromRealm() {
        boolean any = !isEmpty();
        realm.delete(type, this);
        clear();
        return any;
    }
}
