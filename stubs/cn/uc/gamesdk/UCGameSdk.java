package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Stand-in for the UC channel SDK (sign-in and billing), which can't be had here. Its answers go
 * to the registered receiver's {@link Subscribe} methods. Billing never takes money: every pay
 * answers that the order was made and the player left the payment.
 */
public class UCGameSdk {
	private static final UCGameSdk sdk = new UCGameSdk();
	private SDKEventReceiver receiver;
	private boolean inited;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		this.receiver = receiver;
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		Object gameParams = params.get("gameParams");
		inited = gameParams instanceof ParamInfo && ((ParamInfo) gameParams).getGameId() > 0;
		if (inited) {
			send(1);
		} else {
			send(2, "no game id in gameParams");
		}
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		checkReady(activity);
		// Answers at once with a random UUID as the session and shows no sign-in screen, unlike
		// the UC SDK, whose login opens its own account screen.
		send(4, UUID.randomUUID().toString());
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		checkReady(activity);
		Log.i("UCGameSdk", "pay " + params);
		OrderInfo order = new OrderInfo((String) params.get("amount"), (String) params.get("cpOrderId"), "none");
		send(7, order);
		send(8, order);
	}

	public void exit(final Activity activity, SDKParams params) {
		new AlertDialog.Builder(activity).setMessage("Exit the game?").setCancelable(false)
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						send(15, "Goodbye");
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						send(16, "Exit canceled");
					}
				}).show();
	}

	private void checkReady(Activity activity) throws AliLackActivityException, AliNotInitException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		if (!inited) {
			throw new AliNotInitException();
		}
	}

	/** Delivers one event to the receiver, as the SDK's own screens do. */
	public void send(int event, Object... args) {
		if (receiver == null) {
			return;
		}
		for (Method method : receiver.getClass().getDeclaredMethods()) {
			Subscribe subscribe = method.getAnnotation(Subscribe.class);
			if (subscribe != null && subscribe.event() == event) {
				try {
					method.setAccessible(true);
					method.invoke(receiver, args);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
