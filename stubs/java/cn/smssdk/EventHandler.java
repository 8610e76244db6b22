package cn.smssdk;

/** Stand-in for Mob's SMSSDK: receives the verdicts SMSSDK gives (see SMSSDK). */
public class EventHandler {
	public void afterEvent(int event, int result, Object data) {
	}
}
