// Stand-in for the RongCloud IMLib: conversation kinds.
package io.rong.imlib.model;

public class Conversation {
	public enum ConversationType {
		PRIVATE
	}
}
