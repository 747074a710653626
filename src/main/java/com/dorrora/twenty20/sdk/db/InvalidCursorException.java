/*
 * Checked exception for a cursor that cannot become a profile object because it is null, empty or
 * fails while being read; a cause can be kept.
 */
package com.dorrora.twenty20.sdk.db;

import android.support.annotation.NonNull;

public class InvalidCursorException extends Exception {
    private static final long serialVersionUID = 15456339301745337L;

    public InvalidCursorException(@NonNull String exceptionMessage) {
        super(exceptionMessage);
    }

    public InvalidCursorException(@NonNull Exception e) {
        super(e);
    }

    public InvalidCursorException(@NonNull String exceptionMessage,@NonNull Exception e) {
        super(exceptionMessage, e);
    }
}
