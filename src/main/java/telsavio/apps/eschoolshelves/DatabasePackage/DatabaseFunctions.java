package telsavio.apps.eschoolshelves.DatabasePackage;

import android.content.Context;
import android.view.View;

import telsavio.apps.eschoolshelves.AppUtils.FileUtils;
import telsavio.apps.eschoolshelves.BookViewerPackage.BookViewerActivity;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.GetEBookConfigResponse;
import telsavio.apps.eschoolshelves.CommonDtosPackage.SharedDto;
import telsavio.apps.eschoolshelves.DatabaseObjects.OfflineEBookObjectDB;
import telsavio.apps.eschoolshelves.DatabaseObjects.PageAnnotationObjectDB;
import telsavio.apps.eschoolshelves.DatabaseObjects.UserObjectDB;
import telsavio.apps.eschoolshelves.EnumsPackage.DownloadStates;
import telsavio.apps.eschoolshelves.Main;
import telsavio.apps.eschoolshelves.SplashPackage.SplashActivity;
import telsavio.burhanrashid52.ShapesContainerDB;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.List;
import java.util.Objects;

/**
 * The only writer of the content Realm. There is one current config (GetEBookConfigResponse) and
 * one OfflineEBookObjectDB per book opened; page numbers in its index lists are 1-based strings.
 */
public class DatabaseFunctions {
    private final Realm realm;

    public DatabaseFunctions(Realm realm) {
        this.realm = realm;
    }

    public GetEBookConfigResponse getCurrentGetEBookConfigResponse() {
        return this.realm.where(GetEBookConfigResponse.class).findFirst();
    }

    /**
     * Stores the server's answer as the one current config, records the book and goes on with the
     * splash's success path.
     */
    public void deleteAllGetEBookConfigResponses(Main main, GetEBookConfigResponse response) {
        replaceCurrentGetEBookConfigResponse(response);
        createAndInsertInitialOfflineEbook(main, response);
        main.getSplashActivity().onGetEBookConfigServiceSucceed(response.realmGet$accessibleBook(), main.checkIfExpired(response));
    }

    /**
     * Reopens a recent book with no server: its stored record fills the response, which becomes
     * the current config, and the splash opens the viewer. The expiry date is checked again.
     */
    public void deleteAllGetEBookConfigResponsesOnFailWithView(Main main, GetEBookConfigResponse response, View view) {
        OfflineEBookObjectDB offlineEBookObjectDB = getOfflineEBookObjectDB(response.realmGet$ebookNewName());
        response.realmSet$lastUpdate(offlineEBookObjectDB.realmGet$lastUpdate());
        response.realmSet$bookConfig(offlineEBookObjectDB.realmGet$bookConfig());
        response.realmSet$ebookLocalStorage(offlineEBookObjectDB.realmGet$ebookLocalStorage());
        response.realmSet$eBookDemo(offlineEBookObjectDB.realmGet$eBookDemo());
        response.realmSet$userHashId(offlineEBookObjectDB.realmGet$userHashId());
        response.realmSet$studentHashId(offlineEBookObjectDB.realmGet$studentHashId());
        response.realmSet$expiryDate(offlineEBookObjectDB.realmGet$expiryDate());
        response.realmSet$expired(response.realmGet$expired() || main.checkIfExpired(response));
        this.realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                offlineEBookObjectDB.realmSet$expired(response.realmGet$expired());
            }
        });
        replaceCurrentGetEBookConfigResponse(response);
        SplashActivity splashActivity = main.getSplashActivity();
        splashActivity.dismissLoader();
        splashActivity.launchBookViewerActivity(response.realmGet$accessibleBook(), response.realmGet$expired());
    }

    private void replaceCurrentGetEBookConfigResponse(GetEBookConfigResponse response) {
        this.realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(GetEBookConfigResponse.class).findAll().deleteAllFromRealm();
                realm.copyToRealm(response);
            }
        });
    }

    public OfflineEBookObjectDB getOfflineEBookObjectDB(String ebookNewName) {
        return this.realm.where(OfflineEBookObjectDB.class).equalTo("eBookCode", ebookNewName).findFirst();
    }

    public List<OfflineEBookObjectDB> getRecentOfflineEBookObjectDBList() {
        return this.realm.where(OfflineEBookObjectDB.class).findAll();
    }

    public void createAndInsertOfflineEbook(Context context) {
        GetEBookConfigResponse response = getCurrentGetEBookConfigResponse();
        if (getOfflineEBookObjectDB(response.realmGet$ebookNewName()) == null) {
            createAndInsertInitialOfflineEbook(context, response);
        }
    }

    /**
     * One record per book the user may open. A different lastUpdate over a downloaded book marks
     * it bookNeedsUpdate and keeps the downloaded version (lastUpdate, bookConfig, files) until a
     * new download starts; over any other state the record takes the new version. Either way the
     * index lists restart empty. The record's bookmarks are kept: they are saved only here.
     */
    public void createAndInsertInitialOfflineEbook(Context context, GetEBookConfigResponse response) {
        if (!response.realmGet$accessibleBook()) {
            return;
        }
        OfflineEBookObjectDB stored = getOfflineEBookObjectDB(response.realmGet$ebookNewName());
        boolean expired = response.realmGet$expired() || ((Main) context.getApplicationContext()).checkIfExpired(response);
        this.realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                OfflineEBookObjectDB offlineEBookObjectDB = stored;
                if (offlineEBookObjectDB == null) {
                    offlineEBookObjectDB = new OfflineEBookObjectDB();
                    offlineEBookObjectDB.realmSet$eBookCode(response.realmGet$ebookNewName());
                    offlineEBookObjectDB.realmSet$lastUpdate(response.realmGet$lastUpdate());
                    offlineEBookObjectDB.realmSet$bookConfig(response.realmGet$bookConfig());
                    offlineEBookObjectDB.realmSet$ebookLocalStorage(response.realmGet$ebookLocalStorage());
                    offlineEBookObjectDB.realmSet$downloadStatus(DownloadStates.bookDownloadPending.ordinal());
                    offlineEBookObjectDB.realmSet$downloadedPagesIndexes(new RealmList<>());
                    offlineEBookObjectDB.realmSet$downloadedThumbsIndexes(new RealmList<>());
                    offlineEBookObjectDB = realm.copyToRealm(offlineEBookObjectDB);
                } else if (!Objects.equals(offlineEBookObjectDB.realmGet$lastUpdate(), response.realmGet$lastUpdate())) {
                    int downloadStatus = offlineEBookObjectDB.realmGet$downloadStatus();
                    if (downloadStatus == DownloadStates.bookDownloadCompleted.ordinal() || downloadStatus == DownloadStates.bookNeedsUpdate.ordinal()) {
                        offlineEBookObjectDB.realmSet$downloadStatus(DownloadStates.bookNeedsUpdate.ordinal());
                    } else {
                        offlineEBookObjectDB.realmSet$lastUpdate(response.realmGet$lastUpdate());
                        offlineEBookObjectDB.realmSet$bookConfig(response.realmGet$bookConfig());
                    }
                    offlineEBookObjectDB.realmGet$downloadedPagesIndexes().clear();
                    offlineEBookObjectDB.realmGet$downloadedThumbsIndexes().clear();
                }
                offlineEBookObjectDB.realmSet$expired(expired);
                offlineEBookObjectDB.realmSet$eBookDemo(response.realmGet$eBookDemo());
                offlineEBookObjectDB.realmSet$userHashId(response.realmGet$userHashId());
                offlineEBookObjectDB.realmSet$studentHashId(response.realmGet$studentHashId());
                offlineEBookObjectDB.realmSet$expiryDate(response.realmGet$expiryDate());
            }
        });
    }

    /**
     * Starting a download (in progress) or resetting the book (pending) takes the current config's
     * version when the record still holds an older one; pending also empties the index lists.
     */
    public void updateOfflineEBookObjectDBDownloadState(Main main, DownloadStates downloadStates) {
        GetEBookConfigResponse response = getCurrentGetEBookConfigResponse();
        OfflineEBookObjectDB offlineEBookObjectDB = getOfflineEBookObjectDB(response.realmGet$ebookNewName());
        this.realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                boolean restart = downloadStates == DownloadStates.bookDownloadInProgress || downloadStates == DownloadStates.bookDownloadPending;
                if (restart && !Objects.equals(offlineEBookObjectDB.realmGet$lastUpdate(), response.realmGet$lastUpdate())) {
                    offlineEBookObjectDB.realmSet$lastUpdate(response.realmGet$lastUpdate());
                    offlineEBookObjectDB.realmSet$bookConfig(response.realmGet$bookConfig());
                    offlineEBookObjectDB.realmGet$downloadedPagesIndexes().clear();
                    offlineEBookObjectDB.realmGet$downloadedThumbsIndexes().clear();
                }
                if (downloadStates == DownloadStates.bookDownloadPending) {
                    offlineEBookObjectDB.realmGet$downloadedPagesIndexes().clear();
                    offlineEBookObjectDB.realmGet$downloadedThumbsIndexes().clear();
                }
                offlineEBookObjectDB.realmSet$downloadStatus(downloadStates.ordinal());
            }
        });
        main.updateUserInterfaceByCase();
        // An open download dialog hears each change through its progress call.
        offlineEBookObjectDB.mapBookConfigDto();
        main.updateProgressInDialog(offlineEBookObjectDB.realmGet$downloadedPagesIndexes().size(), offlineEBookObjectDB.pagesUrls.size());
    }

    /**
     * The finished page is the first one missing from the list: the one Main.downloadImage was
     * fetching, since downloads go in that order. The transaction may run on another thread, so it
     * finds the record through its own realm. The next page starts after the commit, once
     * Main.onDownloadComplete has cleared the finished download's id.
     */
    public void updateEBookDownloadArrayAndState(Main main) {
        OfflineEBookObjectDB offlineEBookObjectDB = main.getOfflineEBookObjectDB();
        offlineEBookObjectDB.mapBookConfigDto();
        String eBookCode = offlineEBookObjectDB.realmGet$eBookCode();
        List<String> downloaded = offlineEBookObjectDB.realmGet$downloadedPagesIndexes();
        int total = offlineEBookObjectDB.pagesUrls.size();
        this.realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                List<String> pages = realm.where(OfflineEBookObjectDB.class).equalTo("eBookCode", eBookCode).findFirst().realmGet$downloadedPagesIndexes();
                pages.add(firstMissing(pages, total) + "");
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Either branch stores a state, which also updates an open dialog's progress.
                if (downloaded.size() < total) {
                    main.continueDownloadingBook(firstMissing(downloaded, total), offlineEBookObjectDB);
                } else {
                    main.updateEbookDownloadState(DownloadStates.bookDownloadCompleted);
                }
            }
        });
    }

    /**
     * Thumbs always restart at 1 (Main.downloadThumbOfflineClicked), so the finished thumbs are
     * those whose file is on disk and not yet listed. The transaction finds the record through its
     * own realm; the next thumb starts after the commit.
     */
    public void updateEBookThumbDownloadArrayAndState(Main main) {
        OfflineEBookObjectDB offlineEBookObjectDB = main.getOfflineEBookObjectDB();
        offlineEBookObjectDB.mapBookConfigDto();
        String eBookCode = offlineEBookObjectDB.realmGet$eBookCode();
        String lastUpdate = offlineEBookObjectDB.realmGet$lastUpdate();
        List<String> downloaded = offlineEBookObjectDB.realmGet$downloadedThumbsIndexes();
        int total = offlineEBookObjectDB.pagesUrls.size();
        this.realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                List<String> thumbs = realm.where(OfflineEBookObjectDB.class).equalTo("eBookCode", eBookCode).findFirst().realmGet$downloadedThumbsIndexes();
                for (int n = 1; n <= total; n++) {
                    if (!thumbs.contains(n + "") && FileUtils.getThumbFileUriIfExists(main, eBookCode, n, lastUpdate) != null) {
                        thumbs.add(n + "");
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (downloaded.size() < total) {
                    main.continueDownloadThumb(firstMissing(downloaded, total), offlineEBookObjectDB);
                }
            }
        });
    }

    private static int firstMissing(List<String> downloaded, int total) {
        int pageNumber = 1;
        while (pageNumber < total && downloaded.contains(pageNumber + "")) {
            pageNumber++;
        }
        return pageNumber;
    }

    /**
     * The page's file is gone: it leaves the list, and a completed book becomes paused so that the
     * download dialog offers to fetch it again.
     */
    public void removePageIndexFromEBookDownloadArray(BookViewerActivity activity, int pageNumber) {
        OfflineEBookObjectDB offlineEBookObjectDB = activity.getOfflineEBookObjectDB();
        if (offlineEBookObjectDB.realmGet$downloadedPagesIndexes().contains(pageNumber + "")) {
            this.realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    offlineEBookObjectDB.realmGet$downloadedPagesIndexes().remove(pageNumber + "");
                    if (offlineEBookObjectDB.realmGet$downloadStatus() == DownloadStates.bookDownloadCompleted.ordinal()) {
                        offlineEBookObjectDB.realmSet$downloadStatus(DownloadStates.bookDownloadPaused.ordinal());
                    }
                }
            });
            activity.updateUserInterfaceByCase();
        }
    }

    public void updateBookMarksInDatabase(Main main, String ebookLocalStorage) {
        GetEBookConfigResponse response = getCurrentGetEBookConfigResponse();
        OfflineEBookObjectDB offlineEBookObjectDB = getOfflineEBookObjectDB(response.realmGet$ebookNewName());
        this.realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                response.realmSet$ebookLocalStorage(ebookLocalStorage);
                offlineEBookObjectDB.realmSet$ebookLocalStorage(ebookLocalStorage);
            }
        });
        main.onUpdateBookMarksInDatabaseFinished();
    }

    /**
     * One record per generatedUserKey: a later share with the same key updates its ids and token in
     * place. The shared book's record is left alone until the server accepts the share.
     */
    public void insertOrUpdateUser(Main main, SharedDto sharedDto) {
        UserObjectDB stored = this.realm.where(UserObjectDB.class).equalTo("generatedUserKey", sharedDto.generatedUserKey).findFirst();
        this.realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                UserObjectDB userObjectDB = stored;
                if (userObjectDB == null) {
                    userObjectDB = new UserObjectDB();
                    userObjectDB.realmSet$generatedUserKey(sharedDto.generatedUserKey);
                    userObjectDB = realm.copyToRealm(userObjectDB);
                }
                userObjectDB.realmSet$userHashId(sharedDto.userHashId);
                userObjectDB.realmSet$studentHashId(sharedDto.studentHashId);
                userObjectDB.realmSet$authToken(sharedDto.authToken);
            }
        });
    }

    /**
     * A download cannot still run when the splash starts: a book left in progress becomes paused.
     */
    public void updateRecentOfflineEBookDBStates(SplashActivity splashActivity) {
        this.realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (OfflineEBookObjectDB offlineEBookObjectDB : realm.where(OfflineEBookObjectDB.class).equalTo("downloadStatus", DownloadStates.bookDownloadInProgress.ordinal()).findAll()) {
                    offlineEBookObjectDB.realmSet$downloadStatus(DownloadStates.bookDownloadPaused.ordinal());
                }
            }
        });
        splashActivity.populateRecentEbooks();
    }

    /**
     * The strokes of a page of the book for the current user (userHashId, else studentHashId, the
     * owner insertOrUpdatePageAnnotationObjectDB is given).
     */
    public PageAnnotationObjectDB getPageAnnotationObjectDB(String ebookNewName, int pageIndex) {
        GetEBookConfigResponse response = getCurrentGetEBookConfigResponse();
        String ownerId = response.realmGet$userHashId() != null ? response.realmGet$userHashId() : response.realmGet$studentHashId();
        return this.realm.where(PageAnnotationObjectDB.class).equalTo("ebookNewName", ebookNewName).equalTo("pageIndex", pageIndex)
                .equalTo("ownerId", ownerId).findFirst();
    }

    /**
     * One record per key (owner, book, page); the given list replaces its strokes.
     */
    public void insertOrUpdatePageAnnotationObjectDB(RealmList<ShapesContainerDB> list, String key, int pageIndex, String ebookNewName, String ownerId, BookViewerActivity activity) {
        PageAnnotationObjectDB stored = this.realm.where(PageAnnotationObjectDB.class).equalTo("key", key).findFirst();
        this.realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                PageAnnotationObjectDB pageAnnotationObjectDB = stored;
                if (pageAnnotationObjectDB == null) {
                    pageAnnotationObjectDB = new PageAnnotationObjectDB();
                    pageAnnotationObjectDB.realmSet$key(key);
                    pageAnnotationObjectDB.realmSet$pageIndex(pageIndex);
                    pageAnnotationObjectDB.realmSet$ebookNewName(ebookNewName);
                    pageAnnotationObjectDB.realmSet$ownerId(ownerId);
                    pageAnnotationObjectDB = realm.copyToRealm(pageAnnotationObjectDB);
                }
                RealmList<ShapesContainerDB> shapes = new RealmList<>();
                shapes.addAll(list);
                pageAnnotationObjectDB.realmSet$shapes(shapes);
            }
        });
    }

    public void deleteAllAnnotationsInThisPage(int pageIndex, String ebookNewName, BookViewerActivity activity, String key) {
        this.realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(PageAnnotationObjectDB.class).equalTo("key", key).findAll().deleteAllFromRealm();
            }
        });
    }
}
