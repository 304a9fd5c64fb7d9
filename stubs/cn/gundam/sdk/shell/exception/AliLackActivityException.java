package cn.gundam.sdk.shell.exception;

/** Stand-in for the UC channel SDK: a call was made without an activity. */
public class AliLackActivityException extends Exception {
}
