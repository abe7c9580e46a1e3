/*
 * An empty message type with no fields or methods.
 */
package com.bratezo.patient.business.imchat.entity;

public class Message {
}
