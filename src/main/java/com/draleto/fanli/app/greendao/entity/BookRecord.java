/*
 * Plain mutable holder with a no-argument constructor and a full constructor whose parameters
 * follow the field order. It has no logic, so what a field means comes from the code that fills
 * it.
 */
package com.draleto.fanli.app.greendao.entity;

/**
 * A collected item, one row of collectionitemdbbean_tab (CollectionItemDBBeanDao).
 * title is the local key, author the collected item id (unique), pageCount the status.
 */
public class BookRecord {
    private String title;
    private String author;
    /**
     * Primitive int, so a status that was never set reads 0 rather than null.
     */
    private int pageCount;
    private String isbn;
    private String publisher;
    /**
     * Primitive long; a record built with the no-argument constructor holds 0 here until it is
     * set.
     */
    private long publishedAt;

    public BookRecord() {
    }

    /**
     * Arguments must be given in field order. title and author are both Strings, so swapping them
     * compiles without error.
     */
    public BookRecord(String title, String author, int pageCount, String isbn, String publisher, long publishedAt) {
        this.title = title;
        this.author = author;
        this.pageCount = pageCount;
        this.isbn = isbn;
        this.publisher = publisher;
        this.publishedAt = publishedAt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public long getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(long publishedAt) {
        this.publishedAt = publishedAt;
    }
}
