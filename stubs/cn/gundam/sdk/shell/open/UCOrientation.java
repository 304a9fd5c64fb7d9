package cn.gundam.sdk.shell.open;

/** Stand-in for the UC channel SDK: the screen orientation of the game. */
public enum UCOrientation {
	LANDSCAPE
}
