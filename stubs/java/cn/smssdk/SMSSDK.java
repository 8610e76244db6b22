package cn.smssdk;

import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Mob's SMSSDK (SMS verification codes). No SMS is sent: getVerificationCode makes a
 * random code for the phone and writes it to the log (tag "SMSSDK"); submitVerificationCode compares
 * the code given with it and tells every registered EventHandler the verdict.
 */
public class SMSSDK {
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 1;
	public static final int RESULT_COMPLETE = 1;
	public static final int RESULT_ERROR = 2;
	private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<EventHandler>();
	private static final Map<String, String> CODES = new ConcurrentHashMap<String, String>();
	private static final Random RANDOM = new Random();

	public static void registerEventHandler(EventHandler handler) {
		HANDLERS.add(handler);
	}

	public static void unregisterEventHandler(EventHandler handler) {
		HANDLERS.remove(handler);
	}

	public static void getVerificationCode(String country, String phone, OnSendMessageHandler handler) {
		String code = String.valueOf(1000 + RANDOM.nextInt(9000));
		CODES.put(country + " " + phone, code);
		Log.i("SMSSDK", "+" + country + " " + phone + " " + code);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		boolean right = code.equals(CODES.get(country + " " + phone));
		if (right) {
			CODES.remove(country + " " + phone);
		}
		for (EventHandler handler : HANDLERS) {
			handler.afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, right ? RESULT_COMPLETE : RESULT_ERROR,
					right ? phone : new Throwable("wrong verification code for " + phone));
		}
	}
}
