/*
 * Declares an empty class with no fields or methods.
 */
package app.im.client.module.chat.viewholder;

public class MessageActionType {
}
