// Stand-in for the RongCloud IMLib: a chat message.
package io.rong.imlib.model;

public class Message {
	private final int messageId;
	private final String objectName;
	private final MessageContent content;

	public Message(int messageId, String objectName, MessageContent content) {
		this.messageId = messageId;
		this.objectName = objectName;
		this.content = content;
	}

	public int getMessageId() {
		return messageId;
	}

	public String getObjectName() {
		return objectName;
	}

	public MessageContent getContent() {
		return content;
	}
}
