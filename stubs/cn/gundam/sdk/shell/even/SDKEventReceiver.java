package cn.gundam.sdk.shell.even;

/**
 * Stand-in for the UC channel SDK's event receiver: its methods annotated with {@link Subscribe}
 * receive the SDK's answers.
 */
public abstract class SDKEventReceiver {
}
