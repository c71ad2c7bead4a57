package com.evsanor.pressreader.android.core.mylibrary.book;

import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.io.File;
import java.util.Date;

import app.core.StorageUtils;

/**
 * A book in My Library. It is keyed by the book's cid, kept in its own folder under the app's
 * books folder, and downloads from the urls of its content licence; the book opens only with a
 * licence that grants access.
 */
public class MyLibraryBookItem extends MyLibraryItem {
    public Book book;
    public License license;

    public MyLibraryBookItem(Book book, License license) {
        this.book = book;
        setLicense(license);
        if (book != null) {
            this.issueId = book.cid;
            this.title = book.title;
            this.displayName = book.title;
            this.productId = book.productId;
            this.coverUrl = book.coverUrl;
        }
    }

    public final void setLicense(License license) {
        this.license = license;
        licenseUrls.clear();
        if (license != null) {
            licenseUrls.addAll(license.urls);
        }
    }

    public boolean isLicensed() {
        return license != null && license.isActive();
    }

    @Override
    public String getCid() {
        return book != null ? book.cid : issueId;
    }

    @Override
    public String getTitle() {
        return book != null ? book.title : title;
    }

    @Override
    public Date getIssueDate() {
        return null;
    }

    @Override
    public int getIssueVersion() {
        return 0;
    }

    @Override
    public String getKeyName() {
        return getCid();
    }

    /**
     * The folder of the book, books/{cid} in the app's data folder.
     */
    @Override
    public File getLibraryDir(boolean create) {
        File dir = new File(new File(StorageUtils.getDataDir(create), "books"), String.valueOf(getCid()));
        if (create) {
            dir.mkdirs();
        }
        return dir;
    }

    public File getContentFile() {
        return new File(getLibraryDir(false), "file");
    }

    @Override
    public boolean isCompleted() {
        File file = getContentFile();
        return file.exists() && file.length() > 0;
    }
}
