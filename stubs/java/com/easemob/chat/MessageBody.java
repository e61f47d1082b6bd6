// Stand-in for the Easemob chat SDK's com.easemob.chat.MessageBody (not served by a registry): the
// base of the text, image and voice bodies of a message.
package com.easemob.chat;

public abstract class MessageBody {
}
