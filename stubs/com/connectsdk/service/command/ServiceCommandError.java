// Replaces Connect SDK's ServiceCommandError (com.connectsdk, not served by the registry): why a
// command to the TV or a discovery failed.
package com.connectsdk.service.command;

public class ServiceCommandError extends Exception {

    private final int code;

    public ServiceCommandError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
