package app.messenger.client.mobile.utils;

public class ConversationExtUtils {
}
