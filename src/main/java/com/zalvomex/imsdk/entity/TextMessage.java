/*
 * Plain message type adding no fields; chained setters return TextMessage.
 */
package com.zalvomex.imsdk.entity;

import java.io.Serializable;

public class TextMessage extends Message<TextMessage> implements Serializable {
	private static final long serialVersionUID = 4512613856772649711L;

}
