// Stand-in for Qonversion's QonversionError (com.qonversion.android.sdk.dto).
package com.qonversion.android.sdk.dto;

/**
 * Only the code can be read back here; Qonversion's QonversionError also exposes the additional
 * message and a description.
 */
public class QonversionError {
    private final QonversionErrorCode code;
    private final String additionalMessage;

    public QonversionError(QonversionErrorCode code, String additionalMessage) {
        this.code = code;
        this.additionalMessage = additionalMessage;
    }

    public QonversionErrorCode getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "QonversionError(code=" + code + ", additionalMessage=" + additionalMessage + ")";
    }
}
