package payment;

/**
 * Stand-in for the online payment service (billing is not rebuilt here): no payment is ever made, so
 * every order paid through it stays unpaid.
 */
public class OnlinePay {
	/** Pays the order and returns the payment's trade number, or null when it is not paid (always). */
	public static String pay(String orderId, String subject, String price, String notifyUrl) {
		return null;
	}
}
