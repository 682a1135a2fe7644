/*
 * Checked exception that carries only a text message to its caller.
 */
package com.ixriRen.nfc.misc;

/**
 * -- Generic Exception --
 */

public class ixriRenCustomException extends Exception{

    public ixriRenCustomException(String message){

        super(message);
    }
}
