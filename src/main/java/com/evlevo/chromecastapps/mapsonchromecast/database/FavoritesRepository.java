/*
 * Stores and queries FavoriteLocation rows in the default Realm through one shared instance.
 * addOrUpdate stamps the id and time and upserts in a transaction. delete finds rows by id and
 * removes them. The two isInFavourites methods check for a match by id or by coordinates. Each
 * method opens its own Realm; add, delete and both lookups close it before returning. Transactions
 * run synchronously, so callbacks fire on the calling thread before the method returns.
 */
package com.evlevo.chromecastapps.mapsonchromecast.database;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class FavoritesRepository {
    private static final String LOGTAG = "FavoritesRepository";
    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static FavoritesRepository instance = new FavoritesRepository();

    public static FavoritesRepository getInstance() {
        return instance;
    }


    public interface FavoriteAddCallback {
        void onAddSuccess();

        void onAddFailed();
    }

    public interface FavoriteDeleteCallback {
        void onDeleteSuccess();

        void onDeleteFailed();
    }

    public interface FavoritesLoadCallback {
        void onFavoritesLoaded(ArrayList<FavoriteLocation> favoriteLocationArrayList);
    }

    public void addOrUpdate(FavoriteLocation fl, FavoriteAddCallback fac) {
        // fl is dereferenced before the try, so a null fl throws NullPointerException instead of
        // reaching onAddFailed.
        Log.d(LOGTAG, "ADD or UPDATE  " + fl.toString());

        Realm realm = null;
        try {
            // Mutates the caller's object: an id is set only when it is missing or empty, while
            // the timestamp is always refreshed.
            if (fl.getId() == null || fl.getId().isEmpty())
                fl.setId(UUID.randomUUID().toString());

            fl.setLastmodifieddate(new Date().getTime());
            realm = Realm.getDefaultInstance();

            realm.executeTransaction(new Realm.Transaction() {

                @Override
                public void execute(Realm realm) {
                    // Writes fl into the Realm, replacing any row that has the same primary key.
                    realm.insertOrUpdate(fl);
                }
            });
            // Reported once the transaction has committed.
            if(fac != null)
                fac.onAddSuccess();

        } catch (Exception e) {
            // Any failure, including opening the Realm, ends in onAddFailed; the callback may be
            // null.
            if(fac != null)
                fac.onAddFailed();
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    public void delete(FavoriteLocation location, FavoriteDeleteCallback fdc) {
        Log.d(LOGTAG, "DELETE  " + location.toString());

        // Opened outside the try, so an error opening the Realm propagates instead of calling
        // onDeleteFailed.
        Realm realm = Realm.getDefaultInstance();

        try {
            // Matches on id, the primary key, so at most one row is found.
            final RealmResults<FavoriteLocation> locationToDelete = realm.where(FavoriteLocation.class)
                    .findAll()
                    .where()
                    .equalTo("id", location.getId())
                    .findAll();

            // No matching row is a failure reported through the callback, not an exception.
            if(!locationToDelete.isEmpty()) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        locationToDelete.deleteAllFromRealm();
                    }
                });
                if(fdc != null)
                    fdc.onDeleteSuccess();
            }else{
                Log.d(LOGTAG, "No record found to delete : " + location.toString());
                if(fdc != null)
                    fdc.onDeleteFailed();
            }
        }
        catch (Exception e)
        {
            if(fdc != null)
                fdc.onDeleteFailed();
        }
        finally {
            if (realm != null)
                realm.close();
        }
    }

    public RealmResults<FavoriteLocation> getAll() {
        Realm r = Realm.getDefaultInstance();
        // The returned RealmResults is live and stays bound to the Realm opened here.
        return r.where(FavoriteLocation.class).findAll();
    }

    public List<FavoriteLocation> getAllAsList() {

        Realm r = Realm.getDefaultInstance();

        RealmResults<FavoriteLocation> locationsInFavourites = r.where(FavoriteLocation.class).findAll();

        // The rows are copied into an array, and Arrays.asList wraps it in a fixed-size list; the
        // elements are still Realm objects.
        FavoriteLocation[] myEntries = new FavoriteLocation[locationsInFavourites.size()];
        locationsInFavourites.toArray(myEntries);

        return Arrays.asList(myEntries);

    }

    @Deprecated
    public boolean isInFavourites(FavoriteLocation fl) {
        Realm r = Realm.getDefaultInstance();

        FavoriteLocation existingLocation = r.where(FavoriteLocation.class)
                                .findAll()
                                .where()
                                .equalTo("id", fl.getId())
                                .findFirst();

        // The result is read into a boolean before close, since the Realm object cannot be used
        // afterwards.
        boolean isFound = existingLocation != null;
        r.close();
        return isFound;
    }

    public boolean isInFavourites(LatLng ll) {
        Realm r = Realm.getDefaultInstance();

        // Both coordinates must fall within 0.000001 of the float-cast target; for latitude 10.5
        // the range is about 10.499999 to 10.500001.
        FavoriteLocation existingLocation = r.where(FavoriteLocation.class)
                                            .between("lat",(float) ll.latitude-0.000001f, (float) ll.latitude+0.000001f)
                                            .between("lng",(float) ll.longitude-0.000001f, (float) ll.longitude+0.000001f)
                                            .findAll()
                .where()
                .findFirst();

        boolean isFound = existingLocation != null;
        r.close();
        return isFound;
    }
}
