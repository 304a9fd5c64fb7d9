package cn.gundam.sdk.shell.exception;

/** Stand-in for the UC channel SDK: a call was made before a successful init. */
public class AliNotInitException extends Exception {
}
