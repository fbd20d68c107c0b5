/*
 * Callback pair an implementer receives when a password check succeeds or fails.
 */
package com.zenderia.screenlocklauncher.interfaces;

public interface PasswordProtectionInterface {

    public void correctPassword();
    public void inCorrectPassword();
}
