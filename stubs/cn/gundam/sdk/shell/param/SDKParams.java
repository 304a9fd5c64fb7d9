package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/** Stand-in for the UC channel SDK: the named values handed to an SDK call. */
public class SDKParams extends HashMap<String, Object> {
}
