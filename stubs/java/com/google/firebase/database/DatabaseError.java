// Stand-in for firebase-database, which no registry here serves: the error passed to onCancelled.
package com.google.firebase.database;

import androidx.annotation.NonNull;

/** The in-process tree never cancels a listener; a test may build one to call onCancelled. */
public class DatabaseError {

    private final String message;

    /**
     * Unlike the real class, this one is built publicly from a message alone and carries no error
     * code.
     */
    public DatabaseError(@NonNull String message) {
        this.message = message;
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
