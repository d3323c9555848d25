package telsavio.apps.eschoolshelves.DatabasePackage;

import android.content.Context;
import android.view.View;

import telsavio.apps.eschoolshelves.BookViewerPackage.BookViewerActivity;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.GetEBookConfigResponse;
import telsavio.apps.eschoolshelves.CommonDtosPackage.SharedDto;
import telsavio.apps.eschoolshelves.DatabaseObjects.OfflineEBookObjectDB;
import telsavio.apps.eschoolshelves.DatabaseObjects.PageAnnotationObjectDB;
import telsavio.apps.eschoolshelves.EnumsPackage.DownloadStates;
import telsavio.apps.eschoolshelves.Main;
import telsavio.apps.eschoolshelves.SplashPackage.SplashActivity;
import telsavio.burhanrashid52.ShapesContainerDB;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.List;

public class DatabaseFunctions {
    private final Realm realm;

    public DatabaseFunctions(Realm realm) {
        this.realm = realm;
    }

    public GetEBookConfigResponse getCurrentGetEBookConfigResponse() {
        return null;
    }

    public void deleteAllGetEBookConfigResponses(Main main, GetEBookConfigResponse response) {
    }

    public void deleteAllGetEBookConfigResponsesOnFailWithView(Main main, GetEBookConfigResponse response, View view) {
    }

    public OfflineEBookObjectDB getOfflineEBookObjectDB(String ebookNewName) {
        return null;
    }

    public List<OfflineEBookObjectDB> getRecentOfflineEBookObjectDBList() {
        return null;
    }

    public void createAndInsertOfflineEbook(Context context) {
    }

    public void createAndInsertInitialOfflineEbook(Context context, GetEBookConfigResponse response) {
    }

    public void updateOfflineEBookObjectDBDownloadState(Main main, DownloadStates downloadStates) {
    }

    public void updateEBookDownloadArrayAndState(Main main) {
    }

    public void updateEBookThumbDownloadArrayAndState(Main main) {
    }

    public void removePageIndexFromEBookDownloadArray(BookViewerActivity activity, int pageNumber) {
    }

    public void updateBookMarksInDatabase(Main main, String ebookLocalStorage) {
    }

    public void insertOrUpdateUser(Main main, SharedDto sharedDto) {
    }

    public void updateRecentOfflineEBookDBStates(SplashActivity splashActivity) {
    }

    public PageAnnotationObjectDB getPageAnnotationObjectDB(String ebookNewName, int pageIndex) {
        return null;
    }

    public void insertOrUpdatePageAnnotationObjectDB(RealmList<ShapesContainerDB> list, String key, int pageIndex, String ebookNewName, String ownerId, BookViewerActivity activity) {
    }

    public void deleteAllAnnotationsInThisPage(int pageIndex, String ebookNewName, BookViewerActivity activity, String key) {
    }
}
