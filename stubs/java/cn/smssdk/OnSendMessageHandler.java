package cn.smssdk;

/** Stand-in for Mob's SMSSDK: the callback type handed to getVerificationCode (the app passes none). */
public interface OnSendMessageHandler {
}
