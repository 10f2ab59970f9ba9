/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.quavenor.michelia.entity;

public class ErrorMessageBean {
}
